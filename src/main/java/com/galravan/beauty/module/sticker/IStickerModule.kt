/*
 * Sticker contract: init takes width, height and front-camera use; addMaskModel loads a mask file,
 * reporting through MaskLoadCallback.
 */
package com.galravan.beauty.module.sticker

import com.galravan.beauty.module.IModule

import java.io.File

interface IStickerModule : IModule {

    fun init(width: Int, height: Int, frontCamera: Boolean)

    fun addMaskModel(faceMaskFilePath: File, callback: MaskLoadCallback)

}
