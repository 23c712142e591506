// Stand-in for the camera library's face-warp filter. The engine warps from the params that
// detection hands each frame; this stand-in draws nothing.
package com.momo.mcamera.mask.facewarp

import project.android.imageprocessing.filter.BasicFilter

open class BeautyFaceWarpFilter : BasicFilter() {
    open fun changeFaceBeautyValue(id: String, level: Float) {
    }
}
