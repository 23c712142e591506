/*
 * Turns bytes into a lowercase hex string, two characters per byte.
 */
package com.mm.beauty.prefs

object HexEncoder {

    fun toHexString(bytes: ByteArray): String {
        val sb = StringBuilder()
        for (data in bytes) {
            // Masking with 0xFF stops sign extension, so byte -1 becomes "ff" rather than
            // "ffffffff".
            var hexString = Integer.toHexString(0xFF and data.toInt())
            // Values below 16 give one digit, so they are zero-padded; for example, 10 gives "a"
            // and then "0a".
            if (hexString.length == 1) {
                hexString = '0' + hexString
            }
            sb.append(hexString)
        }
        return sb.toString()
    }

}
