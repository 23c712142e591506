/*
 * Checks the sticker module. Masks load on the module's thread and answer on the main thread, and
 * loaded models are added to the filter. Engine gesture events reach the app's callback, and the
 * camera facing follows each frame. The loader skips type 6 masks, answers null for missing files,
 * and a lower-level loader never calls back.
 */
package com.galravan.beauty

import android.os.Looper
import com.galravan.beauty.module.IMMRenderModuleManager
import com.galravan.beauty.module.sticker.DetectRect
import com.mm.beauty.mask.MaskModelLoaderFactory
import com.mm.beauty.mask.NoopMaskModelLoader
import com.mm.beauty.sticker.StickerModule
import com.mm.beauty.useragent.BeautyLevel
import com.momo.mcamera.mask.MaskModel
import com.momo.mcamera.mask.StickerAdjustExtFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StickerModuleTest {
  /**
   * Records each gesture callback as text, in order of arrival.
   */
  private val events = mutableListOf<String>()
  private val gestures = object : IMMRenderModuleManager.IDetectGestureCallback {
    override fun onDetectGesture(type: String, detect: DetectRect) {
      events.add("$type $detect")
    }

    override fun onGestureMiss() {
      events.add("miss")
    }
  }
  private lateinit var manager: IMMRenderModuleManager
  private lateinit var sticker: StickerModule

  /**
   * Writes a mask description with the given modelType, wrapType 1 and one distortion.
   */
  private fun mask(modelType: Int) = File(TestSdk.app.filesDir, "mask$modelType.json").apply {
    writeText("""{"modelType": $modelType, "wrapType": 1, "distortionList": [{"triggerType": 0}]}""")
  }

  /**
   * Loads on the mask thread, then runs the main thread's queue, where the callback is posted.
   */
  private fun load(file: File): List<MaskModel?> {
    val loaded = mutableListOf<MaskModel?>()
    sticker.addMaskModel(file) {
      // The callback must run on the main thread.
      assertSame(Looper.getMainLooper().thread, Thread.currentThread())
      loaded.add(it)
    }
    shadowOf(sticker.thread!!.looper).idle()
    shadowOf(Looper.getMainLooper()).idle()
    return loaded
  }

  @Before
  fun setUp() {
    TestSdk.init()
    TestSdk.openGate()
    // The mask tests here expect the loader that works at the professional level.
    MaskModelLoaderFactory.setLevel(BeautyLevel.LEVEL_PROFESSIONAL.value)
    manager = CosmosBeautySDK.createRenderModuleManager()
    // Only the gesture callback is given; no models or face callback are needed.
    manager.prepare(false, null, gestures, null)
    sticker = CosmosBeautySDK.createStickerModule() as StickerModule
    manager.registerModule(sticker)
  }

  @Test
  fun maskIsLoadedAndAddedAtTheProfessionalLevel() {
    val model = load(mask(2)).single()!!

    assertEquals(2, model.modelType)
    // The loaded model becomes the filter's only mask model.
    assertEquals(listOf(model), sticker.getFilter().maskModels)
  }

  @Test
  fun engineGesturesReachTheAppAndTheCameraSwitches() {
    manager.renderFrame(TestSdk.CAMERA_TEXTURE, TestSdk.frame(frontCamera = true))
    // The frame is rendered first, and the test then expects the filter's gestureListener to be
    // set.
    val engine = sticker.getFilter().gestureListener!!

    engine.gestureDetected("heart", DetectRect(1f, 2f, 3f, 4f))
    engine.gestureMiss()
    // Both engine events reach the app callback unchanged and in order.
    assertEquals(listOf("heart ${DetectRect(1f, 2f, 3f, 4f)}", "miss"), events)

    manager.renderFrame(TestSdk.CAMERA_TEXTURE, TestSdk.frame(frontCamera = false))
    // A back-camera frame sets the filter's frontCamera to false.
    assertFalse(sticker.getFilter().frontCamera)
  }

  @Test
  fun loaderSkipsTypeSixMissingFilesAndLowerLevels() {
    assertEquals(6, load(mask(6)).single()!!.modelType)
    // A type 6 mask is loaded and handed back but is not added to the filter.
    assertTrue(sticker.getFilter().maskModels.isEmpty())

    // A missing file answers null.
    assertNull(load(File(TestSdk.app.filesDir, "missing.json")).single())

    var called = false
    NoopMaskModelLoader(StickerAdjustExtFilter(TestSdk.app)).addMaskModel(mask(2)) { called = true }
    shadowOf(Looper.getMainLooper()).idle()
    // NoopMaskModelLoader never calls back, even after the main looper runs.
    assertFalse(called)
  }
}
