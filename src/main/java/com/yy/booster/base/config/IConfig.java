/*
 * Root configuration; enable() is true unless a subclass overrides it to turn a feature off.
 */
package com.yy.booster.base.config;

public class IConfig {

    public boolean enable() {
        return true;
    }
}
