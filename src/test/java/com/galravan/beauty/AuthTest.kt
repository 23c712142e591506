/*
 * Checks licence authentication. It covers init against the API server, an offline request, and
 * the local verifier's answers to built licences. Each result is compared with
 * authorizationStatus(), so every path must store what it answers.
 */
package com.galravan.beauty

import com.galravan.beauty.TestSdk.text
import com.galravan.beauty.model.AuthResult
import com.galravan.beauty.model.BeautySDKInitConfig
import com.galravan.mmenc.jni.MMEncrypt
import com.mm.beauty.license.LicenseVerifier
import java.security.MessageDigest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuthTest {

  @Test
  fun initCompletesTheConfigAndTheServerRefusesTheLicence() {
    TestSdk.signApp()
    // The package versionName is set before init and the builder gives none, so the test can check
    // that init copies it into initConfig.
    shadowOf(TestSdk.app.packageManager).getInternalMutablePackageInfo(TestSdk.app.packageName).versionName = "2.4.1"

    val result = TestSdk.init(BeautySDKInitConfig.Builder(TestSdk.APP_ID).setUserVersionCode(7).build())

    assertEquals(7, CosmosBeautySDK.initConfig.userVersionCode)
    assertEquals("2.4.1", CosmosBeautySDK.initConfig.userVersionName)
    assertFalse(result.isSucceed)
    assertEquals(40301, result.code)
    // The refusal message must name the app id, and the log uploaded with a "code":-1002 entry
    // must contain that same message.
    assertTrue(result.msg!!.contains(TestSdk.APP_ID))
    assertEquals(result, CosmosBeautySDK.authorizationStatus())
    assertTrue(TestSdk.uploadWith(""""code":-1002""").text().contains(result.msg!!))
  }

  @Test
  fun offlineAuthenticationFailsAtOnce() {
    TestSdk.init()
    TestSdk.goOffline()
    var answered: AuthResult? = null

    // There is no looper idling between this call and the assertion, so the callback must run
    // before requestAuthentication returns.
    CosmosBeautySDK.requestAuthentication { answered = it }

    // With the network off, the answer must be code -1006 with the given message.
    assertEquals(AuthResult(false, -1006, "无网络"), answered)
    assertEquals(answered, CosmosBeautySDK.authorizationStatus())
  }

  @Test
  fun verifierRefusesForeignExpiredAndOtherTypeLicences() {
    TestSdk.init()
    // The expected sha256 field is the lowercase hex SHA-256 of the package name followed by the
    // app id; "%02x" gives two digits per byte, so 0x0a prints as 0a and -1 prints as ff.
    val sha256 = MessageDigest.getInstance("SHA-256")
      .digest((TestSdk.app.packageName + TestSdk.APP_ID).toByteArray())
      .joinToString("") { "%02x".format(it) }
    // Encrypts the given fields as JSON for APP_ID and returns only the verifier's result code.
    fun verify(vararg fields: Pair<String, Any>) =
      LicenseVerifier.verify(MMEncrypt.getInstance().encrypt(TestSdk.APP_ID, JSONObject(mapOf(*fields)).toString())).resultCode
    // An expiry one hour ahead, in epoch milliseconds, keeps expiry from deciding the cases that
    // vary other fields.
    val future = (System.currentTimeMillis() + 3_600_000).toString()

    // An all-zero sha256, with a valid type, expiry and level, gets -1003.
    assertEquals(-1003, verify("sha256" to "0".repeat(64), "type" to "10000", "expire_buf" to future, "level" to 3))
    // A licence encrypted for another app id gets -1003 as well.
    assertEquals(-1003, LicenseVerifier.verify(MMEncrypt.getInstance().encrypt("another-app", "{}")).resultCode)
    // The right sha256 with expire_buf 1000, one second after the epoch, gets -1007.
    assertEquals(-1007, verify("sha256" to sha256, "type" to "10000", "expire_buf" to "1000", "level" to 3))
    // The right sha256 and a future expiry but type 20000 instead of 10000 get -1008.
    assertEquals(-1008, verify("sha256" to sha256, "type" to "20000", "expire_buf" to future, "level" to 3))
  }
}
