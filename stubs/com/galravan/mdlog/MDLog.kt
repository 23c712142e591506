// Stand-in for the MDLog logging library: a line at or above the level set goes to android.util.Log
// while the console is open, and to the installed file logger.
package com.galravan.mdlog

import android.util.Log

object MDLog {
    @Volatile
    private var logImp: XLogImpl? = null
    @Volatile
    private var openStackInfo = false
    @Volatile
    private var consoleLogOpen = false
    @Volatile
    private var level = Log.VERBOSE

    fun setLogImp(imp: XLogImpl) {
        logImp = imp
    }

    fun setOpenStackInfo(open: Boolean) {
        openStackInfo = open
    }

    fun setConsoleLogOpen(open: Boolean) {
        consoleLogOpen = open
    }

    fun setLevel(level: Int) {
        this.level = level
    }

    fun i(tag: String, format: String, vararg args: Any?) {
        log(Log.INFO, tag, String.format(format, *args))
    }

    fun w(tag: String, msg: String) {
        log(Log.WARN, tag, msg)
    }

    fun printErrStackTrace(tag: String, e: Throwable) {
        log(Log.ERROR, tag, Log.getStackTraceString(e))
    }

    private fun log(priority: Int, tag: String, msg: String) {
        if (priority < level) {
            return
        }
        // The caller is the first frame outside this class.
        val line = if (!openStackInfo) msg else Throwable().stackTrace
            .first { it.className != MDLog::class.java.name }
            .let { "$msg (${it.fileName}:${it.lineNumber})" }
        if (consoleLogOpen) {
            Log.println(priority, tag, line)
        }
        logImp?.log(priority, tag, line)
    }
}
