// Stand-in for the camera library's filter factory: a plain filter for each unit.
package com.momo.mcamera.filtermanager

import android.content.Context
import project.android.imageprocessing.filter.BasicFilter

object MMFilter {
    fun getFilterGroupByUnits(units: List<String>, context: Context): List<BasicFilter> {
        return units.map { BasicFilter() }
    }
}
