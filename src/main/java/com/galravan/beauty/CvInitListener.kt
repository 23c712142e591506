/*
 * Logs the CV service's init result under the beauty-cv tag.
 */
package com.galravan.beauty

import com.galravan.mdlog.MDLog
import com.immomo.cvcenter.CVInitListener

class CvInitListener : CVInitListener {
  override fun onInitResult(success: Boolean) {
    MDLog.i("beauty-cv", "CVCenter init: %s", success)
  }
}
