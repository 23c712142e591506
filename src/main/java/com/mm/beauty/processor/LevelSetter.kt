package com.mm.beauty.processor

import com.mm.beauty.chain.LevelHolder

/**
 * The level FaceBeautyFilter picks its processor by.
 */
object LevelSetter : LevelHolder()
