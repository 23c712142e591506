package com.galravan.beauty.module.sticker

/**
 * Where a detected gesture lies in the frame.
 */
data class DetectRect(val left: Float, val top: Float, val right: Float, val bottom: Float)
