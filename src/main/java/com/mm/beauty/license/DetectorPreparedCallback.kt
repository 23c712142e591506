package com.mm.beauty.license

import com.galravan.beauty.inter.OnBeautyResourcePreparedListener
import com.immomo.cvcenter.DetectorPrepareCallback

/**
 * listener may be null; the result is cached even then.
 */
class DetectorPreparedCallback(private val listener: OnBeautyResourcePreparedListener?) : DetectorPrepareCallback {
    override fun onPrepared(success: Boolean) {
        // Cached before the listener hears of it, so later calls answer without preparing again.
        BeautyResourceState.prepared = success
        listener?.onResult(success)
    }
}
