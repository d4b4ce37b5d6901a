/*
 * Drives TracePlugin directly on a default Robolectric application, with a reporter that queues
 * issues. It checks that debug system properties override StartupConfig values only while
 * BaseContext.isDebug is set, that only an enabled startup config with a finish activity reports,
 * that stop ends both recording and reporting, and that InnerExecutor runs tasks.
 */
package com.yy.booster.trace

import com.yy.booster.base.BaseContext
import com.yy.booster.base.issue.Issue
import com.yy.booster.trace.config.StartupConfig
import com.yy.booster.trace.config.TraceConfig
import com.yy.booster.trace.example.FinishActivity
import com.yy.booster.trace.plugin.TracePlugin
import com.yy.booster.trace.task.InnerExecutor
import com.yy.booster.trace.ticker.TickerTrace
import com.yy.booster.trace.utils.ProcessUtils
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemProperties
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TracePluginTest {

    private val issues = LinkedBlockingQueue<Issue>()

    private val finishName = FinishActivity::class.java.name

    /**
     * Installs the queueing reporter before start so that a report from this plugin lands in
     * issues.
     */
    private fun started(config: TraceConfig): TracePlugin {
        BaseContext.setReporter { issues.add(it) }
        return TracePlugin().apply { setConfig(config); init(); start() }
    }

    private fun finishReports(): Boolean {
        Robolectric.buildActivity(FinishActivity::class.java).setup()
        // A short wait, since the tests also use it to show that no report comes.
        return issues.poll(500, TimeUnit.MILLISECONDS) != null
    }

    private fun recorded() = TickerTrace.copyData(0, 1000).count { it != 0L }

    @Test
    fun debugPropertiesOverrideTheConfiguredValues() {
        // The log.tag.booster_start_up_trace_* properties override the setter values only while
        // isDebug is true; resetting it brings the setter values back, as the last two asserts
        // show.
        BaseContext.isDebug = true
        val config = StartupConfig().setStartFinishActivityName("a.Finish").setMaxMethodFilterCount(12)
        assertEquals("a.Finish", config.getStartFinishActivityName())
        assertEquals(12, config.getMaxMethodFilterCount())
        ShadowSystemProperties.override("log.tag.booster_start_up_trace_activity", "b.Other")
        ShadowSystemProperties.override("log.tag.booster_start_up_trace_count", "7")
        assertEquals("b.Other", config.getStartFinishActivityName())
        assertEquals(7, config.getMaxMethodFilterCount())
        BaseContext.isDebug = false
        assertEquals("a.Finish", config.getStartFinishActivityName())
        assertEquals(12, config.getMaxMethodFilterCount())
    }

    @Test
    fun onlyAnEnabledStartupConfigTraces() {
        // Without a startup config, and with one whose enable() is false, neither plugin reports
        // on the finish activity.
        started(TraceConfig())
        started(TraceConfig().setStartupConfig(object : StartupConfig() {
            override fun enable() = false
        }.setStartFinishActivityName(finishName)))
        assertFalse(finishReports())
        // Overriding only getStartFinishActivityName is enough for the plugin to run and report.
        val plugin = started(TraceConfig().setStartupConfig(object : StartupConfig() {
            override fun getStartFinishActivityName() = finishName
        }))
        assertTrue(plugin.isPluginAlive())
        assertTrue(finishReports())
    }

    @Test
    fun stopEndsRecordingAndReporting() {
        // As in StartupTraceTest, isMainProcess is expected to hold after this lookup, so the
        // methodStart below is recorded.
        ProcessUtils.getMyProcessName(RuntimeEnvironment.getApplication())
        val plugin = started(TraceConfig().setStartupConfig(StartupConfig().setStartFinishActivityName(finishName)))
        val before = recorded()
        TickerTrace.methodStart(1)
        assertEquals(before + 1, recorded())
        plugin.stop()
        assertFalse(plugin.isPluginAlive())
        // After stop, neither this exit nor the finish activity's resume produces anything.
        TickerTrace.methodEnd(1)
        assertEquals(before + 1, recorded())
        assertFalse(finishReports())
    }

    @Test
    fun innerExecutorRunsTasks() {
        val done = CountDownLatch(1)
        InnerExecutor.getExecutor().execute { done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
    }
}
