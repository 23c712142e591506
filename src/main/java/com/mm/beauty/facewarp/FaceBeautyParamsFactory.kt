/*
 * Makes a new FaceBeautyParams on every call.
 */
package com.mm.beauty.facewarp

import com.immomo.doki.media.entity.FaceBeautyParams

class FaceBeautyParamsFactory : () -> FaceBeautyParams {
    override fun invoke(): FaceBeautyParams = FaceBeautyParams()
}
