package com.yy.booster.base;

import com.yy.booster.base.issue.Issue;

/**
 * Implemented by the app to receive the library's issues.
 */
public interface IReporter {
    void report(Issue issue);
}
