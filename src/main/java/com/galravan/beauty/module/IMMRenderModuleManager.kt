/*
 * Describes a render pipeline: prepare sets camera mode and optional CV-model, gesture and face
 * callbacks, modules are registered into or removed from the chain, and renderFrame maps an input
 * texture id to an int result.
 */
package com.galravan.beauty.module

import com.core.glcore.cv.MMCVInfo
import com.galravan.beauty.model.MMRenderFrameParams
import com.galravan.beauty.module.sticker.DetectRect

interface IMMRenderModuleManager {
  fun prepare(
    isCameraMode: Boolean,
    onCVModelStatusListener: CVModelStatusListener? = null,
    deteGestureCallback: IDetectGestureCallback? = null,
    detectFaceCallback: IDetectFaceCallback? = null
  )

  interface CVModelStatusListener {
    fun onCvModelStatus(loadCvModelSuccess: Boolean)
  }

  fun renderFrame(inputTexture: Int, renderFrameParams: MMRenderFrameParams): Int
  fun registerModule(module: IModule)
  fun unRegisterModule(module: IModule)

  fun destroyModuleChain()
  fun release()

  interface IDetectFaceCallback {
    fun onDetectHead(info: MMCVInfo?)
  }

  interface IDetectGestureCallback {
    fun onDetectGesture(type: String, detect: DetectRect)
    fun onGestureMiss();
  }
}
