/*
 * Lifecycle contract for a trace: initialise, start, stop, and a liveness check.
 */
package com.yy.booster.trace.trace

abstract class ITrace {

    //抽象-Trace初始化
    abstract fun traceInit()
    //抽象-Trace启动
    abstract fun traceStart()
    //抽象-Trace停止
    abstract fun traceStop()
    //提供控制Trace开关给外层使用
    abstract fun isPluginAlive(): Boolean
}
