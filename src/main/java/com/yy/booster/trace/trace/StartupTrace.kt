/*
 * Measures cold startup and reports it together with the recorded method stack. traceInit
 * registers this object as TickerTrace's finish listener and gives both sides the StartupConfig.
 * traceStart and traceStop switch TickerTrace on and off. When startUpFinish is called, it
 * unregisters itself and takes the finish times on the calling thread. Then, on a BaseContext
 * executor, it copies the method data, builds and trims a stack, and sends an ISSUE_START_UP issue
 * to the reporter.
 */
package com.yy.booster.trace.trace

import android.os.SystemClock
import com.yy.booster.base.BaseContext
import com.yy.booster.base.constant.BoosterConst
import com.yy.booster.base.issue.Issue
import com.yy.booster.base.log.BoosterLog
import com.yy.booster.base.plugin.BasePlugin
import com.yy.booster.trace.config.StartupConfig
import com.yy.booster.trace.config.TraceConfig
import com.yy.booster.trace.hacker.ActivityThreadHacker
import com.yy.booster.trace.items.MethodItem
import com.yy.booster.trace.ticker.TickerTrace
import com.yy.booster.trace.utils.TraceDataUtils
import org.json.JSONObject
import java.util.HashMap
import java.util.LinkedList

class StartupTrace(var mPlugin: BasePlugin<TraceConfig>) : ITrace(), StartupFinishListener {

    internal val TAG = "Booster.StartupTrace"

    /**
     * Read inside the executor task to pick the trim size. When it is null,
     * BoosterConst.TARGET_EVIL_METHOD_STACK is used.
     */
    internal var mTraceConfig: StartupConfig? = null


    override fun isPluginAlive(): Boolean {
        return mPlugin.isPluginAlive()
    }

    override fun traceInit() {
        TickerTrace.sStartupFinishListener = this
        TickerTrace.sStartupConfig = mPlugin.getConfig()?.getStartupConfig()

        mTraceConfig = mPlugin.getConfig()?.getStartupConfig()
    }

    override fun traceStart() {
        BoosterLog.d(TAG, "traceStart:")
        TickerTrace.getInstance().onStart()
    }

    override fun traceStop() {
        BoosterLog.d(TAG, "traceStop")
        TickerTrace.getInstance().onStop()
    }

    override fun startUpFinish(name: String, id: Int, methodIndex: Int) {
        // The listener is cleared before any other work so TickerTrace no longer holds this
        // object.
        TickerTrace.sStartupFinishListener = null
        // Finish times are taken before the hand-off so the executor's queueing delay is not
        // counted. Thread time counts only this thread's running time.
        val coldAppStartThreadTimeFinish = SystemClock.currentThreadTimeMillis()
        val coldAppStartTimeStampFinish = System.currentTimeMillis()
        val coldAppStartThreadTime = ActivityThreadHacker.getApplicationCreateEndTimeStartedFromActivity()
        val coldAppStartTimeStamp = ActivityThreadHacker.getApplicationCreateEndTimeStampStartedFromActivity()

        // A zero start time is only logged and the report still goes out. The thread cost then
        // equals the raw finish thread time, for example 850 - 0 = 850.
        if (coldAppStartThreadTime == 0L) {
            BoosterLog.v(TAG, "this process is already started by service or broadcast")
        }
        BaseContext.fetchExecutors().execute {
            // Copies entries from index 0 up to methodIndex. A null or empty copy leaves the stack
            // empty, and it is still reported as "[]".
            val startUpDataList = TickerTrace.copyData(0, methodIndex)
            val stack = LinkedList<MethodItem>()
            if (null != startUpDataList) {
                if (startUpDataList.size != 0) {
                    TraceDataUtils.structuredDataToStack(startUpDataList, stack, false, -1)
                    TraceDataUtils.trimStack(stack, mTraceConfig?.getMaxMethodFilterCount() ?: BoosterConst.TARGET_EVIL_METHOD_STACK, object : TraceDataUtils.IStructuredDataFilter{
                        override fun getFilterMaxCount(): Int {
                            return BoosterConst.FILTER_STACK_MAX_COUNT
                        }

                        override fun isFilter(during: Long, filterCount: Int): Boolean {
                            // For example, with filterCount 2 a method is dropped when its
                            // duration is below 2 × TIME_UPDATE_CYCLE_MS.
                            return during < filterCount * BoosterConst.TIME_UPDATE_CYCLE_MS
                        }

                        override fun fallback(
                            stack: MutableList<MethodItem>,
                            size: Int
                        ) {
                            BoosterLog.w(TAG, String.format("[fallback] size:%s targetSize:%s stack:%s", size, BoosterConst.TARGET_EVIL_METHOD_STACK, stack))
                            // Drops every item from index min(size, TARGET_EVIL_METHOD_STACK) to
                            // the end. The cut uses the constant, not the configured count. With
                            // size 10 and a larger constant, items from index 10 onward go.
                            val iterator = stack.listIterator(Math.min(size, BoosterConst.TARGET_EVIL_METHOD_STACK))
                            while (iterator.hasNext()) {
                                iterator.next()
                                iterator.remove()
                            }
                        }
                    })
                }
            }
            BoosterLog.d(TAG, "[s:%s]" + stack)

            // Each cost pairs like with like: thread time minus thread time, and wall clock minus
            // wall clock, both in milliseconds.
            val reportCostThreadTime = coldAppStartThreadTimeFinish - coldAppStartThreadTime
            val reportCostTimeStamp = coldAppStartTimeStampFinish - coldAppStartTimeStamp
            BoosterLog.d(TAG, String.format("[cTime:%s[%s]]", coldAppStartThreadTime, reportCostThreadTime))
            BoosterLog.d(TAG, String.format("[sTime:%s[%s]]", coldAppStartTimeStamp, reportCostTimeStamp))
            val content = HashMap<String, String>()
            content["mAppStartThreadTime"] = coldAppStartThreadTime.toString()
            content["mAppStartTimeStamp"] = coldAppStartTimeStamp.toString()
            content["mAppStartFinishTimeStamp"] = coldAppStartTimeStampFinish.toString()
            content["mAppStartFinishThreadTime"] = coldAppStartThreadTimeFinish.toString()
            // The stack is stored as its toString text, and every value in the JSON object is a
            // string.
            content["mMethodStack"] = stack.toString()
            val issue = Issue()
            issue.setType(BoosterConst.ISSUE_START_UP)
            issue.setTag(TAG)
            issue.setContent(JSONObject(content))
            // Nothing is sent when getReporter returns null.
            BaseContext.getReporter()?.report(issue)
        }
        // This log runs right after the task is scheduled, without waiting for the report.
        BoosterLog.d(TAG, "startUpFinishHonour:" + SystemClock.currentThreadTimeMillis())
    }


}
