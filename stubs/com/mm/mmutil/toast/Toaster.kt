// Stand-in for the app utility library's toaster; the SDK shows no toast through it, so there is
// nothing to enable.
package com.mm.mmutil.toast

import android.content.Context

object Toaster {
    fun doEnable(context: Context) {
    }
}
