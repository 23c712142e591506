/*
 * Tells frame handling whether a camera frame comes from the front camera.
 */
package com.galravan.beauty.model.datamode

class CameraDataMode(private val frontCamera: Boolean) {
  fun isFrontCamera(): Boolean = frontCamera
}
