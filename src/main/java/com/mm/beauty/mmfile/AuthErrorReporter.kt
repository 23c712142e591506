package com.mm.beauty.mmfile

import com.galravan.beauty.CosmosBeautySDK
import org.json.JSONObject

object AuthErrorReporter {

    fun report(code: Int, msg: String?) {
        logEvent(JSONObject().apply {
            // A null msg leaves the key out, because JSONObject.put removes a key given null.
            put("code", code)
            put("msg", msg)
        })
    }

    /**
     * Written into the SDK log file, which MMFileLogger only writes while logging is on.
     */
    fun logEvent(event: JSONObject) {
        MMFileLogger.writeLog(event.toString())
    }

    /**
     * Also false while no auth result exists yet.
     */
    fun isAuthValid(): Boolean = CosmosBeautySDK.authResult?.isSucceed == true
}
