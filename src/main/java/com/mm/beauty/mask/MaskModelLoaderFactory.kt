/*
 * Chooses which mask loader to build from the level held by the inherited holder.
 */
package com.mm.beauty.mask

import com.momo.mcamera.mask.StickerAdjustExtFilter
import com.mm.beauty.chain.LevelHolder
import com.mm.beauty.useragent.BeautyLevel

internal object MaskModelLoaderFactory : LevelHolder() {

    fun createMaskModelLoader(stickerAdjustExtFilter: StickerAdjustExtFilter): MaskModelLoader {
        return when (getLevel()) {
            // Only the professional level gets a working loader; any other level value falls
            // through to the no-op loader, whose callback is never called.
            BeautyLevel.LEVEL_PROFESSIONAL.value -> ProfessionalMaskModelLoader(stickerAdjustExtFilter)
            else -> NoopMaskModelLoader(stickerAdjustExtFilter)
        }
    }
}
