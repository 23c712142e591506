/*
 * Lookup effect contract: choose the effect by path, then scale it by an intensity annotated 0 to
 * 1.
 */
package com.galravan.beauty.module.lookup

import androidx.annotation.FloatRange

import com.galravan.beauty.module.IModule

interface ILookupModule : IModule {

    fun setEffect(path: String)

    fun setIntensity(@FloatRange(from = 0.0, to = 1.0) value: Float)

}
