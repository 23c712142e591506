package com.galravan.beauty

import android.content.Context
import android.content.pm.Signature
import android.net.ConnectivityManager
import apiserver.ApiServer
import com.core.glcore.cv.MMCVInfo
import com.galravan.beauty.inter.OnBeautyResourcePreparedListener
import com.galravan.beauty.model.AuthResult
import com.galravan.beauty.model.BeautySDKInitConfig
import com.galravan.beauty.model.MMRenderFrameParams
import com.galravan.beauty.model.datamode.CameraDataMode
import com.galravan.beauty.module.IMMRenderModuleManager
import com.mm.beauty.api.ApiClient
import com.mm.beauty.log.ModuleFilter
import com.mm.beauty.module.registry.ModuleRegistry
import org.junit.Assert.assertNotNull
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream

/**
 * Starts the API server stand-in once per test process and drives the SDK as an app would.
 */
object TestSdk {
  const val APP_ID = "test-app"

  // Far above the texture ids that the renderer stand-in hands out in a test process.
  const val CAMERA_TEXTURE = 100_000

  /**
   * Starts on first use only and sets the host property as it starts, so the property is in place
   * before anything touches the SDK after that.
   */
  val server: ApiServer by lazy {
    ApiServer.start().also { System.setProperty(ApiClient.HOST_PROPERTY, it.host) }
  }

  val app get() = RuntimeEnvironment.getApplication()

  /**
   * A signed app has a signing certificate on a device; Robolectric's default app has none.
   */
  fun signApp() {
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures =
      arrayOf(Signature("30820122300d06092a864886f70d0101"))
  }

  fun init(
    config: BeautySDKInitConfig = BeautySDKInitConfig.Builder(APP_ID).build(),
    resourceListener: OnBeautyResourcePreparedListener = OnBeautyResourcePreparedListener {}
  ): AuthResult {
    // Read only for its side effect: the API host must point at loopback before init can reach it.
    server
    signApp()
    val results = LinkedBlockingQueue<AuthResult>()
    CosmosBeautySDK.init(app, config, { results.add(it) }, resourceListener)
    // poll gives null after 20 seconds; the assertion then fails with a message instead of a bare
    // NullPointerException from !!.
    return results.poll(20, TimeUnit.SECONDS).also { assertNotNull("no authentication answer", it) }!!
  }

  fun authenticate(): AuthResult {
    val results = LinkedBlockingQueue<AuthResult>()
    CosmosBeautySDK.requestAuthentication { results.add(it) }
    // On a 20-second timeout poll gives null and !! throws a NullPointerException with no message.
    return results.poll(20, TimeUnit.SECONDS)!!
  }

  fun goOffline() {
    // With no active network, NetUtils.isNetworkAvailable answers false.
    shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
  }

  /**
   * What a passing licence sets for the render gate; no licence is made.
   */
  fun openGate() {
    ModuleRegistry.setFilter(ModuleFilter().apply { availableList = listOf("mm_inner_beau") })
  }

  fun headsInto(heads: MutableList<MMCVInfo?>) = object : IMMRenderModuleManager.IDetectFaceCallback {
    override fun onDetectHead(info: MMCVInfo?) {
      heads.add(info)
    }
  }

  fun frame(frontCamera: Boolean = true) = MMRenderFrameParams(CameraDataMode(frontCamera), 720, 1280)

  /**
   * Releases a render module manager, which uploads the SDK log, until an upload holds the text.
   */
  fun uploadWith(text: String): ApiServer.Upload {
    val manager = CosmosBeautySDK.createRenderModuleManager()
    var found: ApiServer.Upload? = null
    waitFor("an uploaded log with $text") {
      manager.release()
      // Each try releases again and waits up to 200 ms for an upload. An upload without the text
      // is taken off the queue and not put back.
      found = server.uploads.poll(200, TimeUnit.MILLISECONDS)?.takeIf { it.text().contains(text) }
      found != null
    }
    return found!!
  }

  /**
   * The body must be gzip; any other body makes the stream throw an IOException.
   */
  fun ApiServer.Upload.text() = GZIPInputStream(body.inputStream()).readBytes().toString(Charsets.UTF_8)

  fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    // The condition always runs at least once. The deadline is checked only after it fails, so at
    // 20 ms a sleep there are about 1000 tries.
    while (!condition()) {
      check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
      Thread.sleep(20)
    }
  }
}
