// Stand-in for the face-effects engine's face-warp configuration.
package com.immomo.doki.config

import com.immomo.doki.media.entity.FaceBeautyParams

interface IFaceWarpConfig {
    fun clearFaceWarp()
    fun changeFaceWarpValue(id: String, value: Float)
    fun getFaceWarpValue(id: String): Float
    fun transformFaceWarpConfig(): FaceBeautyParams
}
