/*
 * Captures when Application.onCreate ended, in thread CPU time and wall-clock time, and whether
 * the process was in the foreground then; both getters return 0 before onApplicationCreateEnd runs
 * or when it was not. getApplication reaches the current Application through the
 * android.app.ActivityThread class by reflection.
 */
package com.yy.booster.trace.hacker;

import android.app.ActivityManager;
import android.app.Application;
import android.os.SystemClock;

public class ActivityThreadHacker {

    private static long sApplicationCreateEndThreadTime;
    private static long sApplicationCreateEndTimeStamp;
    private static boolean sStartedFromActivity;

    public static void onApplicationCreateEnd() {
        sApplicationCreateEndThreadTime = SystemClock.currentThreadTimeMillis();
        sApplicationCreateEndTimeStamp = System.currentTimeMillis();
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        // Only IMPORTANCE_FOREGROUND counts, so a process a service started, as StartupTraceTest
        // fakes, reports 0.
        sStartedFromActivity = info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    public static long getApplicationCreateEndTimeStartedFromActivity() {
        return sStartedFromActivity ? sApplicationCreateEndThreadTime : 0;
    }

    public static long getApplicationCreateEndTimeStampStartedFromActivity() {
        return sStartedFromActivity ? sApplicationCreateEndTimeStamp : 0;
    }

    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            // Reflection failures are rethrown unchecked, so callers such as TickerTrace.onStart
            // fail rather than get null.
            throw new IllegalStateException(e);
        }
    }
}
