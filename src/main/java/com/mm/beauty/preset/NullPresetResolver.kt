/*
 * Resolves every directory to null, so LookupFilterModule installs an empty NormalFilter.
 */
package com.mm.beauty.preset

import com.momo.mcamera.filtermanager.MMPresetFilter

import java.io.File

class NullPresetResolver : PresetResolver {
    override fun resolve(file: File): MMPresetFilter? {
        return null
    }
}
