/*
 * Uploads a finished log file as the raw POST body, with appId, deviceId and mmuid as query
 * parameters. The upload counts as done only when the HTTP call succeeds and the JSON reply's
 * error-code field is 0.
 */
package com.mm.beauty.mmfile

import com.galravan.mmfile.MMFileUploader
import com.mm.beauty.api.ApiClient
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.File

/**
 * Posts a finished log file to the API host's log upload action.
 */
class LogUploader(
    private val deviceId: String,
    private val mmuid: String,
    private val appId: String
) : MMFileUploader {
    private val httpClient = OkHttpClient()

    override fun upload(file: File): Boolean {
        val url = HttpUrl.get(ApiClient.HOST + "/app/log/upload").newBuilder()
            .addQueryParameter("appId", appId)
            .addQueryParameter("deviceId", deviceId)
            .addQueryParameter("mmuid", mmuid)
            .build()
        val request = Request.Builder()
            .url(url)
            .post(RequestBody.create(MediaType.parse("application/octet-stream"), file))
            .build()
        // Blocks on the caller's thread. A reply without the error key gives -1 and so false. A
        // network error, a null body or a non-JSON reply throws instead of returning false.
        httpClient.newCall(request).execute().use { response ->
            return response.isSuccessful
                    && JSONObject(response.body()!!.string()).optInt(ApiClient.getEcKey(), -1) == 0
        }
    }
}
