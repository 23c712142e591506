/*
 * Maps a filter directory to a preset filter, or null if none.
 */
package com.mm.beauty.preset

import com.momo.mcamera.filtermanager.MMPresetFilter

import java.io.File

interface PresetResolver {
    fun resolve(file: File): MMPresetFilter?
}
