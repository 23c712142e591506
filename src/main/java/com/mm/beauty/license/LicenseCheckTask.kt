/*
 * Fetches the license, checks it with LicenseVerifier and, when valid, applies it across the SDK
 * before telling the listener. On success the payload is saved to BeautyPrefs, the log switch and
 * level go to the log, processor, preset and mask holders, and the module registry is limited to
 * one inner module id. Every outcome, thrown or returned, is reported as an AuthResult.
 */
package com.mm.beauty.license

import com.galravan.beauty.inter.OnAuthenticationStateListener
import com.galravan.beauty.model.AuthResult

import com.mm.beauty.api.ApiClient
import com.mm.beauty.log.LogStateProvider
import com.mm.beauty.log.ModuleFilter
import com.mm.beauty.processor.LevelSetter
import com.mm.beauty.module.registry.ModuleRegistry
import com.mm.beauty.preset.LevelSettings
import com.mm.beauty.prefs.BeautyPrefs
import com.mm.beauty.mask.MaskModelLoaderFactory

import org.json.JSONObject

class LicenseCheckTask(private val listener: OnAuthenticationStateListener?) : Runnable {
    override fun run() {
        try {
            val apiClient = ApiClient()
            val response = apiClient.request("/app/licence/get", "10000")
            val responseJson = JSONObject(response)
            // getInt throws when ec is missing or not numeric; the catch below then reports code
            // -1.
            val ec = responseJson.getInt(ApiClient.getEcKey())
            if (ec != 0) {
                val errmsg = responseJson.optString(ApiClient.getErrmsgKey(), "error")
                val authResult = AuthResult(false, ec, errmsg)
                listener?.onResult(authResult)
                return
            }
            if (!responseJson.has(ApiClient.getDataKey())) {
                listener?.onResult(AuthResult(false, -1003, "解密错误！"))
                return
            }
            // has() was checked above; a non-string value fails this cast and is also reported as
            // code -1.
            val mzip = responseJson.opt(ApiClient.getDataKey()) as String
            val licenseResult = LicenseVerifier.verify(mzip)
            var errMsg = ""
            // Only -1003 and -1007 get a message; -1008 is reported with an empty errMsg.
            when (licenseResult.resultCode) {
                -1003 -> errMsg = "校验失败"
                -1007 -> errMsg = "已过期"
            }
            if (licenseResult.resultCode == 0) {
                BeautyPrefs.putString(ApiClient.getMzipKey(), mzip)
                val license = licenseResult.license
                // A license without mmSwitch turns the log state on; any value other than 1 turns
                // it off.
                val mmSwitch = license.optInt("mmSwitch", 1)
                val stateProvider = LogStateProvider()
                BeautyPrefs.putBoolean("key_log_state", mmSwitch == 1)
                ModuleRegistry.register(stateProvider)
                val level = licenseResult.level
                LevelSetter.setLevel(level)
                LevelSettings.setLevel(level)
                MaskModelLoaderFactory.setLevel(level)
                // The single id yields an available list holding only mm_inner_beau.
                val platformModuleIds = arrayListOf("beau")
                val filter = ModuleFilter()
                val prefixedIds = ArrayList<String>(platformModuleIds.size)
                for (id in platformModuleIds) {
                    prefixedIds.add("mm_inner_$id")
                }
                filter.availableList = prefixedIds
                ModuleRegistry.setFilter(filter)
            }
            val authResult = AuthResult(
                licenseResult.resultCode == 0,
                licenseResult.resultCode,
                errMsg
            )
            listener?.onResult(authResult)
        } catch (th: Throwable) {
            th.printStackTrace()
            listener?.onResult(AuthResult(false, -1, th.message))
        }
    }

}
