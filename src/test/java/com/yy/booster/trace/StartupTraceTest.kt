/*
 * Runs ExampleApp under Robolectric to check the startup report end to end: zero start times when
 * a service started the process, recording limited to the main process, and a long method stack
 * cut to its first methods. Each test triggers the report by setting up FinishActivity and waiting
 * for the issue that the app's reporter queues.
 */
package com.yy.booster.trace

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.ContextWrapper
import android.os.Process
import android.os.SystemClock
import com.yy.booster.trace.example.ExampleApp
import com.yy.booster.trace.example.FinishActivity
import com.yy.booster.trace.hacker.ActivityThreadHacker
import com.yy.booster.trace.ticker.TickerTrace
import com.yy.booster.trace.utils.AppDelegate
import com.yy.booster.trace.utils.ProcessUtils
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivityManager
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class StartupTraceTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Counts non-zero entries in the first 1000 slots; tests compare against a count taken first
     * because the app's own startup has already recorded entries.
     */
    private fun recorded() = TickerTrace.copyData(0, 1000).count { it != 0L }

    private fun reportOnFinish(): JSONObject {
        Robolectric.buildActivity(FinishActivity::class.java).setup()
        return ExampleApp.issues.poll(5, TimeUnit.SECONDS).content
    }

    @Test
    fun startByAServiceGivesZeroStartTimesAndStillReports() {
        val info = RunningAppProcessInfo(app.packageName, Process.myPid(), null)
        info.importance = RunningAppProcessInfo.IMPORTANCE_SERVICE
        // Importance must be set before onApplicationCreateEnd reads it, since the foreground flag
        // is captured then.
        Shadow.extract<ShadowActivityManager>(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(info))
        ActivityThreadHacker.onApplicationCreateEnd()
        val content = reportOnFinish()
        assertEquals("0", content.getString("mAppStartThreadTime"))
        assertEquals("0", content.getString("mAppStartTimeStamp"))
    }

    @Test
    fun onlyTheMainProcessRecords() {
        assertEquals(app.packageName, ProcessUtils.getMyProcessName(app))
        assertTrue(ProcessUtils.isMainProcess())
        val before = recorded()
        TickerTrace.methodStart(4)
        assertEquals(before + 1, recorded())
        val other = object : ContextWrapper(app) {
            override fun getPackageName() = "com.example.other"
        }
        // After AppDelegate.onCreateStart with a context under another package name, the test
        // expects isMainProcess to turn false and methodStart(6) to record nothing.
        AppDelegate.onCreateStart(other, 5)
        TickerTrace.methodStart(6)
        assertFalse(ProcessUtils.isMainProcess())
        assertEquals(before + 1, recorded())
    }

    @Test
    fun fallbackKeepsTheFirstMethodsOfALongStack() {
        // Forty methods of about 400 ms each, more than the 30 items the report is expected to
        // keep.
        for (id in 10 until 50) {
            TickerTrace.methodStart(id)
            SystemClock.sleep(400)
            TickerTrace.methodEnd(id)
        }
        val stack = reportOnFinish().getString("mMethodStack")
        assertEquals(30, stack.split("MethodItem(").size - 1)
        assertTrue(stack.startsWith("[MethodItem(methodId=10,"))
    }
}
