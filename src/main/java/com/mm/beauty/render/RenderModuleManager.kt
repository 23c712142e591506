/*
 * Coordinates beauty and sticker modules around one shared filter chain and CV detector, and
 * renders each frame through them. prepare loads CV models and, in camera mode, starts the
 * orientation sensor; registerModule and unRegisterModule attach modules to the chain and raise
 * flags. renderFrame then recomputes whether detection is needed, detects heads, finishes sticker
 * setup and renders the chain, returning the input texture when inner beauty is off or rendering
 * throws. The last render thread is recorded, and destroyModuleChain must run on it. release stops
 * the sensor and may force a log upload.
 */
package com.mm.beauty.render

import android.util.Log
import com.core.glcore.cv.MMCVInfo
import com.core.glcore.cv.ObjectDetector
import com.galravan.beauty.model.MMRenderFrameParams
import com.galravan.beauty.model.datamode.CameraDataMode
import com.galravan.beauty.module.IMMRenderModuleManager
import com.galravan.beauty.module.IModule
import com.galravan.beauty.module.beauty.IBeautyModule
import com.mm.beauty.detector.CvDetector
import com.mm.beauty.detection.CvDetectorAware
import com.mm.beauty.detection.ModelLoadCallback
import com.mm.beauty.model.CvModelLoader
import com.mm.beauty.module.registry.ModuleRegistry
import com.mm.beauty.mmfile.AuthErrorReporter
import com.mm.beauty.mmfile.MMFileLogger
import com.mm.beauty.chain.FilterChainOperator
import com.mm.beauty.orientation.OrientationSensor
import com.mm.beauty.orientation.RotationController
import com.mm.beauty.sticker.StickerModule
import com.mm.mmutil.app.AppContext
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

class RenderModuleManager : IMMRenderModuleManager {
    /**
     * Created on first use; registration, rendering and destroyModuleChain all work on this one
     * operator and its chain group.
     */
    private val filterChainOperator: FilterChainOperator by lazy { FilterChainOperator() }
    /**
     * Bound into every CvDetectorAware module and also used by detectHeads; it receives the first
     * two model paths.
     */
    private val cvDetector = CvDetector()
    private val modelLoader = CvModelLoader()

    /**
     * Registration is synchronized but renderFrame iterates without the lock; a copy-on-write list
     * gives each iteration a stable snapshot.
     */
    private val modules: CopyOnWriteArrayList<IModule> by lazy { CopyOnWriteArrayList() }

    /**
     * Last camera facing applied to stickers; starts true to match the default direction stickers
     * get in updateModules.
     */
    private var frontCamera: Boolean = true

    /**
     * Id of the last rendering thread; 0 means none recorded, which lets destroyModuleChain run
     * from any thread.
     */
    private var renderThreadId: Long = 0

    @Volatile
    private var chainInitialized = false
    @Volatile
    private var moduleChanged = false
    private var detectionEnabled = false

    private var gestureCallback: IMMRenderModuleManager.IDetectGestureCallback? = null
    private var faceCallback: IMMRenderModuleManager.IDetectFaceCallback? = null
    private var orientationListener: RotationController? = null
    /**
     * Set by prepare; gates sensor teardown in release and use of rotation in detectHeads.
     */
    private var cameraMode: Boolean = true


    init {
        // Construction still proceeds after logging the event.
        if (!AuthErrorReporter.isAuthValid()) {
            AuthErrorReporter.logEvent(JSONObject().apply {
                put("logType", 1)
            })
        }
    }

    override fun prepare(
        isCameraMode: Boolean,
        onCVModelStatusListener: IMMRenderModuleManager.CVModelStatusListener?,
        deteGestureCallback: IMMRenderModuleManager.IDetectGestureCallback?,
        detectFaceCallback: IMMRenderModuleManager.IDetectFaceCallback?
    ) {
        cameraMode = isCameraMode
        gestureCallback = deteGestureCallback
        faceCallback = detectFaceCallback
        // Exactly three paths are expected: the first two go to cvDetector, the third to
        // ObjectDetector. Any other count, or null, skips loading and reports false to the
        // listener.
        modelLoader.loadModels(object : ModelLoadCallback {
            override fun onModelLoaded(paths: Array<out String>?) {
                if (paths?.size == 3) {
                    cvDetector.setModelPaths(arrayOf(paths[0], paths[1]))
                    ObjectDetector.getInstance().loadModel(paths[2])
                }
                onCVModelStatusListener?.onCvModelStatus(paths?.size == 3)
            }
        })
        if (isCameraMode) {
            // The sensor listener is created once until release, so repeated prepare calls don't
            // stack callbacks.
            if (orientationListener == null) {
                orientationListener = RotationController()
                OrientationSensor.getInstance(AppContext.getContext()).apply {
                    // The callback is attached only when sensor and manager exist, but listening
                    // starts either way.
                    if (sensor != null && sensorManager != null) {
                        callback = orientationListener
                    }
                    startListening()
                }
            }
        }
    }

    /**
     * Sensor teardown depends on the mode of the last prepare; clearing orientationListener lets a
     * later prepare create a new one.
     */
    override fun release() {
        if (cameraMode) {
            OrientationSensor.getInstance(AppContext.getContext()).apply {
                if (listening) {
                    stopListening()
                }
            }
            OrientationSensor.instance?.release()
            orientationListener = null
        }
        if (ModuleRegistry.logProvider().provide(null) as Boolean) {
            MMFileLogger.forceUpload()
        }
    }

