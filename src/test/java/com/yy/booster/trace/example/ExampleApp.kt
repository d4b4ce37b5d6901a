/*
 * Example application for the Robolectric tests: it wraps attachBaseContext and onCreate in
 * AppDelegate calls with ids 1 and 2 and records a 20 ms loadData as method 3 nested inside
 * onCreate. It then installs a reporter that queues issues and starts TracePlugin with
 * FinishActivity as the end of startup.
 */
package com.yy.booster.trace.example

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.SystemClock
import com.yy.booster.base.BaseContext
import com.yy.booster.base.issue.Issue
import com.yy.booster.trace.config.StartupConfig
import com.yy.booster.trace.config.TraceConfig
import com.yy.booster.trace.plugin.TracePlugin
import com.yy.booster.trace.ticker.TickerTrace
import com.yy.booster.trace.utils.AppDelegate
import java.util.concurrent.LinkedBlockingQueue

/** The app's side: the AppDelegate and TickerTrace calls stand where the build-time instrumentation puts them. */
class ExampleApp : Application() {

    val plugin = TracePlugin()

    override fun attachBaseContext(base: Context) {
        AppDelegate.attachBaseContextStart(base, 1)
        super.attachBaseContext(base)
        AppDelegate.attachBaseContextEnd(base, 1)
    }

    override fun onCreate() {
        AppDelegate.onCreateStart(this, 2)
        super.onCreate()
        loadData()
        // With isDebug false, system properties do not override this config, as TracePluginTest
        // shows.
        BaseContext.isDebug = false
        BaseContext.setReporter { issue ->
            println("${issue.type} ${issue.tag} ${issue.content}")
            issues.add(issue)
        }
        plugin.setConfig(TraceConfig().setStartupConfig(
            StartupConfig().setStartFinishActivityName(FinishActivity::class.java.name).setMaxMethodFilterCount(30)))
        plugin.init()
        plugin.start()
        AppDelegate.onCreateEnd(this, 2)
    }

    private fun loadData() {
        TickerTrace.methodStart(3)
        SystemClock.sleep(20)
        TickerTrace.methodEnd(3)
    }

    companion object {
        /**
         * Static queue that the tests poll with a timeout for each report.
         */
        val issues = LinkedBlockingQueue<Issue>()
    }
}

/**
 * Plain activities; only FinishActivity matches the configured finish name.
 */
class FirstActivity : Activity()

class FinishActivity : Activity()
