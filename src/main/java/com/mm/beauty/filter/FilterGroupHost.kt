package com.mm.beauty.filter

import project.android.imageprocessing.filter.BasicFilter

interface FilterGroupHost {
    fun addFilter(filter: BasicFilter)
}
