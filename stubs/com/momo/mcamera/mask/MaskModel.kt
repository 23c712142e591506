// Stand-in for the camera library's mask model.
package com.momo.mcamera.mask

class MaskModel(val modelType: Int, val wrapType: Int, val distortionList: List<Mask>?)
