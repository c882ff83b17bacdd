package quataren.util

import java.security.MessageDigest

/**
 * Request signature of the config server protocol: the lowercase hex MD5 of the sorted
 * "key=value&...&sign=<sign key>" text.
 */
object SignUtils {
    fun sign(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        val sb = StringBuilder(digest.size * 2)
        for (b in digest) sb.append(String.format("%02x", b.toInt() and 0xff))
        return sb.toString()
    }
}
