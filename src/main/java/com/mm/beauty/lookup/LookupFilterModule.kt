/*
 * Swaps a lookup colour filter in and out of a filter chain, given a filter directory path. The
 * resolver is picked once from the LevelSettings level: basic, advanced and professional get
 * DefaultPresetResolver, and other levels get NullPresetResolver, which always leads to an empty
 * NormalFilter. innerChainAdd must run before setEffect, because setEffect does nothing while no
 * chain is stored. Each accepted effect removes the previous filter, adds the new one, records its
 * path and resets intensity to 0, so setIntensity then controls the blend.
 */
package com.mm.beauty.lookup

import androidx.annotation.FloatRange

import com.galravan.beauty.module.lookup.ILookupModule
import com.mm.beauty.chain.FilterChainOperator
import com.mm.beauty.preset.DefaultPresetResolver
import com.mm.beauty.preset.LevelSettings
import com.mm.beauty.preset.NullPresetResolver
import com.mm.beauty.preset.PresetResolver
import com.mm.beauty.useragent.BeautyLevel
import com.mm.mmutil.app.AppContext
import com.momo.mcamera.filtermanager.MMFilter
import com.momo.mcamera.mask.NormalFilter

import java.io.File

import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.filter.SingleLineGroupFilter

class LookupFilterModule : ILookupModule {
    /**
     * Lazy, so the level is read on the first resolve call; later level changes are not seen.
     */
    private val presetResolver: PresetResolver by lazy {
        when (LevelSettings.getLevel()) {
            BeautyLevel.LEVEL_BASIC.value,
            BeautyLevel.LEVEL_LEVEL_ADVANCED.value,
            BeautyLevel.LEVEL_PROFESSIONAL.value -> DefaultPresetResolver()
            else -> NullPresetResolver()
        }
    }

    var filter: BasicFilter? = null
    var effectPath: String? = null
    var chainOperator: FilterChainOperator? = null

    override fun setEffect(path: String) {
        // The previous filter stays in place when there is no chain, the path is empty, the path
        // equals the current effect, or the path does not exist.
        if (null == chainOperator
            || path.isEmpty()
            || path == effectPath
        ) {
            return
        }

        val file = File(path)

        if (!file.exists()) {
            return
        }

        // 移除旧的效果
        filter?.let {
            // The old filter is removed before resolving, so a failed resolve still replaces it
            // with an empty NormalFilter.
            chainOperator?.let { operator ->
                operator.removeFilterFromLine(it)
            }
        }

        // 解析滤镜目录
        val presetFilter = presetResolver.resolve(file)

        // 生成新的滤镜实例
        val newFilter = when {
            // One existing file, either lookup or manifest, is enough to build the group filter;
            // an empty filter is used only when both are missing.
            null == presetFilter -> {
                // 生成一个空的滤镜
                NormalFilter()
            }
            (null == presetFilter.lookupUrl || !File(presetFilter.lookupUrl).exists())
                    && (null == presetFilter.manifestUrl || !File(presetFilter.manifestUrl).exists()) -> {
                // 生成一个空的滤镜
                NormalFilter()
            }
            else -> {
                SingleLineGroupFilter(
                    MMFilter.getFilterGroupByUnits(
                        presetFilter.processUnits,
                        AppContext.getContext()
                    )
                )
            }
        }

        // 更正成员变量的引用
        this.filter = newFilter
        chainOperator?.let {
            it.addFilter(newFilter)
        }
        // Storing the path makes a repeat call with the same path return early.
        this.effectPath = path

        (filter as? SingleLineGroupFilter)?.setIntensity(0f)
    }

    /**
     * Only a SingleLineGroupFilter reacts; an empty NormalFilter ignores the value.
     */
    override fun setIntensity(@FloatRange(from = 0.0, to = 1.0) value: Float) {
        (filter as? SingleLineGroupFilter)?.setIntensity(value)
    }

    override fun innerChainAdd(chain: FilterChainOperator) {
        this.chainOperator = chain
    }

    /**
     * filter, effectPath and chainOperator are kept, so a later setEffect with the same path is
     * skipped.
     */
    override fun innerChainRemove(chain: FilterChainOperator) {
        filter?.let {
            chain.removeFilterFromLine(it)
        }
    }
}
