/*
 * Drives the whole SDK as an app would, against an ApiServer started here. It initialises with
 * both callbacks, creates and registers the beauty, lookup and sticker modules, sets values, loads
 * a mask, renders one frame and tears everything down, printing each result.
 */
package com.galravan.beauty

import android.content.pm.Signature
import android.os.Looper
import apiserver.ApiServer
import com.core.glcore.cv.MMCVInfo
import com.galravan.beauty.model.BeautySDKInitConfig
import com.galravan.beauty.model.MMRenderFrameParams
import com.galravan.beauty.model.datamode.CameraDataMode
import com.galravan.beauty.module.IMMRenderModuleManager
import com.galravan.beauty.module.beauty.SimpleBeautyType
import com.galravan.beauty.module.sticker.DetectRect
import com.mm.beauty.api.ApiClient
import com.mm.beauty.sticker.StickerModule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The SDK driven as an app drives it, with Robolectric as the device: `mvn -q test -Dtest=SdkExample`.
 * It prints what each step gives back and asserts nothing; it is left out of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class SdkExample {

  @Test
  fun run() {
    val server = ApiServer.start()
    // The API host is set before init so that ApiClient sends its calls to this server.
    System.setProperty(ApiClient.HOST_PROPERTY, server.host)
    println("API server stand-in at ${server.host}")

    val app = RuntimeEnvironment.getApplication()
    // A signed app has a signing certificate on a device; Robolectric's default app has none.
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures =
      arrayOf(Signature("30820122300d06092a864886f70d0101"))

    // One count is for the authentication callback and one for resource preparation. The wait
    // gives up after 20 seconds, and its result is ignored, so the run continues either way.
    val answered = CountDownLatch(2)
    CosmosBeautySDK.init(
      app,
      BeautySDKInitConfig.Builder("example-app").setUid("user-42").build(),
      { println("authentication: $it"); answered.countDown() },
      { println("beauty resources prepared: $it"); answered.countDown() }
    )
    answered.await(20, TimeUnit.SECONDS)
    println("authorizationStatus(): ${CosmosBeautySDK.authorizationStatus()}")

    val manager = CosmosBeautySDK.createRenderModuleManager()
    val beauty = CosmosBeautySDK.createBeautyModule()
    val lookup = CosmosBeautySDK.createLoopupModule()
    val sticker = CosmosBeautySDK.createStickerModule()
    // Passing true leads to the CV model listener being called; each listener prints what it
    // receives.
    manager.prepare(
      true,
      object : IMMRenderModuleManager.CVModelStatusListener {
        override fun onCvModelStatus(loadCvModelSuccess: Boolean) = println("CV models loaded: $loadCvModelSuccess")
      },
      object : IMMRenderModuleManager.IDetectGestureCallback {
        override fun onDetectGesture(type: String, detect: DetectRect) = println("gesture $type at $detect")
        override fun onGestureMiss() = println("gesture lost")
      },
      object : IMMRenderModuleManager.IDetectFaceCallback {
        override fun onDetectHead(info: MMCVInfo?) = println("face detected at ${info?.rotateDegree} degrees")
      }
    )
    // Registration order is beauty, then lookup, then sticker.
    listOf(beauty, lookup, sticker).forEach { manager.registerModule(it) }
    println("beauty, lookup and sticker modules registered")

    beauty.setValue(SimpleBeautyType.BIG_EYE, 0.6f)
    println("beauty.setValue(BIG_EYE, 0.6f) done")
    val effect = File(app.filesDir, "effects/warm").apply { mkdirs() }
    File(effect, "lookup.png").createNewFile()
    // A folder holding an empty lookup.png is enough for setEffect to build a filter.
    lookup.setEffect(effect.path)
    lookup.setIntensity(0.8f)
    println("lookup.setEffect(${effect.name}) and setIntensity(0.8f) done")

    val mask = File(app.filesDir, "mask.json").apply {
      writeText("""{"modelType": 2, "wrapType": 1, "distortionList": [{"triggerType": 0}]}""")
    }
    // This text stays unless the loader calls back.
    var maskAnswer = "no callback: the mask loader needs a licence at the professional level"
    sticker.addMaskModel(mask) { maskAnswer = "loaded, model type ${it?.modelType}" }
    // The mask loads on the sticker's own thread and posts its callback to the main thread, so
    // that thread's looper runs first and the main looper after it.
    shadowOf((sticker as StickerModule).thread!!.looper).idle()
    shadowOf(Looper.getMainLooper()).idle()
    println("mask ${mask.name}: $maskAnswer")

    val input = 1
    // A front-camera frame with a 720 by 1280 filter size.
    val output = manager.renderFrame(input, MMRenderFrameParams(CameraDataMode(true), 720, 1280))
    println(
      "renderFrame($input) gave texture $output" +
        if (output == input) ": the input, as the licence was refused and the frame is not processed" else ""
    )

    // The chain is destroyed on this thread, which rendered the frame, before release; the server
    // stops last.
    manager.destroyModuleChain()
    println("module chain destroyed")
    manager.release()
    println("render module manager released")
    server.stop()
  }
}
