/*
 * Adapts FaceBeautyFilter to IFaceWarpConfig; its transform call returns the filter's lazily built
 * FaceBeautyParams, the same instance the filter's processor edits.
 */
package com.mm.beauty.facewarp

import com.immomo.doki.config.IFaceWarpConfig
import com.immomo.doki.media.entity.FaceBeautyParams

class FaceWarpConfigImpl(private val beautyFilter: FaceBeautyFilter) : IFaceWarpConfig {
    override fun clearFaceWarp() {

    }

    override fun changeFaceWarpValue(id: String, value: Float) {

    }

    override fun getFaceWarpValue(id: String): Float {
        return -1F
    }

    override fun transformFaceWarpConfig(): FaceBeautyParams {
        return beautyFilter.faceBeautyParams
    }

}
