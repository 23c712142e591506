// Stand-in for the log-file library's log description: the folders the log is kept in, under the
// log folder, and the common info that opens each log file.
package com.galravan.mmfile

class MMLogInfo(val logDirs: List<String>, val commonInfo: String)
