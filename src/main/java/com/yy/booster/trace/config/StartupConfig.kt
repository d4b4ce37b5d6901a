/*
 * Holds the startup-trace settings: the name of the activity that marks the end of startup and the
 * maximum method count that StartupTrace passes to TraceDataUtils.trimStack. Both setters return
 * the same instance so calls can be chained. In debug builds each getter first uses a value looked
 * up once through SysPropertyUtils and cached in a private field, and falls back to the value set
 * in code when that lookup gives nothing.
 */
package com.yy.booster.trace.config

import com.yy.booster.base.BaseContext
import com.yy.booster.base.config.IConfig
import com.yy.booster.base.constant.BoosterConst
import com.yy.booster.base.util.SysPropertyUtils

open class StartupConfig : IConfig() {

    private var mStartFinishActivityName = ""
    /**
     * Starts at BoosterConst.TARGET_EVIL_METHOD_STACK until setMaxMethodFilterCount replaces it.
     */
    private var maxMethodFilterCount: Int = BoosterConst.TARGET_EVIL_METHOD_STACK

    //启动结束标志activity
    open fun getStartFinishActivityName(): String {
        return if (BaseContext.isDebug) {
            // Null means not yet looked up. A null result stays null, so the lookup repeats on the
            // next call, while an empty string is cached and then falls back to
            // mStartFinishActivityName.
            if (null == debugTargetActivityName) {
                debugTargetActivityName = SysPropertyUtils.getString("log.tag.booster_start_up_trace_activity")
            }
            if (debugTargetActivityName.isNullOrEmpty()) {
                mStartFinishActivityName
            } else {
                debugTargetActivityName!!
            }
        } else {
            mStartFinishActivityName
        }
    }

    //最大方法记录数
    open fun getMaxMethodFilterCount(): Int {
        return if (BaseContext.isDebug) {
            // -1 marks a value that has not been read and is also the lookup default. Without the
            // property the lookup repeats on every call, and a property value of -1 can never
            // override.
            if (debugMaxMethodFilterCount == -1) {
                debugMaxMethodFilterCount = SysPropertyUtils.getInt("log.tag.booster_start_up_trace_count", -1)
            }
            if (debugMaxMethodFilterCount == -1) {
                maxMethodFilterCount
            } else {
                debugMaxMethodFilterCount
            }
        } else {
            maxMethodFilterCount
        }
    }

    /**
     * 启动结束标志activity
     */
    fun setStartFinishActivityName(name: String): StartupConfig {
        this.mStartFinishActivityName = name
        return this
    }

    fun setMaxMethodFilterCount(count: Int) : StartupConfig {
        maxMethodFilterCount = count
        return this
    }

    //debug时使用adb动态修改
    private var debugTargetActivityName : String? = null
    private var debugMaxMethodFilterCount : Int = -1
}
