// Stand-in for the log-file library's uploader type.
package com.galravan.mmfile

import java.io.File

interface MMFileUploader {
    /**
     * Answers whether the server took the file.
     */
    fun upload(file: File): Boolean
}
