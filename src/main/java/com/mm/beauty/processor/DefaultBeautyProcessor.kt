package com.mm.beauty.processor

/**
 * Without a level no beauty value is applied.
 */
class DefaultBeautyProcessor : BeautyProcessor(emptySet())
