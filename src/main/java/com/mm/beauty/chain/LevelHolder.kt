/*
 * Holds a level that starts at LEVEL_DEFAULT and accepts one assignment; @Volatile makes it
 * visible across threads.
 */
package com.mm.beauty.chain

import com.mm.beauty.useragent.BeautyLevel

open class LevelHolder {
    @Volatile
    private var level : Int = BeautyLevel.LEVEL_DEFAULT.value

    // Only the first level set is kept.
    fun setLevel(level : Int) {
        // A later call still succeeds if the earlier one passed LEVEL_DEFAULT's value.
        if (this.level != BeautyLevel.LEVEL_DEFAULT.value) return
        this.level = level
    }

    fun getLevel() : Int {
        return level
    }
}
