package com.mm.beauty.sticker

import android.content.Context
import com.momo.mcamera.mask.Mask
import com.momo.mcamera.mask.MaskModel
import com.momo.mcamera.mask.StickerAdjustExtFilter
import org.json.JSONException
import org.json.JSONObject
import java.io.File

object StickerMaskUtils {

    /**
     * Reads the mask's JSON description; null when the file is missing or holds no such JSON.
     */
    fun loadMaskModel(context: Context, file: File): MaskModel? {
        if (!file.isFile) {
            return null
        }
        return try {
            val json = JSONObject(file.readText())
            val distortions = json.optJSONArray("distortionList")
            // A missing distortionList gives an empty list rather than an error.
            val distortionList = (0 until (distortions?.length() ?: 0)).map {
                // The !! holds because the range is empty whenever distortions is null.
                Mask(distortions!!.getJSONObject(it).optInt("triggerType"))
            }
            // modelType is required: without it getInt throws and null is returned. wrapType
            // defaults to 0.
            MaskModel(json.getInt("modelType"), json.optInt("wrapType"), distortionList)
        } catch (e: JSONException) {
            null
        }
    }

    /**
     * Returns the placement values: 0 the scale, 1 and 2 the wrap offsets, 3 and 4 the drawing
     * size, 5 and 6 the translation offsets Y and Z.
     */
    fun computeMaskParams(model: MaskModel, filter: StickerAdjustExtFilter, factor: Int, isAddMask: Boolean): FloatArray {
        if (isAddMask) {
            filter.addMaskModel(model)
        }
        val width = filter.drawWidth.toFloat()
        val height = filter.drawHeight.toFloat()
        // A wrapping mask is centred on the drawing area.
        val wrap = if (model.wrapType > 0) 0.5f else 0f
        // For example, a 720x1280 drawing size with wrapType 1 and factor 10 gives [1, 360, 640,
        // 720, 1280, 128, 10].
        return floatArrayOf(1f, width * wrap, height * wrap, width, height, height * factor / 100f, factor.toFloat())
    }
}
