// Stand-in for the camera library's sticker filter: it keeps its settings, the masks added to it
// and the listeners it is given; the gesture listener is where the engine reports gestures.
package com.momo.mcamera.mask

import android.content.Context
import com.galravan.beauty.module.sticker.DetectRect
import project.android.imageprocessing.filter.BasicFilter
import java.util.concurrent.CopyOnWriteArrayList

class StickerAdjustExtFilter(context: Context) : BasicFilter() {
    var drawWidth = 0
        private set
    var drawHeight = 0
        private set
    var frontCamera = true
        private set
    // Where the engine would report a finished sticker; nothing plays here.
    private var finishListener: StickerMaskFinishListener? = null
    var gestureListener: GestureDetectedListener? = null
        private set
    val maskModels = CopyOnWriteArrayList<MaskModel>()

    /**
     * Nothing is drawn, so there is nothing to optimise.
     */
    fun setIsUseStickerOptimization(use: Boolean) {
    }

    fun setScaleWidth(width: Int) {
        drawWidth = width
    }

    fun setScaleHeight(height: Int) {
        drawHeight = height
    }

    fun setDefaultCameraDirection(front: Boolean) {
        frontCamera = front
    }

    fun switchCamera(front: Boolean) {
        frontCamera = front
    }

    fun setFinishListener(listener: StickerMaskFinishListener) {
        finishListener = listener
    }

    fun setGestureDetectedListener(listener: GestureDetectedListener) {
        gestureListener = listener
    }

    fun addMaskModel(model: MaskModel) {
        maskModels.add(model)
    }

    interface StickerMaskFinishListener {
        fun stickerRenderFinished(i: Int, sticker: Sticker?)
    }

    interface GestureDetectedListener {
        fun gestureDetected(gesture: String, rect: DetectRect)
        fun gestureMiss()
        fun onPreGestureAdded(gesture: String?)
    }
}
