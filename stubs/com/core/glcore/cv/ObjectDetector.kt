// Stand-in for the CV engine's object detector: it keeps the model path it is given.
package com.core.glcore.cv

object ObjectDetector {
    @Volatile
    var modelPath: String? = null
        private set

    fun getInstance(): ObjectDetector = this

    fun loadModel(path: String) {
        modelPath = path
    }
}
