/*
 * Shared level holder that LookupFilterModule reads to choose its resolver.
 */
package com.mm.beauty.preset

import com.mm.beauty.chain.LevelHolder

object LevelSettings : LevelHolder()
