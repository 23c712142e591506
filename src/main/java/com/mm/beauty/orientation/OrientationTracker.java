/*
 * Turns angles from 0 to 359 into one of three orientation states and drives the
 * RotationController that every tracker must be. Each state switch sets the controller's angle and
 * calls updateRotation, or calls reset. Any angle arriving within one second of the last switch is
 * ignored.
 */
package com.mm.beauty.orientation;

import androidx.annotation.IntRange;

public abstract class OrientationTracker implements OrientationSensor.OrientationCallback {

    /**
     * 0 is the rest orientation, 1 sets the controller angle to 90, and 2 sets it to -90.
     */
    public int state = 0;
    public long lastChangeTime = 0L;

    public void onAngleChanged(@IntRange(from = 0, to = 359) int angle) {
        long currTime = System.currentTimeMillis();
        RotationController controller = (RotationController) this;
        // 状态切换后 1 秒内不再响应
        if (currTime - lastChangeTime <= 1000) {
            return;
        }

        switch (state) {
            case 0:
                // Angles of exactly 180, below 70 or above 290 leave state 0 unchanged. For
                // example, 270 moves to state 1 and makes the controller's rotation 270.
                if (angle <= 290 && angle > 180) {
                    state = 1;
                    lastChangeTime = System.currentTimeMillis();
                    controller.angle = 90;
                    controller.updateRotation();
                } else if (angle >= 70 && angle < 180) {
                    state = 2;
                    lastChangeTime = System.currentTimeMillis();
                    controller.angle = -90;
                    controller.updateRotation();
                }
                break;
            case 1:
                // Angles from 111 to 290 keep state 1.
                if (angle > 290) {
                    state = 0;
                    lastChangeTime = System.currentTimeMillis();
                    reset();
                } else if (angle <= 110) {
                    state = 2;
                    lastChangeTime = System.currentTimeMillis();
                    controller.angle = -90;
                    controller.updateRotation();
                }
                break;
            case 2:
                // Angles from 70 to 249 keep state 2.
                if (angle < 70) {
                    state = 0;
                    lastChangeTime = System.currentTimeMillis();
                    reset();
                } else if (angle >= 250) {
                    state = 1;
                    lastChangeTime = System.currentTimeMillis();
                    controller.angle = 90;
                    controller.updateRotation();
                }
                break;
        }
    }

    public abstract void reset();

}
