// Stand-in for the face-effects engine's context holder.
package com.immomo.doki

import android.content.Context

object DokiContextHolder {
    private lateinit var appContext: Context

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun getAppContext(): Context = appContext
}
