/*
 * Decrypts a license payload with the app id and checks it field by field, returning a
 * LicenseResult code. Checks run in order: sha256 must equal the hex SHA-256 of package name plus
 * app id, type must be the string 10000, and expire_buf must lie after the current time in
 * milliseconds; only then is level read and code 0 kept.
 */
package com.mm.beauty.license

import android.text.TextUtils

import com.galravan.beauty.CosmosBeautySDK
import com.galravan.mmenc.jni.MMEncrypt
import com.mm.beauty.prefs.HexEncoder
import com.mm.mmutil.app.AppContext

import java.security.MessageDigest

import org.json.JSONException
import org.json.JSONObject

object LicenseVerifier {

    fun verify(mzip: String): LicenseResult {
        val result = LicenseResult()
        val decrypt = MMEncrypt.getInstance().decrypt(CosmosBeautySDK.initConfig.appid, mzip)
        try {
            val licenseJson = JSONObject(decrypt)
            result.license = licenseJson
            // JSONObject.get throws JSONException for a missing key, so a license lacking sha256,
            // type, expire_buf or level ends as -1003 in the catch.
            val sha256 = licenseJson.get("sha256")
            val sha256Source = AppContext.getPackageName() + CosmosBeautySDK.initConfig.appid
            val sha256Bytes: ByteArray? = try {
                val msgDigest = MessageDigest.getInstance("SHA-256")
                msgDigest.update(sha256Source.toByteArray())
                msgDigest.digest()
            } catch (e: Exception) {
                null
            }
            if (sha256Bytes == null) {
                result.resultCode = -1003
                return result
            }
            if (sha256 != HexEncoder.toHexString(sha256Bytes)) {
                result.resultCode = -1003
                return result
            }
            val type = licenseJson.get("type")

            if (type == null) {
                result.resultCode = -1003
                return result
            }

            // Uses equals on the parsed value, so a numeric 10000 does not match and gives -1008;
            // only the string matches.
            if (type == "10000") {
                val expireBuf = licenseJson.get("expire_buf")
                // expire_buf must be a decimal string of epoch milliseconds; a non-string or
                // non-numeric value throws past the JSONException catch to the caller. A value of
                // 1000 is long past and gives -1007.
                if ((expireBuf as String).toLong() <= System.currentTimeMillis()) {
                    result.resultCode = -1007
                    return result
                } else {
                    // An empty level string leaves level at -1; a non-numeric one throws
                    // NumberFormatException to the caller.
                    val levelStr = licenseJson.get("level").toString()
                    if (!TextUtils.isEmpty(levelStr)) {
                        val level = levelStr.toInt()
                        result.level = level
                    }
                    result.resultCode = 0
                }
            } else {
                result.resultCode = -1008
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            result.resultCode = -1003
        }
        return result
    }

    class LicenseResult {
        // 0: valid, -1003: verification failed, -1007: expired, -1008: wrong license type
        var resultCode: Int = 0
        /**
         * Assigned right after parsing, so it is set whenever resultCode ends as 0; after a parse
         * failure it stays unset.
         */
        lateinit var license: JSONObject
        var level: Int = -1
    }
}
