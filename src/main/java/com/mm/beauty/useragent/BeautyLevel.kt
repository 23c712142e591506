package com.mm.beauty.useragent

/**
 * LEVEL_DEFAULT uses -1 so it cannot collide with the real levels 1 to 3.
 */
enum class BeautyLevel(val value: Int) {
    LEVEL_DEFAULT(-1), //默认
    LEVEL_BASIC(1), //基础
    LEVEL_LEVEL_ADVANCED(2), //高级
    LEVEL_PROFESSIONAL(3) //专业
}
