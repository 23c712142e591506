// Stand-in for the camera library's preset filter description.
package com.momo.mcamera.filtermanager

import android.content.Context

class MMPresetFilter(context: Context) {
    var mFilterName: String? = null
    var lookupUrl: String? = null
    var manifestUrl: String? = null
    var isFilterFileExist = false

    /**
     * The paths of the preset's files, one unit each.
     */
    var processUnits: List<String> = emptyList()
}
