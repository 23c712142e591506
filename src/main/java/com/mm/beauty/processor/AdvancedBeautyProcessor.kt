/*
 * Allows every SimpleBeautyType's id, so it refuses no value.
 */
package com.mm.beauty.processor

import com.galravan.beauty.module.beauty.SimpleBeautyType

class AdvancedBeautyProcessor : BeautyProcessor(SimpleBeautyType.values().map { it.type }.toSet())
