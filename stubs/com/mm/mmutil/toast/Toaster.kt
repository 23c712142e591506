// Stand-in for the app utility library's toaster; the SDK shows no toast through it, so enabling
// only keeps the context toasts would be shown with.
package com.mm.mmutil.toast

import android.content.Context

object Toaster {
    private var context: Context? = null

    fun doEnable(context: Context) {
        this.context = context.applicationContext
    }
}
