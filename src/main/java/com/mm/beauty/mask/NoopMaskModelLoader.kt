/*
 * Loader for every non-professional level: it ignores the file and the filter, and it never calls
 * the callback.
 */
package com.mm.beauty.mask

import com.galravan.beauty.module.sticker.MaskLoadCallback
import com.momo.mcamera.mask.StickerAdjustExtFilter
import java.io.File

internal class NoopMaskModelLoader(stickerAdjustExtFilter: StickerAdjustExtFilter) : MaskModelLoader {
    override fun addMaskModel(faceMaskFilePath: File, callback: MaskLoadCallback) {
    }

}
