// Stand-in for the CV resource service, which fetches the detector models: it writes blank
// placeholder files (empty, not models) for the face detector (two) and the object detector (one)
// into the app's files folder and answers success.
package com.immomo.cvcenter

import android.content.Context
import java.io.File

interface CVInitListener {
    fun onInitResult(success: Boolean)
}

interface DetectorPrepareCallback {
    fun onPrepared(success: Boolean)
}

class CVCenter private constructor() {
    private lateinit var context: Context

    @Volatile
    private var modelPaths: Array<String>? = null

    fun init(context: Context, listener: CVInitListener) {
        this.context = context.applicationContext
        listener.onInitResult(true)
    }

    /**
     * The same three placeholders are written whatever detector types are asked for.
     */
    fun prepareDetector(callback: DetectorPrepareCallback, types: IntArray) {
        val dir = File(context.filesDir, "cv_models").apply { mkdirs() }
        modelPaths = arrayOf("face_detect.model", "face_align.model", "object_detect.model")
            .map { File(dir, it).apply { createNewFile() }.absolutePath }
            .toTypedArray()
        callback.onPrepared(true)
    }

    /**
     * The prepared model paths, face detector first; null before a preparation.
     */
    fun getModelPaths(): Array<String>? = modelPaths

    companion object {
        private val instance = CVCenter()

        fun getInstance(): CVCenter = instance
    }
}
