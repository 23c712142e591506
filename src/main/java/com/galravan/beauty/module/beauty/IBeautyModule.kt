/*
 * Module contract: set the strength, annotated as 0 to 1, of one SimpleBeautyType effect.
 */
package com.galravan.beauty.module.beauty

import androidx.annotation.FloatRange

import com.galravan.beauty.module.IModule

interface IBeautyModule : IModule {
    /**
     * 设置美颜相关的数值
     */
    fun setValue(type: SimpleBeautyType, @FloatRange(from = 0.0, to = 1.0) value: Float)
}
