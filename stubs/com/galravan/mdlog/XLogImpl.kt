// Stand-in for the file appender behind MDLog: plain text lines in files named with the prefix in
// the log folder, a new file once one reaches the maximum size. Nothing is cached, compressed or
// encrypted, so the cache folder goes unused.
package com.galravan.mdlog

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class XLogImpl {

    fun log(priority: Int, tag: String, msg: String) = synchronized(XLogImpl) {
        val dir = logDir ?: return
        if (priority < appenderLevel) {
            return
        }
        var file = File(dir, "$prefix$fileIndex.log")
        if (file.length() >= maxFileSize) {
            fileIndex++
            file = File(dir, "$prefix$fileIndex.log")
        }
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
        file.appendText("$time $priority $tag: $msg\n")
    }

    companion object {
        private var logDir: String? = null
        private var prefix = ""
        private var appenderLevel = 0
        private var maxFileSize = Long.MAX_VALUE
        private var fileIndex = 0

        @JvmStatic
        fun open(isLoadLib: Boolean, level: Int, cacheDir: String?, logDir: String?, prefix: String) = synchronized(XLogImpl) {
            logDir?.let { File(it).mkdirs() }
            this.logDir = logDir
            this.prefix = prefix
            appenderLevel = level
            fileIndex = 0
        }

        @JvmStatic
        fun appenderSetMaxFileSize(size: Int) = synchronized(XLogImpl) {
            maxFileSize = size.toLong()
        }
    }
}
