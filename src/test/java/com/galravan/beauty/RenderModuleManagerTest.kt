/*
 * Checks the render module manager and RotationController. A frame that passes the gate is
 * detected, rotated by the accelerometer and rendered. A closed gate hands the input texture back.
 * The chain can be destroyed only on the thread that renders. RotationController turns angles into
 * rotations and holds each change for one second.
 */
package com.galravan.beauty

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import com.core.glcore.cv.MMCVInfo
import com.core.glcore.cv.ObjectDetector
import com.galravan.beauty.TestSdk.text
import com.galravan.beauty.module.IMMRenderModuleManager
import com.immomo.cvcenter.CVCenter
import com.mm.beauty.log.ModuleFilter
import com.mm.beauty.module.registry.ModuleRegistry
import com.mm.beauty.orientation.OrientationSensor
import com.mm.beauty.orientation.RotationController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class RenderModuleManagerTest {

  @Test
  fun frameBehindTheGateIsDetectedTurnedAndRendered() {
    TestSdk.init()
    TestSdk.openGate()
    val sensorManager = TestSdk.app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
    shadowOf(sensorManager).addSensor(accelerometer)
    // Adds a shadow accelerometer and releases any OrientationSensor left over, before the manager
    // is created.
    OrientationSensor.instance?.release()
    val manager = CosmosBeautySDK.createRenderModuleManager()
    var modelsLoaded: Boolean? = null
    val heads = mutableListOf<MMCVInfo?>()

    manager.prepare(true, object : IMMRenderModuleManager.CVModelStatusListener {
      override fun onCvModelStatus(loadCvModelSuccess: Boolean) {
        modelsLoaded = loadCvModelSuccess
      }
    }, null, TestSdk.headsInto(heads))
    manager.registerModule(CosmosBeautySDK.createBeautyModule())
    // the device turned on its side
    shadowOf(sensorManager).sendSensorEventToListeners(
      SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(9.8f, 0f, 0f)).build()
    )
    // Runs the main looper's queue so that work posted by the sensor event is done before the
    // frame is rendered.
    shadowOf(Looper.getMainLooper()).idle()
    val output = manager.renderFrame(TestSdk.CAMERA_TEXTURE, TestSdk.frame())

    assertEquals(true, modelsLoaded)
    // The object detector gets the third model path the CV service prepared.
    assertEquals(CVCenter.getInstance().getModelPaths()!![2], ObjectDetector.modelPath)
    // An accelerometer reading of 9.8 on x, with y and z at zero, gives 270 degrees in the frame's
    // info.
    assertEquals(270, heads.single()!!.rotateDegree)
    // A processed frame gives back a texture other than the input.
    assertNotEquals(TestSdk.CAMERA_TEXTURE, output)

    manager.release()
    // release() unregisters the manager's sensor listener.
    assertTrue(shadowOf(sensorManager).listeners.isEmpty())
  }

  @Test
  fun closedGateHandsTheInputBack() {
    TestSdk.init()
    // A ModuleFilter keeps its default empty availableList and so contains no module id; every
    // check answers false and the gate stays closed.
    ModuleRegistry.setFilter(ModuleFilter())
    val manager = CosmosBeautySDK.createRenderModuleManager()
    val heads = mutableListOf<MMCVInfo?>()
    manager.prepare(false, null, null, TestSdk.headsInto(heads))
    manager.registerModule(CosmosBeautySDK.createBeautyModule())

    assertEquals(TestSdk.CAMERA_TEXTURE, manager.renderFrame(TestSdk.CAMERA_TEXTURE, TestSdk.frame()))
    // The closed gate returns the input texture, and no detection reaches the face callback.
    assertTrue(heads.isEmpty())
  }

  @Test
  fun chainIsDestroyedOnlyOnTheRenderThread() {
    TestSdk.init()
    TestSdk.openGate()
    val manager = CosmosBeautySDK.createRenderModuleManager()
    manager.prepare(false)
    manager.registerModule(CosmosBeautySDK.createBeautyModule())
    assertNotEquals(TestSdk.CAMERA_TEXTURE, manager.renderFrame(TestSdk.CAMERA_TEXTURE, TestSdk.frame()))

    var thrown: Throwable? = null
    // Calling destroyModuleChain from another thread throws IllegalThreadStateException.
    thread { thrown = runCatching { manager.destroyModuleChain() }.exceptionOrNull() }.join()
    assertTrue(thrown is IllegalThreadStateException)
    // The chain still works after the failed call, and the failure reaches an uploaded log with
    // code -1004.
    assertNotEquals(TestSdk.CAMERA_TEXTURE, manager.renderFrame(TestSdk.CAMERA_TEXTURE, TestSdk.frame()))
    assertTrue(TestSdk.uploadWith(""""code":-1004""").text().isNotEmpty())

    manager.destroyModuleChain()
    // Called on the thread that rendered, the destroy succeeds, and later frames come back
    // unprocessed.
    assertEquals(TestSdk.CAMERA_TEXTURE, manager.renderFrame(TestSdk.CAMERA_TEXTURE, TestSdk.frame()))
  }

  @Test
  fun rotationSwitchesOnTiltAndHoldsForOneSecond() {
    val controller = RotationController()
    fun turn(angle: Int, secondsLater: Boolean = true): Float {
      // Unless told otherwise, moves lastChangeTime back two seconds so the one-second hold has
      // passed, then feeds the angle and returns the rotation.
      if (secondsLater) controller.lastChangeTime -= 2_000
      controller.onAngleChanged(angle)
      return controller.rotation
    }

    // Traced: an angle of 30 leaves the rotation at 0.
    assertEquals(0f, turn(30))
    // An angle of 250 switches the rotation to 270.
    assertEquals(270f, turn(250))
    // An angle of 100 within the hold keeps 270.
    assertEquals(270f, turn(100, secondsLater = false))
    // The same angle of 100 after the hold gives 90.
    assertEquals(90f, turn(100))
    // An angle of 200 keeps 90.
    assertEquals(90f, turn(200))
    // An angle of 260 switches the rotation to 270.
    assertEquals(270f, turn(260))
    // An angle of 300 gives 0.
    assertEquals(0f, turn(300))
    // An angle of 120 gives 90.
    assertEquals(90f, turn(120))
    // An angle of 60 brings the rotation back to 0.
    assertEquals(0f, turn(60))
  }
}
