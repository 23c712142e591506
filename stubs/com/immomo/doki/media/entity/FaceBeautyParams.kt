// Stand-in for the face-effects engine's beauty params: the beauty values by id.
package com.immomo.doki.media.entity

import java.util.concurrent.ConcurrentHashMap

class FaceBeautyParams {
    val values: MutableMap<String, Float> = ConcurrentHashMap()
}
