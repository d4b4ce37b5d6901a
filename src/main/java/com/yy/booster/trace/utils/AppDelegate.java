/*
 * Wraps two application startup steps in TickerTrace start and end calls keyed by a method id, but
 * only in the process whose name equals the package name; other processes return without tracing.
 * Each hook compares the names through ProcessUtils.getMyProcessName, which also records the
 * context and caches the name after its first lookup.
 */
package com.yy.booster.trace.utils;

import android.content.Context;
import android.text.TextUtils;

import com.yy.booster.trace.hacker.ActivityThreadHacker;
import com.yy.booster.trace.ticker.TickerTrace;

public class AppDelegate {

    public static void onCreateStart(Context application, int methodId) {

        if (!TextUtils.equals(ProcessUtils.getMyProcessName(application), application.getPackageName())){
            return;
        }

        TickerTrace.methodStart(methodId);
    }

    public static void onCreateEnd(Context application, int methodId) {

        if (!TextUtils.equals(ProcessUtils.getMyProcessName(application), application.getPackageName())){
            return;
        }

        // Notifies ActivityThreadHacker before the end record, so application-create completion is
        // reported ahead of closing the method trace.
        ActivityThreadHacker.onApplicationCreateEnd();
        TickerTrace.methodEnd(methodId);
    }


    public static void attachBaseContextStart(Context application, int methodId) {

        if (!TextUtils.equals(ProcessUtils.getMyProcessName(application), application.getPackageName())){
            return;
        }

        TickerTrace.methodStart(methodId);
    }

    public static void attachBaseContextEnd(Context application, int methodId) {

        if (!TextUtils.equals(ProcessUtils.getMyProcessName(application), application.getPackageName())){
            return;
        }

        TickerTrace.methodEnd(methodId);
    }


}
