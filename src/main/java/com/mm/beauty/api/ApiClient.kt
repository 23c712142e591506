/*
 * Sends one encrypted POST to the SDK server and returns the raw reply text. request collects
 * device id, app id, request type and the SHA-1 fingerprint of the app's first signing certificate
 * into JSON, encrypts it with MMEncrypt, wraps the result as mzip beside the plain app id, and
 * posts it to HOST plus the action path. CosmosBeautySDK.init must have run first.
 */
package com.mm.beauty.api

import android.content.pm.PackageManager
import android.text.TextUtils

import com.galravan.beauty.CosmosBeautySDK
import com.galravan.mdlog.MDLog
import com.galravan.mmenc.jni.MMEncrypt
import com.google.gson.JsonObject
import com.mm.beauty.useragent.UserAgent
import com.mm.mdata.MData
import com.mm.mmutil.app.AppContext

import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONObject

class ApiClient {
    private val writeTimeoutSeconds = 15
    private val readTimeoutSeconds = 5
    private val httpClient: OkHttpClient
    /**
     * Filled on the first request from MData.getMmuid and reused by later calls on this instance;
     * an empty result is fetched again next time.
     */
    private var deviceId = ""

    init {
        httpClient = OkHttpClient.Builder()
            .writeTimeout(writeTimeoutSeconds.toLong(), TimeUnit.SECONDS)
            .readTimeout(readTimeoutSeconds.toLong(), TimeUnit.SECONDS)
            .build()
    }

    /**
     * execute() blocks until the reply arrives, so Android requires this to run off the main
     * thread; network and I/O errors are thrown to the caller.
     */
    fun request(action: String, type: String): String {
        check(CosmosBeautySDK.initConfig != null) { "need call CosmosBeautySDK.init!!!" }
        val params = HashMap<String, String>(4)
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = MData.getMmuid(AppContext.getContext())
        }
        params["deviceId"] = deviceId
        params["appId"] = CosmosBeautySDK.initConfig.appid
        params["type"] = type
        //获取java签名方式
        val keystoreSha1: String
        val publicKey = AppContext.getContext().packageManager.getPackageInfo(
            AppContext.getContext().packageName,
            PackageManager.GET_SIGNATURES
        ).signatures[0].toByteArray()
        val digest = MessageDigest.getInstance("SHA1").digest(publicKey)
        val builder = StringBuilder()
        // Each digest byte becomes two uppercase hex digits and a colon, for example bytes 0x0A
        // and 0xFF give 0A:FF:, and the substring below cuts the last colon to 0A:FF.
        for (i in digest.indices) {
            val hex = Integer.toHexString(0xFF and digest[i].toInt()).uppercase(Locale.US)
            if (hex.length == 1) {
                builder.append("0")
            }
            builder.append(hex).append(":");
        }
        val result = builder.toString()
        keystoreSha1 = result.substring(0, result.length - 1);
        params["keystoreSha1"] = keystoreSha1
        MDLog.i("cosmos-beauty-api", "action: %s request：%s", action, params)
        val jsonObject = JSONObject()
        for (key in params.keys) {
            jsonObject.put(key, params[key])
        }
        // Only the parameter JSON is encrypted; the app id also travels in clear in the body and
        // in a header.
        val encrypted = MMEncrypt.getInstance().encrypt(CosmosBeautySDK.initConfig.appid, jsonObject.toString())

        val requestBody = JsonObject()
        requestBody.addProperty("mzip", encrypted)
        requestBody.addProperty("appId", CosmosBeautySDK.initConfig.appid)
        val mediaType = MediaType.parse("application/json")
        val rBody = RequestBody.create(mediaType, requestBody.toString())

        val request = Request.Builder()
            .url(HOST + action)
            .post(rBody)
            .addHeader("User-Agent", UserAgent.buildUserAgent())
            .addHeader("appId", CosmosBeautySDK.initConfig.appid)
            .build()
        val response = httpClient.newCall(request).execute()
        val responseData = response.body().bytes()
        val responseBody = String(responseData, Charset.forName("UTF-8"))
        MDLog.i("cosmos-beauty-api", "action: %s response：%s", action, responseBody)
        return responseBody
    }

    companion object {

        // A run or a test points the SDK at another server through this system property.
        const val HOST_PROPERTY = "cosmos.beauty.api.host"

        /**
         * Read on every access, so changing the system property retargets the next request;
         * without it the built-in default is used.
         */
        val HOST: String
            get() = System.getProperty(HOST_PROPERTY, "https://sdk-api.example/isv/v1")

        /**
         * Reply field names: LicenseCheckTask treats a nonzero ec as failure, reads errmsg and
         * data, and uses mzip as the BeautyPrefs key for the stored payload.
         */
        fun getEcKey(): String = "ec"

        fun getErrmsgKey(): String = "errmsg"

        fun getDataKey(): String = "data"

        fun getMzipKey(): String = "mzip"
    }
}