    @Synchronized
    override fun destroyModuleChain() {
        // Throws after reporting -1004 when called off the recorded render thread; with none
        // recorded any thread may call.
        if (renderThreadId != 0L) {
            renderThreadId.takeIf {
                it != Thread.currentThread().id
            }?.run {
                AuthErrorReporter.report(-1004, "未在渲染线程调用 destroyModuleChain")
                throw IllegalThreadStateException("需要在渲染线程调用！")
            }
        }
        // Resetting to 0 lets the next renderFrame adopt whatever thread it runs on without a
        // mismatch log.
        renderThreadId = 0
        filterChainOperator.getChainGroup().destroy()
    }

    override fun renderFrame(
        inputTexture: Int,
        renderFrameParams: MMRenderFrameParams
    ): Int {
        // A missing provider, or false for mm_inner_beau, passes the input texture through
        // untouched.
        val innerBeautyEnabled = if (ModuleRegistry.beautyProvider() != null) {
            ModuleRegistry.beautyProvider()!!.provide("mm_inner_beau") as Boolean
        } else {
            false
        }
        if (!innerBeautyEnabled) {
            return inputTexture
        }
        // A thread change is only logged, not rejected; the new thread then becomes the recorded
        // one.
        renderThreadId.takeIf {
            val current = Thread.currentThread()
            it != 0L && it != current.id
        }?.run {
            Log.e("beauty-render", "和上一次渲染线程 ID 不一致，请检查逻辑")
        }
        renderThreadId = Thread.currentThread().id
        // Detection runs first because render consumes its MMCVInfo. Any throwable is reported as
        // -1005 and the unprocessed input texture is returned.
        try {
            val mmcvInfo: MMCVInfo? = detectHeads(renderFrameParams)
            updateModules(renderFrameParams)
            filterChainOperator.render(inputTexture, renderFrameParams, mmcvInfo)
        } catch (e: Throwable) {
            e.printStackTrace()
            AuthErrorReporter.report(-1005, e.message)
            return inputTexture
        }
        return filterChainOperator.getOutput().textureId
    }


    @Synchronized
    override fun registerModule(module: IModule) {
        // Duplicates are ignored, so a module is never added to the chain twice.
        if (modules.contains(module)) {
            return
        }
        if (module is CvDetectorAware) {
            module.bindDetector(cvDetector)
        }
        module.innerChainAdd(filterChainOperator.getChainGroup())
        modules.add(module)
        val isStickerModule = module is StickerModule
        // The sticker takes whatever gesture callback prepare stored so far; registering before
        // prepare leaves it null.
        if ( isStickerModule) {
            chainInitialized = false;
            (module as StickerModule).gestureCallback = gestureCallback
        }
        if (isStickerModule || module is IBeautyModule) {
            moduleChanged = true;
        }
    }

    @Synchronized
    override fun unRegisterModule(module: IModule) {
        // Unknown modules are ignored; chainInitialized is not touched on removal.
        if (modules.contains(module)) {
            module.innerChainRemove(filterChainOperator.getChainGroup())
            modules.remove(module)
            if (module is StickerModule || (module is IBeautyModule)) {
                moduleChanged = true;
            }
        }
    }

    private fun detectHeads(
        renderFrameParams: MMRenderFrameParams
    ): MMCVInfo? {
        // Recomputing only after a relevant change keeps the any() scan off most frames; no
        // sticker or beauty module means null is returned.
        if (moduleChanged) {
            moduleChanged = false
            detectionEnabled = modules.any { it is StickerModule || it is IBeautyModule }
        }
        if (detectionEnabled) {
            // Rotation is used only in camera mode once prepare created the listener; otherwise
            // detection gets 0 degrees.
            val degree = if (cameraMode && orientationListener != null) orientationListener!!.rotation.toInt() else 0
            val mmcvInfo = cvDetector.detect(renderFrameParams, degree)
            // The face callback fires only when detection returned non-null info.
            faceCallback?.let { callback ->
                mmcvInfo?.let { callback.onDetectHead(it) }
            }
            return mmcvInfo
        }
        return null
    }

    /**
     * The first pass after a sticker registers configures each sticker not yet initialized with
     * the frame's filter size and camera facing. The initialized flag leaves already configured
     * stickers alone. Afterwards, any change in camera facing switches every sticker's filter.
     */
    private fun updateModules(renderFrameParams: MMRenderFrameParams) {
        if (!chainInitialized) {
            // This local is separate from the field and stays true when the source is not camera
            // data.
            var frontCamera = true
            for (module in modules) {
                if (module is StickerModule) {
                    val mode = renderFrameParams.getSourceDataMode()
                    if (mode is CameraDataMode) {
                        frontCamera = mode.isFrontCamera()
                    }
                    val width = renderFrameParams.getFilterWidth()
                    val height = renderFrameParams.getFilterHeight()
                    if (module.initialized) {
                        continue
                    }
                    module.getFilter().setIsUseStickerOptimization(true)
                    module.getFilter().setScaleWidth(width)
                    module.getFilter().setScaleHeight(height)
                    module.getFilter().setDefaultCameraDirection(frontCamera)
                    module.getFilter().setFinishListener(StickerModule.NoOpFinishListener)
                    module.getFilter().setGestureDetectedListener(module.GestureCallbackAdapter())
                    module.initialized = true
                }
            }
            // Set only after the loop, so every sticker registered before this frame is covered.
            chainInitialized = true
        }
        val frameParamsDataMode = renderFrameParams.getSourceDataMode()
        if (frameParamsDataMode is CameraDataMode) {
            // Compares against the field, which starts true; for example, a first frame from the
            // back camera calls switchCamera(false) on every sticker and stores false.
            if (frameParamsDataMode.isFrontCamera() != frontCamera) {
                frontCamera = frameParamsDataMode.isFrontCamera()
                for (module in modules) {
                    if (module is StickerModule) {
                        module.getFilter().switchCamera(frontCamera)
                    }
                }
            }
        }
    }

}
