/*
 * Checks the SDK's logging. Console output always appears; file output goes to one mdlog_ file
 * until closeLogcat; error reports are uploaded only for what was written while the key_log_state
 * preference was true.
 */
package com.galravan.beauty

import com.galravan.beauty.TestSdk.text
import com.mm.beauty.mmfile.AuthErrorReporter
import com.mm.beauty.prefs.BeautyPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LoggingTest {

  @Test
  fun logcatGoesToTheConsoleAndToFilesUntilClosed() {
    val folder = File(TestSdk.app.filesDir, "logcat")
    CosmosBeautySDK.openLogcat()
    TestSdk.init()
    assertTrue(ShadowLog.getLogsForTag("cosmos-beauty-api").isNotEmpty())
    // openLogcat without a folder logs to the console only, so the logcat folder is never created.
    assertFalse(folder.exists())

    CosmosBeautySDK.openLogcat(folder.path)
    // With a folder given, the API log lines from authentication go into a single mdlog_ file
    // there.
    TestSdk.authenticate()
    val file = folder.listFiles()!!.single()
    val logged = file.readText()
    assertTrue(file.name.startsWith("mdlog_"))
    assertTrue(logged.contains("cosmos-beauty-api") && logged.contains("response"))

    CosmosBeautySDK.closeLogcat()
    TestSdk.authenticate()
    // After closeLogcat the file must stay exactly as it was, even though another authentication
    // logs more.
    assertEquals(logged, file.readText())
  }

  @Test
  fun reportedErrorIsUploadedOnRelease() {
    TestSdk.init()
    // Turns logging on so that the report is written into the log file that gets uploaded.
    BeautyPrefs.putBoolean("key_log_state", true)

    AuthErrorReporter.report(-1005, "frame failed")
    val upload = TestSdk.uploadWith("frame failed")

    // The upload's query carries the app id and a non-empty device id, and its body mentions the
    // app id.
    assertEquals(TestSdk.APP_ID, upload.params["appId"])
    assertTrue(upload.params["deviceId"]!!.isNotEmpty())
    assertTrue(upload.text().contains(TestSdk.APP_ID))
  }

  @Test
  fun nothingIsWrittenOrUploadedWhileLoggingIsOff() {
    TestSdk.init()
    BeautyPrefs.putBoolean("key_log_state", true)
    AuthErrorReporter.report(-1005, "before")

    // With logging off, the report is not written and release() does not upload, so the upload
    // found later holds "before" but not "while off".
    BeautyPrefs.putBoolean("key_log_state", false)
    AuthErrorReporter.report(-1005, "while off")
    CosmosBeautySDK.createRenderModuleManager().release()

    BeautyPrefs.putBoolean("key_log_state", true)
    AuthErrorReporter.report(-1005, "after")
    val log = TestSdk.uploadWith("after").text()
    assertTrue(log.contains("before"))
    assertFalse(log.contains("while off"))
  }
}
