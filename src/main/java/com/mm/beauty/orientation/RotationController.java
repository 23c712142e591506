/*
 * Maps the tracker's angle to a rotation: 0 stays 0, 90 becomes 270 and -90 becomes 90.
 */
package com.mm.beauty.orientation;

public class RotationController extends OrientationTracker {

    public float rotation;
    // 0、90 或 -90，由 OrientationTracker 在状态切换时设置
    public float angle = 0;

    @Override
    public void reset() {
        angle = 0;
        updateRotation();
    }

    public void updateRotation() {
        rotation = angle == 0 ? 0.0F : angle + 180;
    }
}
