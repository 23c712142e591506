// Stand-in for the camera library's mask entry.
package com.momo.mcamera.mask

class Mask(val triggerType: Int)
