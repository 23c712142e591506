/*
 * Callback that receives a mask model once it has loaded.
 */
package com.galravan.beauty.module.sticker;

import com.momo.mcamera.mask.MaskModel;

public interface MaskLoadCallback {
    void onMaskLoadSuccess(MaskModel maskModel);
}
