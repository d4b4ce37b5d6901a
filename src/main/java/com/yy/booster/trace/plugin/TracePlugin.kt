/*
 * Drives StartupTrace through the BasePlugin lifecycle. init creates and initialises the trace
 * only when a StartupConfig is present and enabled. start and stop forward to it and do nothing if
 * it was never created, so init has to run first.
 */
package com.yy.booster.trace.plugin

import com.yy.booster.base.log.BoosterLog
import com.yy.booster.base.plugin.BasePlugin
import com.yy.booster.trace.config.TraceConfig
import com.yy.booster.trace.trace.StartupTrace

class TracePlugin : BasePlugin<TraceConfig>() {

    private var mStartupTrace: StartupTrace? = null

    override fun init() {
        super.init()

        val startupConfig = getConfig()?.getStartupConfig()
        if (startupConfig != null) {
            if (startupConfig.enable()) {
                mStartupTrace = StartupTrace(this)
                mStartupTrace?.traceInit()
            } else {
                BoosterLog.d(tag, "mStartupTrace is disable")
            }
        }
    }

    override fun start() {
        super.start()
        mStartupTrace?.traceStart()
    }

    override fun stop() {
        super.stop()
        mStartupTrace?.traceStop()
    }

}
