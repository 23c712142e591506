/*
 * Contract for loading a face mask model file and reporting the result to a callback.
 */
package com.mm.beauty.mask

import com.galravan.beauty.module.sticker.MaskLoadCallback
import java.io.File

internal interface MaskModelLoader {
    fun addMaskModel(faceMaskFilePath: File, callback: MaskLoadCallback)
}
