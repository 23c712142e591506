package com.mm.beauty.license

/**
 * Process-wide, so a cached answer outlives any single SDK call.
 */
object BeautyResourceState {
    /**
     * Null until a detector preparation answered; then its result.
     */
    @Volatile
    var prepared: Boolean? = null
}
