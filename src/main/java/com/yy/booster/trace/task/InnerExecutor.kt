package com.yy.booster.trace.task

import com.yy.booster.base.BaseContext
import java.util.concurrent.Executor

object InnerExecutor {

    private var mExecutor: Executor? = null

    fun getExecutor() : Executor {
        // Hands on BaseContext's executor when none has been assigned.
        return mExecutor ?: BaseContext.fetchExecutors()
    }
}
