package com.mm.beauty.chain

import com.core.glcore.cv.MMCVInfo
import com.galravan.beauty.model.MMRenderFrameParams
import com.mm.beauty.filter.FilterGroupHost
import com.momo.mcamera.mask.FaceDetectSingleLineGroup
import project.android.imageprocessing.filter.BasicFilter

/**
 * The modules' filter line; it is its own chain group, so modules may cast it to either host type.
 */
class FilterChainOperator : FaceDetectSingleLineGroup(), FilterGroupHost {

    fun getChainGroup(): FilterChainOperator = this

    override fun addFilter(filter: BasicFilter) {
        add(filter)
    }

    fun render(inputTexture: Int, renderFrameParams: MMRenderFrameParams, mmcvInfo: MMCVInfo?) {
        this.mmcvInfo = mmcvInfo
        newTextureReady(inputTexture)
    }

    /**
     * The group itself holds the texture its line drew last.
     */
    fun getOutput(): BasicFilter = this
}
