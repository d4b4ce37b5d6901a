/*
 * Callback for the finish activity's resume: its class name, its hashCode and the trace entry
 * count at that moment.
 */
package com.yy.booster.trace.trace

interface StartupFinishListener {
    fun startUpFinish(name: String, id: Int, methodIndex: Int)
}
