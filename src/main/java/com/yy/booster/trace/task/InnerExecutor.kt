package com.yy.booster.trace.task

import java.util.concurrent.Executor

object InnerExecutor {

    private var mExecutor: Executor? = null

    fun getExecutor() : Executor {
        // Throws NullPointerException if no executor has been assigned.
        return mExecutor!!;
    }
}
