// Stand-in for the native encryption library: AES-GCM keyed by the SHA-256 of the key string, the
// random IV before the cipher text, all in Base64; text that the key does not undo decrypts to "".
package com.galravan.mmenc.jni

import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object MMEncrypt {
    private const val IV_SIZE = 12

    fun getInstance(): MMEncrypt = this

    fun encrypt(key: String, text: String): String {
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val sealed = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.toByteArray(Charsets.UTF_8))
        return Base64.getEncoder().encodeToString(iv + sealed)
    }

    fun decrypt(key: String, text: String): String {
        return try {
            val data = Base64.getDecoder().decode(text)
            val plain = cipher(Cipher.DECRYPT_MODE, key, data.copyOf(IV_SIZE))
                .doFinal(data, IV_SIZE, data.size - IV_SIZE)
            String(plain, Charsets.UTF_8)
        } catch (e: GeneralSecurityException) {
            ""
        } catch (e: IllegalArgumentException) {
            ""
        }
    }

    private fun cipher(mode: Int, key: String, iv: ByteArray): Cipher {
        val secret = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8)), "AES")
        return Cipher.getInstance("AES/GCM/NoPadding").apply { init(mode, secret, GCMParameterSpec(128, iv)) }
    }
}
