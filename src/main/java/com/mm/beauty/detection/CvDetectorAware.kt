/*
 * Lets a module take the CvDetector that it should configure.
 */
package com.mm.beauty.detection

import com.mm.beauty.detector.CvDetector

interface CvDetectorAware {
    fun bindDetector(detector: CvDetector)
}
