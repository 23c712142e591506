package com.mm.beauty.processor

import com.immomo.doki.media.entity.FaceBeautyParams

abstract class BeautyProcessor(private val allowedIds: Set<String>) {
    /**
     * Writes the value into the params only when this level allows the id.
     */
    fun applyLevel(params: FaceBeautyParams, id: String, level: Float): Boolean {
        if (id !in allowedIds) {
            // A refused id leaves params unchanged.
            return false
        }
        // Overwrites an earlier value for the same id.
        params.values[id] = level
        return true
    }
}
