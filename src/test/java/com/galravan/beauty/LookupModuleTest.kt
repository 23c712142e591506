/*
 * Checks how the lookup module handles effects. An effect folder becomes a filter group, added as
 * the only filter in the module's chain and replacing the previous one. An empty path, a missing
 * folder, a repeated folder or an unregistered module changes nothing.
 */
package com.galravan.beauty

import com.mm.beauty.lookup.LookupFilterModule
import com.mm.beauty.preset.LevelSettings
import com.mm.beauty.useragent.BeautyLevel
import com.momo.mcamera.mask.FaceDetectSingleLineGroup
import com.momo.mcamera.mask.NormalFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import project.android.imageprocessing.filter.SingleLineGroupFilter
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LookupModuleTest {

  /**
   * Creates a folder under filesDir holding one file per given name, each containing its own name,
   * and returns the folder's path.
   */
  private fun effectFolder(name: String, vararg files: String): String {
    val folder = File(TestSdk.app.filesDir, name).apply { mkdirs() }
    files.forEach { File(folder, it).writeText(it) }
    return folder.path
  }

  /**
   * Registering with a render module manager is what gives the module its chain.
   */
  private fun registeredLookup(): LookupFilterModule {
    val lookup = CosmosBeautySDK.createLoopupModule() as LookupFilterModule
    CosmosBeautySDK.createRenderModuleManager().registerModule(lookup)
    return lookup
  }

  @Before
  fun setUp() {
    TestSdk.init()
    LevelSettings.setLevel(BeautyLevel.LEVEL_BASIC.value)
  }

  @Test
  fun effectStartsAtZeroIntensityAndIsReplaced() {
    val lookup = registeredLookup()
    val chain = lookup.chainOperator as FaceDetectSingleLineGroup

    lookup.setEffect(effectFolder("warm", "lookup.png"))
    val warm = lookup.filter as SingleLineGroupFilter
    assertEquals(listOf(warm), chain.filters)
    // A folder holding only lookup.png gives a group of one filter.
    assertEquals(1, warm.filters.size)
    // The new group starts at intensity 0 until setIntensity is called.
    assertEquals(0f, warm.intensity)
    lookup.setIntensity(0.7f)
    assertEquals(0.7f, warm.intensity)

    lookup.setEffect(effectFolder("cold", "lookup.png", "manifest.json"))
    val cold = lookup.filter as SingleLineGroupFilter
    // The two-file group takes the old group's place, so the chain still holds one filter.
    assertEquals(listOf(cold), chain.filters)
    // A folder holding lookup.png and manifest.json gives a group of two filters.
    assertEquals(2, cold.filters.size)

    lookup.setEffect(effectFolder("plain"))
    // An existing folder with neither file leaves a NormalFilter as the chain's only filter.
    assertTrue(chain.filters.single() is NormalFilter)
  }

  @Test
  fun effectChangesNothingWithoutChainPathOrNewFolder() {
    val unregistered = CosmosBeautySDK.createLoopupModule() as LookupFilterModule
    unregistered.setEffect(effectFolder("warm", "lookup.png"))
    // Without registration there is no chain, so setEffect leaves filter null.
    assertNull(unregistered.filter)

    val lookup = registeredLookup()
    lookup.setEffect("")
    lookup.setEffect(File(TestSdk.app.filesDir, "missing").path)
    // An empty path and a path to no folder both leave filter null.
    assertNull(lookup.filter)

    lookup.setEffect(effectFolder("warm", "lookup.png"))
    val warm = lookup.filter
    lookup.setEffect(effectFolder("warm", "lookup.png"))
    // Setting the same folder again keeps the same filter object and adds no second filter to the
    // chain.
    assertSame(warm, lookup.filter)
    assertEquals(listOf(warm), (lookup.chainOperator as FaceDetectSingleLineGroup).filters)
  }
}
