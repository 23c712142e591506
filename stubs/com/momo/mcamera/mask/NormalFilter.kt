// Stand-in for the camera library's empty filter.
package com.momo.mcamera.mask

import project.android.imageprocessing.filter.BasicFilter

class NormalFilter : BasicFilter()
