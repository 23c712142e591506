// Stand-in for the app utility library's context holder.
package com.mm.mmutil.app

import android.content.Context

object AppContext {
    private lateinit var context: Context

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun getContext(): Context = context

    @JvmStatic
    fun getPackageName(): String = context.packageName
}
