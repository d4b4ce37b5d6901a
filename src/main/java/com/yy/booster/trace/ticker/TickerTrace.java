/*
 * Records method enters and exits into one fixed static buffer of packed longs and tells the
 * startup listener when the configured finish activity resumes. onStart registers the lifecycle
 * callbacks on the current Application; onStop ends recording for good and unregisters them. The
 * count passed to the listener bounds copyData, in the layout that
 * TraceDataUtils.structuredDataToStack decodes.
 */
package com.yy.booster.trace.ticker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.yy.booster.trace.config.StartupConfig;
import com.yy.booster.trace.hacker.ActivityThreadHacker;
import com.yy.booster.trace.trace.StartupFinishListener;
import com.yy.booster.trace.utils.ProcessUtils;

import java.util.Arrays;

/**
 * An entry: bit 63 set on enter, method id in bits 43 to 62, uptime millis below.
 */
public class TickerTrace implements Application.ActivityLifecycleCallbacks {

    private static final int BUFFER_SIZE = 100000;
    private static final long[] sBuffer = new long[BUFFER_SIZE];
    private static int sIndex;
    /**
     * Cleared only by onStop and never set back, so a stopped tracer stays off.
     */
    private static volatile boolean sIsRecording = true;

    public static StartupFinishListener sStartupFinishListener;
    public static StartupConfig sStartupConfig;

    private static final TickerTrace sInstance = new TickerTrace();

    public static TickerTrace getInstance() {
        return sInstance;
    }

    public static void methodStart(int methodId) {
        record(1L << 63, methodId);
    }

    public static void methodEnd(int methodId) {
        record(0, methodId);
    }

    private static void record(long flag, int methodId) {
        // Past BUFFER_SIZE, calls are dropped rather than wrapping.
        if (!sIsRecording || sIndex >= BUFFER_SIZE || !ProcessUtils.isMainProcess()) {
            return;
        }
        // Example: methodStart(4) at uptime 1000 stores (1L << 63) | (4L << 43) | 1000, a negative
        // long; methodEnd(4) stores it without bit 63. Uptime keeps only its low 43 bits.
        sBuffer[sIndex++] = flag | ((long) methodId << 43) | (SystemClock.uptimeMillis() & 0x7FFFFFFFFFFL);
    }

    /**
     * End is exclusive; slots past sIndex read as 0, and an end past BUFFER_SIZE pads with zeros.
     */
    public static long[] copyData(int start, int end) {
        return Arrays.copyOfRange(sBuffer, start, end);
    }

    public void onStart() {
        ActivityThreadHacker.getApplication().registerActivityLifecycleCallbacks(this);
    }

    public void onStop() {
        sIsRecording = false;
        ActivityThreadHacker.getApplication().unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        String name = activity.getClass().getName();
        StartupFinishListener listener = sStartupFinishListener;
        if (listener != null && name.equals(sStartupConfig.getStartFinishActivityName())) {
            // Fires on every resume of that activity, passing the number of entries written so
            // far.
            listener.startUpFinish(name, activity.hashCode(), sIndex);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
