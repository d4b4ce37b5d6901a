/*
 * Process-wide static state for plugins: a debug flag, one shared single-thread executor, and the
 * reporter that issues go to, which is null until setReporter runs.
 */
package com.yy.booster.base;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BaseContext {

    public static boolean isDebug;

    private static final Executor sExecutor = Executors.newSingleThreadExecutor();

    private static IReporter sReporter;

    public static Executor fetchExecutors() {
        return sExecutor;
    }

    public static IReporter getReporter() {
        return sReporter;
    }

    public static void setReporter(IReporter reporter) {
        sReporter = reporter;
    }
}
