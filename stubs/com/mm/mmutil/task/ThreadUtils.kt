// Stand-in for the app utility library's task runner: every task type runs on one pool of
// background threads.
package com.mm.mmutil.task

import java.util.concurrent.Executors

object ThreadUtils {
    private val pool = Executors.newCachedThreadPool()

    fun execute(type: Int, runnable: Runnable) {
        pool.execute(runnable)
    }
}
