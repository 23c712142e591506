/*
 * Builds an MMPresetFilter for a filter directory, pointing lookupUrl and manifestUrl at
 * lookup.png and manifest.json inside it. MMPresetFilterStore.generateFilter then fills in the
 * rest of the preset. Paths ending in "__macosx" in any letter case give null.
 */
package com.mm.beauty.preset

import android.text.TextUtils

import com.mm.mmutil.app.AppContext
import com.momo.mcamera.filtermanager.MMPresetFilter
import com.momo.mcamera.filtermanager.MMPresetFilterStore

import java.io.File

class DefaultPresetResolver : PresetResolver {
    override fun resolve(file: File): MMPresetFilter? {
        if (null != file && !file.path.toLowerCase().endsWith("__macosx")) {
            val presetFilter = MMPresetFilter(AppContext.getContext()).apply {
                mFilterName = file.name
                lookupUrl = file.path + "/lookup.png"
                manifestUrl = file.path + "/manifest.json"

                if (TextUtils.isEmpty(mFilterName)) {
                    isFilterFileExist = false
                    // This return leaves resolve itself, not just apply, so the store is never
                    // called for an empty name.
                    return null
                }

                isFilterFileExist = true
            }

            MMPresetFilterStore.generateFilter(AppContext.getContext(), file, presetFilter)
            return presetFilter
        }

        return null
    }
}
