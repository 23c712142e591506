package com.mm.beauty.chain

import com.core.glcore.cv.MMCVInfo
import com.galravan.beauty.model.MMRenderFrameParams
import com.momo.mcamera.mask.FaceDetectSingleLineGroup
import project.android.imageprocessing.filter.BasicFilter

/**
 * The modules' filter line; it is its own chain group, so modules add and remove their filters on
 * it directly.
 */
class FilterChainOperator : FaceDetectSingleLineGroup() {

    fun getChainGroup(): FilterChainOperator = this

    fun addFilter(filter: BasicFilter) {
        add(filter)
    }

    /**
     * The info is stored before the texture is pushed, so it belongs to this frame when drawing
     * starts.
     */
    fun render(inputTexture: Int, renderFrameParams: MMRenderFrameParams, mmcvInfo: MMCVInfo?) {
        this.mmcvInfo = mmcvInfo
        newTextureReady(inputTexture)
    }

    /**
     * The group itself holds the texture its line drew last.
     */
    fun getOutput(): BasicFilter = this
}
