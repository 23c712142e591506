/*
 * Loads a mask model on the calling thread, computes placement parameters against the sticker
 * filter, and then posts the result to the main thread. A success call is posted even when loading
 * returns null, so callbacks must handle a null model. The parameter work finishes before the
 * post, so the callback runs only after it.
 */
package com.mm.beauty.mask

import com.galravan.beauty.module.sticker.MaskLoadCallback
import com.immomo.doki.DokiContextHolder
import com.mm.mmutil.task.MomoMainThreadExecutor
import com.momo.mcamera.mask.Mask
import com.momo.mcamera.mask.MaskModel
import com.momo.mcamera.mask.StickerAdjustExtFilter
import com.mm.beauty.sticker.StickerMaskUtils
import java.io.File

internal class ProfessionalMaskModelLoader(private val filter: StickerAdjustExtFilter) : MaskModelLoader {

    override fun addMaskModel(faceMaskFilePath: File, callback: MaskLoadCallback) {
        val maskModel: MaskModel? = StickerMaskUtils.loadMaskModel(DokiContextHolder.getAppContext(), faceMaskFilePath)
        if (maskModel != null) {
            // Model type 6 uses factor 6 and skips adding a mask; every other type uses factor 0
            // and adds one.
            val factor = if (maskModel.modelType == 6) 6 else 0
            val isAddMask = maskModel.modelType != 6
            val maskParams = StickerMaskUtils.computeMaskParams(maskModel, filter, factor, isAddMask)
            // Indexes 5 and 6 are read here, so the returned array needs at least seven entries.
            val translationOffsetY = maskParams[5]
            val translationOffsetZ = maskParams[6]

            val distortionList = maskModel.distortionList
            val distortion: Mask? = if (distortionList != null && distortionList.isNotEmpty()) distortionList[0] else null
            // A null or empty distortion list gives trigger type 0, so the wrap branch can still
            // run when wrapType is positive.
            val triggerType = if (distortionList != null && distortionList.isNotEmpty() && distortion != null) distortion.triggerType else 0
            if (maskModel.wrapType > 0 && triggerType <= 0) {
                val wrapOffsetX = maskParams[1]
                val wrapOffsetY = maskParams[2]
            }
        }

        // This is posted whatever the load outcome, so the callback also fires for files that
        // failed to load.
        MomoMainThreadExecutor.post(MaskLoadSuccessTask(callback, maskModel))
    }

    //主线程调用成功回调
    private class MaskLoadSuccessTask(val callback: MaskLoadCallback, val maskModel: MaskModel?) : Runnable {

        /**
         * Runs on the main thread because it is posted through the main-thread executor.
         */
        override fun run() {
            callback.onMaskLoadSuccess(maskModel)
        }
    }

}
