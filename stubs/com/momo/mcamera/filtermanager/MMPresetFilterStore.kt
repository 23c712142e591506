// Stand-in for the camera library's preset store.
package com.momo.mcamera.filtermanager

import android.content.Context
import java.io.File

object MMPresetFilterStore {
    /**
     * A unit for each of the folder's lookup.png and manifest.json that exists.
     */
    fun generateFilter(context: Context, folder: File, preset: MMPresetFilter) {
        preset.processUnits = listOf("lookup.png", "manifest.json")
            .map { File(folder, it) }
            .filter { it.exists() }
            .map { it.path }
    }
}
