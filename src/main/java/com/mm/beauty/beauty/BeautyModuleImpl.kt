/*
 * Applies face beauty values through one FaceBeautyFilter. Values set on the module go straight to
 * the filter. The filter joins or leaves a module chain as that same instance, and a bound
 * CvDetector reads the filter's warp config whenever it detects.
 */
package com.mm.beauty.beauty

import com.galravan.beauty.module.beauty.IBeautyModule
import com.galravan.beauty.module.beauty.SimpleBeautyType
import com.mm.beauty.chain.FilterChainOperator
import com.mm.beauty.detection.CvDetectorAware
import com.mm.beauty.detector.CvDetector
import com.mm.beauty.facewarp.FaceBeautyFilter

class BeautyModuleImpl : IBeautyModule, CvDetectorAware {
    private val filter = FaceBeautyFilter()

    override fun setValue(type: SimpleBeautyType, value: Float) {
        // Passes the type's string id with its value; for example, BIG_EYE arrives as big_eye.
        filter.changeFaceBeautyValue(type.type, value)
    }

    override fun innerChainAdd(chain: FilterChainOperator) {
        chain.addFilter(filter)
    }

    override fun innerChainRemove(chain: FilterChainOperator) {
        chain.removeFilterFromLine(filter)
    }

    /**
     * The detector puts this filter's warp params into each frame it detects.
     */
    override fun bindDetector(detector: CvDetector) {
        detector.faceWarpConfig = filter.faceWarpConfig
    }
}
