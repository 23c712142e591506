/*
 * Turns accelerometer readings into a device rotation angle and reports it to a callback. One
 * shared instance holds the sensor manager, the accelerometer, the listener and the handler.
 * startListening registers the listener, and each reading is converted to an angle from 0 to 359.
 * That angle is posted as a message, and the handler passes it to the callback's onAngleChanged.
 * release clears everything, so the next getInstance builds a new instance.
 */
package com.mm.beauty.orientation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

public class OrientationSensor {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile OrientationSensor instance;
    public SensorManager sensorManager;
    public Sensor sensor;
    public SensorEventListener listener;
    public OrientationHandler handler;
    public OrientationCallback callback;
    public boolean listening = false;

    /**
     * The context is used only when the instance is first created; later calls return the existing
     * instance whatever context is passed.
     */
    public static OrientationSensor getInstance(Context ctx) {
        if (instance == null) {
            synchronized (OrientationSensor.class) {
                if (instance == null) {
                    instance = new OrientationSensor(ctx);
                }
            }
        }
        return instance;
    }

    public OrientationSensor(Context ctx) {
        sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        // Without a sensor manager or an accelerometer, the handler and listener stay null, and
        // startListening and stopListening then do nothing.
        if (sensorManager == null) return;

        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) return;

        // The no-argument Handler constructor binds to the calling thread's looper, so angles are
        // delivered on the thread that first created the instance.
        handler = new OrientationHandler();
        listener = new SensorListener();
    }

    public interface OrientationCallback {
    }

    public class OrientationHandler extends Handler {
        static final int WHAT_ORIENTATION_SENSOR_CHANGED = 0x11;

        @Override
        public void handleMessage(Message msg) {
            // The callback must be an OrientationTracker, because it is cast before use.
            if (msg.what == WHAT_ORIENTATION_SENSOR_CHANGED && callback != null) {
                ((OrientationTracker) callback).onAngleChanged(msg.arg1);
            }
        }
    }

    // 根据加速度计数据计算设备旋转角度，并交给 handler 分发
    public class SensorListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            float currX = -values[0];
            float currY = -values[1];
            float currZ = -values[2];
            float squaredXY = currX * currX + currY * currY;
            // This is non-negative when the in-plane gravity component is at least half the
            // vertical one, meaning the device is tilted enough from flat; lying flat, with x and
            // y near 0, it is negative and rotation stays 0.
            float decline = squaredXY * 4 - currZ * currZ;
            int rotation = 0;
            /*
             * 设备相对水平面倾斜足够时才计算旋转角度，否则为 0
             */
            if (decline >= 0) {
                // The constant converts radians to degrees. Upright portrait, with values (0, 9.8,
                // 0), gives atan2(9.8, 0) = 90, so rotation is 0. Values (9.8, 0, 0) give atan2(0,
                // -9.8) = 180, so rotation is -90, which becomes 270 below.
                float val = Math.round(Math.atan2(-currY, currX) * 57.29577951308232);
                rotation = (int) (90 - val);
                // Brings rotation into 0 to 359, the range onAngleChanged is annotated with.
                while (rotation >= 360) {
                    rotation -= 360;
                }
                while (rotation < 0) {
                    rotation += 360;
                }
            }

            // handler is null after release or when no accelerometer was found.
            if (handler != null) {
                handler.obtainMessage(OrientationHandler.WHAT_ORIENTATION_SENSOR_CHANGED, rotation, 0).sendToTarget();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            /*
             * nothing to do
             */
        }
    }

    public void startListening() {
        if (sensor != null && sensorManager != null) {
            listening = true;
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stopListening() {
        if (sensor != null && sensorManager != null) {
            listening = false;
            sensorManager.unregisterListener(listener);
        }
    }

    /**
     * Nulling instance lets a later getInstance create a fresh object; this one cannot be
     * restarted, because its sensor and listener are gone.
     */
    public synchronized void release() {
        stopListening();
        sensorManager = null;
        listener = null;
        sensor = null;
        handler = null;
        callback = null;
        instance = null;
    }
}
