// Stand-in for the camera library's face-detect filter line, which hands each frame's detection to
// its filters.
package com.momo.mcamera.mask

import com.core.glcore.cv.MMCVInfo
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.filter.SingleLineGroupFilter

open class FaceDetectSingleLineGroup : SingleLineGroupFilter(emptyList()) {
    @Volatile
    var mmcvInfo: MMCVInfo? = null

    fun add(filter: BasicFilter) {
        filters.add(filter)
    }

    fun removeFilterFromLine(filter: BasicFilter) {
        filters.remove(filter)
    }

    fun destroy() {
        filters.clear()
    }
}
