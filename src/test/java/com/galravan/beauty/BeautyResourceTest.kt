/*
 * Checks detector preparation. The first answer comes during init and is cached in
 * BeautyResourceState, and a preparation made offline answers false.
 */
package com.galravan.beauty

import com.immomo.cvcenter.CVCenter
import com.mm.beauty.license.BeautyResourceState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BeautyResourceTest {

  @Test
  fun detectorIsPreparedOnceThenAnsweredFromTheCache() {
    // Clears the cached result so that init really prepares, instead of answering from an earlier
    // test's value.
    BeautyResourceState.prepared = null
    val answers = mutableListOf<Boolean>()

    TestSdk.init(resourceListener = { answers.add(it) })
    val models = CVCenter.getInstance().getModelPaths()!!.map(::File)
    assertEquals(listOf(true), answers)
    // A successful preparation leaves three model files on disk.
    assertEquals(3, models.count { it.isFile })

    models.forEach { it.delete() }
    // The files are deleted first. The second call still answers true and does not bring them
    // back, so its answer came from the cache.
    CosmosBeautySDK.prepareBeautyResource { answers.add(it) }

    assertEquals(listOf(true, true), answers)
    assertTrue(models.none { it.exists() })
  }

  @Test
  fun offlinePreparationAnswersFalse() {
    TestSdk.init()
    TestSdk.goOffline()
    var answer: Boolean? = null

    CosmosBeautySDK.prepareBeautyResource { answer = it }

    assertEquals(false, answer)
  }
}
