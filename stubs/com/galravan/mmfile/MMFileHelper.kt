// Stand-in for the log-file library: each installed name has a log file that writes append to, the
// common info first; a forced upload hands the finished file to the uploader on a background thread
// and removes it once taken, keeping it for the next upload otherwise.
package com.galravan.mmfile

import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.zip.GZIPOutputStream

object MMFileHelper {
    private val configs = ConcurrentHashMap<String, MMFileConfig>()
    private val uploadThread = Executors.newSingleThreadExecutor()

    fun install(config: MMFileConfig, name: String): Boolean {
        configs[name] = config
        return logFile(config, name).parentFile.let { it.isDirectory || it.mkdirs() }
    }

    @Synchronized
    fun write(name: String, body: String) {
        val config = configs[name] ?: return
        val file = logFile(config, name)
        if (!file.exists()) {
            file.parentFile.mkdirs()
            file.writeText(config.commonInfo.commonInfo + "\n")
        }
        file.appendText(body + "\n")
    }

    fun forceUploadMMFile(name: String) {
        val config = configs[name] ?: return
        finish(config, name)
        uploadThread.execute {
            val finished = File(config.cacheDir).listFiles { file -> file.name.startsWith(config.filePrefix + name + "_") }
            finished?.sorted()?.forEach { file ->
                val taken = try {
                    config.uploader?.upload(file) == true
                } catch (e: Exception) {
                    false
                }
                if (taken) {
                    file.delete()
                }
            }
        }
    }

    /**
     * Moves the log file into the cache folder, compressed when configured, so writes start a new
     * one.
     */
    @Synchronized
    private fun finish(config: MMFileConfig, name: String) {
        val log = logFile(config, name)
        if (!log.exists()) {
            return
        }
        val finished = File(config.cacheDir, "${config.filePrefix}${name}_${System.currentTimeMillis()}.log")
        if (config.compress) {
            GZIPOutputStream(File(finished.path + ".gz").outputStream()).use { log.inputStream().copyTo(it) }
            log.delete()
        } else {
            log.renameTo(finished)
        }
    }

    private fun logFile(config: MMFileConfig, name: String): File {
        return File(File(config.logDir, config.commonInfo.logDirs.firstOrNull().orEmpty()), config.filePrefix + name + ".log")
    }
}
