/*
 * Allows only five types: whitening, smoothing, big eye, thin face and ruddy.
 */
package com.mm.beauty.processor

import com.galravan.beauty.module.beauty.SimpleBeautyType

class BasicBeautyProcessor : BeautyProcessor(
    listOf(
        SimpleBeautyType.SKIN_WHITENING,
        SimpleBeautyType.SKIN_SMOOTH,
        SimpleBeautyType.BIG_EYE,
        SimpleBeautyType.THIN_FACE,
        SimpleBeautyType.RUDDY
    ).map { it.type }.toSet()
)
