// Stand-in for the camera library's sticker.
package com.momo.mcamera.mask

class Sticker
