/*
 * Callback that receives each finished Issue; BaseContext holds the one in use.
 */
package com.yy.booster.base;

import com.yy.booster.base.issue.Issue;

public interface IReporter {
    void report(Issue issue);
}
