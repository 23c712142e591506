// Stand-in for the device-data library: the device id is made once and kept in the app's
// preferences.
package com.mm.mdata

import android.content.Context
import java.util.UUID

object MData {
    @Synchronized
    fun getMmuid(context: Context): String {
        val prefs = context.getSharedPreferences("mm_data", Context.MODE_PRIVATE)
        return prefs.getString("mmuid", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("mmuid", it).commit()
        }
    }
}
