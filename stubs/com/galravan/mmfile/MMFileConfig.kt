// Stand-in for the log-file library's configuration. The uploader carries the ids, and this
// stand-in neither encrypts nor uploads on a schedule, so appId, deviceId, isCrypt and
// logUploadStrategy are taken and left unused.
package com.galravan.mmfile

class MMFileConfig private constructor() {
    var cacheDir = ""
        private set
    var logDir = ""
        private set
    var filePrefix = ""
        private set
    var compress = false
        private set
    var commonInfo = MMLogInfo(emptyList(), "")
        private set
    var uploader: MMFileUploader? = null
        private set

    class Builder {
        private val config = MMFileConfig()

        fun cacheDir(dir: String) = apply { config.cacheDir = dir }

        fun appId(appId: String) = this

        fun deviceId(deviceId: String) = this

        fun commonInfo(info: MMLogInfo) = apply { config.commonInfo = info }

        fun logDir(dir: String) = apply { config.logDir = dir }

        fun uploader(uploader: MMFileUploader) = apply { config.uploader = uploader }

        fun isCrypt(crypt: Boolean) = this

        fun isCompress(compress: Boolean) = apply { config.compress = compress }

        fun logUploadStrategy(seconds: Int) = this

        fun filePrefix(prefix: String) = apply { config.filePrefix = prefix }

        fun build(): MMFileConfig = config
    }
}
