/*
 * Turns any text, such as a file's full path, into a folder name that is safe on every file
 * system and the same each time: the hex MD5 of its UTF-8 bytes.
 */
package unnamed

import java.security.MessageDigest

object FileNameEncoder {
    @JvmStatic
    fun encode(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
