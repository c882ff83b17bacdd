/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, using a key and IV set
 * through setup and shared by every later call. encrypt turns UTF-8 text into cipher bytes and
 * then into Base64 without line breaks, and decrypt reverses that order. Both derive a
 * 16-character key and IV from the stored strings on each call. Every failure, from bad Base64 to
 * a blank key or a cipher error, is printed and returned as an empty result rather than thrown.
 */
package app.encrypt

import android.util.Base64
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

internal object AesEncryptor {

    /**
     * Both start blank, so until setup runs encryptBytes and decryptBytes return empty arrays, and
     * encrypt and decrypt then give "".
     */
    private var key = ""
    private var iv = ""
    private val charset: Charset = StandardCharsets.UTF_8

    fun setup(key: String, iv: String) {
        this.key = key
        this.iv = iv
    }

    fun decrypt(origin: String?): String {
        if (origin.isNullOrEmpty()) {
            return ""
        }
        var originBytes: ByteArray? = null
        try {
            // On malformed input the exception is swallowed and originBytes stays null, which
            // decryptBytes maps to an empty array, so decrypt returns "".
            originBytes = Base64.decode(origin, Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val decryptedBytes = decryptBytes(originBytes, key, iv)
        var decryptedString = ""
        try {
            decryptedString = String(decryptedBytes, charset)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return decryptedString
    }

    fun encrypt(origin: String?): String {
        if (origin.isNullOrEmpty()) {
            return ""
        }
        var originBytes: ByteArray? = null
        try {
            originBytes = origin.toByteArray(charset)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A blank key or IV, or a cipher error, yields an empty array, which Base64 encodes to "",
        // so callers see the same result for empty input and for failure.
        val encryptedBytes = encryptBytes(originBytes, key, iv)
        return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)
    }

    private fun decryptBytes(encrypted: ByteArray?, keyString: String?, ivString: String?): ByteArray {
        return try {
            if (encrypted == null) {
                return ByteArray(0)
            }
            if (keyString.isNullOrBlank()) {
                return ByteArray(0)
            }
            if (ivString.isNullOrBlank()) {
                return ByteArray(0)
            }
            val skeySpec = createKey(keyString)
            // A new Cipher is created on every call, so no cipher state carries over from one call
            // to the next.
            val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, createIV(ivString))
            cipher.doFinal(encrypted)
        } catch (e: Exception) {
            e.printStackTrace()
            ByteArray(0)
        }
    }

    private fun encryptBytes(origin: ByteArray?, keyString: String?, ivString: String?): ByteArray {
        return try {
            if (origin == null) {
                return ByteArray(0)
            }
            if (keyString.isNullOrBlank()) {
                return ByteArray(0)
            }
            if (ivString.isNullOrBlank()) {
                return ByteArray(0)
            }
            val skeySpec = createKey(keyString)
            val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, createIV(ivString))
            cipher.doFinal(origin)
        } catch (e: Exception) {
            e.printStackTrace()
            ByteArray(0)
        }
    }

    // Pads with "0" or truncates to exactly 16 characters.
    private fun createIV(password: String): IvParameterSpec {
        val builder = StringBuilder(16)
        builder.append(password)
        while (builder.length < 16) {
            builder.append("0")
        }
        if (builder.length > 16) {
            builder.setLength(16)
        }
        var iv: ByteArray? = null
        try {
            iv = builder.toString().toByteArray(charset)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return IvParameterSpec(iv)
    }

    /**
     * Shapes the password the same way createIV does: "abc" becomes "abc" followed by thirteen "0"
     * characters. A password of up to 16 ASCII characters therefore yields exactly 16 bytes, an
     * AES-128 key.
     */
    private fun createKey(password: String): SecretKeySpec {
        val sb = StringBuffer(16)
        sb.append(password)
        while (sb.length < 16) {
            sb.append("0")
        }
        if (sb.length > 16) {
            sb.setLength(16)
        }
        var raw: ByteArray? = null
        try {
            raw = sb.toString().toByteArray(charset)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return SecretKeySpec(raw, "AES")
    }
}
