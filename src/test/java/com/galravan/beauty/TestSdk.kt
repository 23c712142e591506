package com.galravan.beauty

import android.content.pm.Signature
import apiserver.ApiServer
import com.galravan.beauty.model.AuthResult
import com.galravan.beauty.model.BeautySDKInitConfig
import com.mm.beauty.api.ApiClient
import org.junit.Assert.assertNotNull
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream

/**
 * Starts the API server stand-in once per test process and inits the SDK as an app would.
 */
object TestSdk {
  const val APP_ID = "test-app"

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

  fun init(config: BeautySDKInitConfig = BeautySDKInitConfig.Builder(APP_ID).build()): AuthResult {
    server
    signApp()
    val results = LinkedBlockingQueue<AuthResult>()
    CosmosBeautySDK.init(app, config, { results.add(it) }, {})
    return results.poll(20, TimeUnit.SECONDS).also { assertNotNull("no authentication answer", it) }!!
  }

  /**
   * Releases a render module manager, which uploads the SDK log, until an upload holds the text;
   * answers what was uploaded.
   */
  fun uploadedLogWith(text: String): String {
    val manager = CosmosBeautySDK.createRenderModuleManager()
    var log = ""
    waitFor("an uploaded log with $text") {
      manager.release()
      server.uploads.poll(200, TimeUnit.MILLISECONDS)?.let {
        log += GZIPInputStream(it.body.inputStream()).readBytes().toString(Charsets.UTF_8)
      }
      log.contains(text)
    }
    return log
  }

  fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition()) {
      check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
      Thread.sleep(20)
    }
  }
}
