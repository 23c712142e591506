/*
 * Installs file logging once, on first access to the object, and then gates writes and forced
 * uploads on a boolean from the log provider. The init block registers MMFileHelper under the
 * "mmbeau-sdk" tag with app and device identifiers, a JSON string of common info, compression on
 * and encryption off. writeLog and forceUpload use that same tag, so they depend on this install
 * having run.
 */
package com.mm.beauty.mmfile

import com.galravan.beauty.CosmosBeautySDK
import com.galravan.mdlog.MDLog
import com.galravan.mmfile.MMFileConfig
import com.galravan.mmfile.MMFileHelper
import com.galravan.mmfile.MMLogInfo
import com.mm.beauty.module.registry.ModuleRegistry
import com.mm.beauty.useragent.UserAgent
import com.mm.mdata.MData
import com.mm.mmutil.app.AppContext
import org.json.JSONObject

object MMFileLogger {

    init {
        val logDirs : MutableList<String> = mutableListOf("common")
        // The same device id is passed to the config and twice to the uploader.
        val deviceId = MData.getMmuid(AppContext.getContext())
        MMFileHelper.install(
            MMFileConfig.Builder()
                .cacheDir(AppContext.getContext().filesDir.absolutePath)
                .appId(CosmosBeautySDK.initConfig.appid)
                .deviceId(deviceId)
                .commonInfo(MMLogInfo(logDirs,JSONObject().also {
                    // A failure while building the info is logged and swallowed, so install
                    // proceeds with whichever fields were already put.
                    try {
                        it.put("useragent", UserAgent.buildUserAgent())
                        it.put("appId",CosmosBeautySDK.initConfig.appid)
                        it.put("deviceId",MData.getMmuid(AppContext.getContext()))
                        it.put("uid",CosmosBeautySDK.initConfig.uid)
                    }catch (e : Throwable){
                        MDLog.printErrStackTrace("beauty-mmfile",e)
                    }
                }.toString()))
                .logDir(AppContext.getContext().filesDir.absolutePath)
                .uploader(LogUploader(deviceId,deviceId, appId = CosmosBeautySDK.initConfig.appid))
                .isCrypt(false)
                .isCompress(true)
                .logUploadStrategy(1 * 60 * 60)
                .filePrefix("beautymmlog_")
                .build(),
            "mmbeau-sdk"
        ).let {
           // The install result is only logged; nothing here acts on a failed install.
           MDLog.w("beauty-mmfile","MMFileHelper install:$it")
        }
    }

    /**
     * Writes only while the provider returns true; the flag is read again on every call, so
     * toggling it takes effect at once.
     */
    fun writeLog(body : String) {
        (ModuleRegistry.logProvider().provide(null) as Boolean)
            .takeIf { it }
            ?.run {
               MMFileHelper.write("mmbeau-sdk",body)
            }
    }

    /**
     * Same gate as writeLog; when the flag is false the upload request is dropped.
     */
    fun forceUpload() {
        (ModuleRegistry.logProvider().provide(null) as Boolean)
            .takeIf { it }
            ?.run {
                MMFileHelper.forceUploadMMFile("mmbeau-sdk")
            }
    }

}
