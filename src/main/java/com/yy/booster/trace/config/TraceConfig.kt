/*
 * Wraps an optional StartupConfig in the plugin's BaseConfig. The getter returns null until the
 * setter runs.
 */
package com.yy.booster.trace.config

import com.yy.booster.base.config.BaseConfig

class TraceConfig: BaseConfig() {

    private var startupConfig : StartupConfig? = null

    fun setStartupConfig(startupConfig : StartupConfig) : TraceConfig {
        this.startupConfig = startupConfig
        return this
    }

    fun getStartupConfig() : StartupConfig? {
        return startupConfig
    }
}
