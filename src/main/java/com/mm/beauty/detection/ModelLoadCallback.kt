/*
 * Receives the model file paths, or null when none were prepared.
 */
package com.mm.beauty.detection

interface ModelLoadCallback {
    fun onModelLoaded(paths: Array<out String>?)
}
