/*
 * Thin static wrappers that pass tag and message unchanged to android.util.Log at debug, verbose,
 * warn and error levels.
 */
package com.yy.booster.base.log;

import android.util.Log;

public class BoosterLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
