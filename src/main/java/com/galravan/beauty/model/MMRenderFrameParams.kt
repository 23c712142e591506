package com.galravan.beauty.model

/**
 * What the app hands with each frame: where the frame comes from (a CameraDataMode for the camera)
 * and the size the filters draw at.
 */
class MMRenderFrameParams(
  private val sourceDataMode: Any?,
  private val filterWidth: Int,
  private val filterHeight: Int
) {
  /**
   * Typed Any and may be null, so callers check for a CameraDataMode before using it.
   */
  fun getSourceDataMode(): Any? = sourceDataMode

  fun getFilterWidth(): Int = filterWidth

  fun getFilterHeight(): Int = filterHeight
}
