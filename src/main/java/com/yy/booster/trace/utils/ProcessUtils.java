/*
 * Resolves and caches the name of the running process and reports whether it is the package's main
 * process. getMyProcessName stores the given context and fills the cache on first use by scanning
 * ActivityManager's running processes for the current pid. isMainProcess reads only that cache, so
 * it returns false until getMyProcessName has run.
 */
package com.yy.booster.trace.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.yy.booster.base.constant.BoosterConst;
import com.yy.booster.base.log.BoosterLog;

import java.util.List;

public class ProcessUtils {

    private static String mCurrentProcessName = "";

    private static Context sContext;

    public static boolean isMainProcess() {
        return sContext != null && TextUtils.equals(mCurrentProcessName, sContext.getPackageName());
    }


    public static String getMyProcessName(Context application) {

        sContext = application;

        // A non-empty cache skips the system query; the unknown fallback name is cached too, so a
        // failed lookup is not retried.
        if (!TextUtils.isEmpty(mCurrentProcessName)) {
            return mCurrentProcessName;
        }

        return (mCurrentProcessName = getMyProcessNameFromActivityService(application));
    }

    private static String getMyProcessNameFromActivityService(Context application) {
        ActivityManager am = ((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps != null) {
            for (ActivityManager.RunningAppProcessInfo info : runningApps) {
                if (android.os.Process.myPid() == info.pid) {
                    return info.processName;
                }
            }
        }
        BoosterLog.e(BoosterConst.LOG_TAG,"err process name:unknown-process-name");
        return "unknown-process-name";
    }

}
