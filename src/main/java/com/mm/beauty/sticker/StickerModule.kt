/*
 * Wraps one StickerAdjustExtFilter for a filter chain and loads face mask models on a background
 * thread. init configures the filter once with draw size, camera direction and listeners.
 * innerChainAdd starts a fresh "MaskThread" and adds the filter, and innerChainRemove removes the
 * filter and stops the thread. addMaskModel posts loading to that thread, so it does nothing
 * before innerChainAdd or after innerChainRemove. Gesture events from the filter go to
 * gestureCallback when one is set.
 */
package com.mm.beauty.sticker

import android.os.Handler
import android.os.HandlerThread

import com.galravan.beauty.module.IMMRenderModuleManager
import com.galravan.beauty.module.sticker.DetectRect
import com.galravan.beauty.module.sticker.IStickerModule
import com.galravan.beauty.module.sticker.MaskLoadCallback
import com.immomo.doki.DokiContextHolder
import com.mm.beauty.chain.FilterChainOperator
import com.mm.beauty.mask.MaskModelLoaderFactory
import com.momo.mcamera.mask.Sticker
import com.momo.mcamera.mask.StickerAdjustExtFilter

import java.io.File

class StickerModule : IStickerModule {
    /**
     * Although lazy, it is created during construction, because the maskModelLoader initializer
     * reads it.
     */
    val mStickerAdjustExtFilter: StickerAdjustExtFilter by lazy { StickerAdjustExtFilter(DokiContextHolder.getAppContext()) }

    var thread: HandlerThread? = null
    var handler: Handler? = null

    /**
     * Never reset, so later init calls with another size or camera direction are ignored.
     */
    var initialized: Boolean = false
    var gestureCallback: IMMRenderModuleManager.IDetectGestureCallback? = null

    private val maskModelLoader = MaskModelLoaderFactory.createMaskModelLoader(mStickerAdjustExtFilter)

    fun getFilter(): StickerAdjustExtFilter = mStickerAdjustExtFilter

    override fun init(width: Int, height: Int, frontCamera: Boolean) {
        if (initialized) {
            return
        }

        mStickerAdjustExtFilter.apply {
            // 开启优化
            setIsUseStickerOptimization(true)

            // 给sticker提供绘制宽高
            setScaleWidth(width)
            setScaleHeight(height)

            setDefaultCameraDirection(frontCamera)

            // sticker播放结束的回调
            setFinishListener(NoOpFinishListener)

            // 手势检测的回调
            setGestureDetectedListener(GestureCallbackAdapter())
        }

        initialized = true
    }

    override fun innerChainAdd(chain: FilterChainOperator) {
        // Releasing first quits any thread left from an earlier add, so only one mask thread runs.
        releaseThread()
        thread = HandlerThread("MaskThread").also {
            it.start()
        }
        // The thread is started before its looper is read, which the Handler needs.
        handler = Handler(thread!!.looper)

        chain.addFilter(mStickerAdjustExtFilter)
    }

    override fun innerChainRemove(chain: FilterChainOperator) {
        mStickerAdjustExtFilter.also {
            chain.removeFilterFromLine(it)
        }

        releaseThread()
    }

    override fun addMaskModel(faceMaskFilePath: File, callback: MaskLoadCallback) {
        // With no handler the request is dropped and the callback is never invoked.
        handler?.post {
            maskModelLoader.addMaskModel(faceMaskFilePath, callback)
        }
    }

    object NoOpFinishListener : StickerAdjustExtFilter.StickerMaskFinishListener {
        override fun stickerRenderFinished(i: Int, sticker: Sticker?) {

        }
    }

    /**
     * Inner, so each event reads the current gestureCallback, including one set after init.
     */
    inner class GestureCallbackAdapter : StickerAdjustExtFilter.GestureDetectedListener {
        override fun onPreGestureAdded(gesture: String?) {
            // empty
        }

        override fun gestureMiss() {
            gestureCallback?.onGestureMiss()
        }

        override fun gestureDetected(gesture: String, rect: DetectRect) {
            gestureCallback?.onDetectGesture(gesture, rect)
        }
    }

    fun releaseThread() {
        // Clearing the handler first stops new posts; quit discards loads still queued.
        handler = null
        thread?.quit()
        thread = null
    }
}
