// Stand-in for the CV engine's per-frame result: the rotation the frame was detected at and the
// face-warp params the engine applies to it.
package com.core.glcore.cv

import com.immomo.doki.media.entity.FaceBeautyParams

class MMCVInfo(val rotateDegree: Int, val faceBeautyParams: FaceBeautyParams?)
