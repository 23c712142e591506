/*
 * Checks that beauty values reach a frame's face params only for ids the current level allows. It
 * checks this end to end through a render module manager, and per processor.
 */
package com.galravan.beauty

import com.core.glcore.cv.MMCVInfo
import com.galravan.beauty.module.beauty.SimpleBeautyType
import com.immomo.doki.media.entity.FaceBeautyParams
import com.mm.beauty.processor.AdvancedBeautyProcessor
import com.mm.beauty.processor.BasicBeautyProcessor
import com.mm.beauty.processor.BeautyProcessor
import com.mm.beauty.processor.DefaultBeautyProcessor
import com.mm.beauty.processor.LevelSetter
import com.mm.beauty.useragent.BeautyLevel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BeautyModuleTest {

  @Test
  fun basicLevelValueReachesTheFrameAndAdvancedOneIsRefused() {
    TestSdk.init()
    TestSdk.openGate()
    // At the basic level, BIG_EYE is among the allowed types but NOSE_LIFT is not.
    LevelSetter.setLevel(BeautyLevel.LEVEL_BASIC.value)
    val manager = CosmosBeautySDK.createRenderModuleManager()
    val heads = mutableListOf<MMCVInfo?>()
    // heads collects what the face callback receives; after one rendered frame the test expects
    // exactly one entry.
    manager.prepare(false, null, null, TestSdk.headsInto(heads))
    val beauty = CosmosBeautySDK.createBeautyModule()
    manager.registerModule(beauty)

    beauty.setValue(SimpleBeautyType.BIG_EYE, 0.6f)
    beauty.setValue(SimpleBeautyType.NOSE_LIFT, 0.3f)
    manager.renderFrame(TestSdk.CAMERA_TEXTURE, TestSdk.frame())

    // Only big_eye at 0.6 arrives; the 0.3 for NOSE_LIFT is refused.
    assertEquals(mapOf("big_eye" to 0.6f), heads.single()!!.faceBeautyParams!!.values)
  }

  @Test
  fun eachProcessorAppliesOnlyItsLevelsTypes() {
    // Offers each SimpleBeautyType at 0.5 and returns the accepted ones in enum order. It also
    // checks that the params hold exactly the accepted ids, so a refused id must leave the map
    // untouched.
    fun applied(processor: BeautyProcessor): List<SimpleBeautyType> {
      val params = FaceBeautyParams()
      val accepted = SimpleBeautyType.values().filter { processor.applyLevel(params, it.type, 0.5f) }
      assertEquals(accepted.associate { it.type to 0.5f }, params.values)
      return accepted
    }

    assertEquals(
      listOf(
        SimpleBeautyType.SKIN_WHITENING, SimpleBeautyType.SKIN_SMOOTH, SimpleBeautyType.BIG_EYE,
        SimpleBeautyType.THIN_FACE, SimpleBeautyType.RUDDY
      ),
      applied(BasicBeautyProcessor())
    )
    // The advanced processor accepts every type.
    assertEquals(SimpleBeautyType.values().toList(), applied(AdvancedBeautyProcessor()))
    // The default processor accepts none and leaves the params empty.
    assertEquals(emptyList<SimpleBeautyType>(), applied(DefaultBeautyProcessor()))
  }
}
