package com.mm.beauty.model

import com.immomo.cvcenter.CVCenter
import com.mm.beauty.detection.ModelLoadCallback

class CvModelLoader {
    /**
     * Answers the model paths the CV service prepared, null when none were prepared.
     */
    fun loadModels(callback: ModelLoadCallback) {
        // Calls back at once on the caller's thread.
        callback.onModelLoaded(CVCenter.getInstance().getModelPaths())
    }
}
