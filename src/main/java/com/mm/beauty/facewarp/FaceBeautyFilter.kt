/*
 * Extends the face-warp filter so every beauty value change first goes through a processor picked
 * once, at construction, from LevelSetter's level. The superclass only sees the change when that
 * processor accepts it. The FaceBeautyParams it edits is built lazily by FaceBeautyParamsFactory
 * and is also handed out through faceWarpConfig.
 */
package com.mm.beauty.facewarp

import com.immomo.doki.config.IFaceWarpConfig
import com.immomo.doki.media.entity.FaceBeautyParams
import com.mm.beauty.processor.AdvancedBeautyProcessor
import com.mm.beauty.processor.BasicBeautyProcessor
import com.mm.beauty.processor.BeautyProcessor
import com.mm.beauty.processor.DefaultBeautyProcessor
import com.mm.beauty.processor.LevelSetter
import com.mm.beauty.useragent.BeautyLevel
import com.momo.mcamera.mask.facewarp.BeautyFaceWarpFilter

class FaceBeautyFilter : BeautyFaceWarpFilter() {
    private val beautyProcessor: BeautyProcessor = when (LevelSetter.getLevel()) {
        BeautyLevel.LEVEL_BASIC.value -> BasicBeautyProcessor()
        BeautyLevel.LEVEL_LEVEL_ADVANCED.value -> AdvancedBeautyProcessor()
        // Professional gets the same processor as advanced; any unlisted value, including -1, gets
        // the default one.
        BeautyLevel.LEVEL_PROFESSIONAL.value -> AdvancedBeautyProcessor()
        else -> DefaultBeautyProcessor()
    }

    val faceWarpConfig: IFaceWarpConfig by lazy {
        FaceWarpConfigImpl(this)
    }

    val faceBeautyParams: FaceBeautyParams by lazy(FaceBeautyParamsFactory())

    override fun changeFaceBeautyValue(id: String, level: Float) {
        if (beautyProcessor.applyLevel(faceBeautyParams, id, level)) {
            super.changeFaceBeautyValue(id, level)
        }
    }
}
