/*
 * Builds each frame's MMCVInfo from the rotation degree and the current face warp config, but only
 * once model paths have been set.
 */
package com.mm.beauty.detector

import com.core.glcore.cv.MMCVInfo
import com.galravan.beauty.model.MMRenderFrameParams
import com.immomo.doki.config.IFaceWarpConfig

class CvDetector {
    private var modelPaths: Array<String>? = null

    @Volatile
    var faceWarpConfig: IFaceWarpConfig? = null

    fun setModelPaths(paths: Array<String>) {
        modelPaths = paths
    }

    /**
     * Nothing is detected until the models are set.
     */
    fun detect(renderFrameParams: MMRenderFrameParams, degree: Int): MMCVInfo? {
        if (modelPaths == null) {
            return null
        }
        return MMCVInfo(degree, faceWarpConfig?.transformFaceWarpConfig())
    }
}
