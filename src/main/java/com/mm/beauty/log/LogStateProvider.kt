/*
 * Provides a boolean read once from preferences at construction (true if unset); setDefaultValue
 * replaces it in memory only.
 */
package com.mm.beauty.log

import com.mm.beauty.license.ValueProvider
import com.mm.beauty.prefs.BeautyPrefs

class LogStateProvider : ValueProvider {
    private var defaultValue = BeautyPrefs.prefs.getBoolean("key_log_state", true)

    fun setDefaultValue(value: Boolean) {
        defaultValue = value
    }

    override fun provide(env: Any?): Any = defaultValue
}
