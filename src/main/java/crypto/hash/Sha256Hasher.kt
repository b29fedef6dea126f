/*
 * Hashes a string's UTF-8 bytes with SHA-256; sha256Hex returns that digest passed through
 * Base64Util.encodeBase64.
 */
package crypto.hash

import app.encoding.Base64Util
import java.security.MessageDigest

/**
 * This class is responsible for computing SHA-256 hashes
 */
object Sha256Hasher {
    fun sha256Hex(value: String): String {
        val hex = sha256(value)
        return Base64Util.encodeBase64(hex)
    }

    fun sha256(value: String): ByteArray {
        // A new MessageDigest per call, so concurrent callers share no digest state.
        val MD: MessageDigest = MessageDigest.getInstance("SHA-256")
        MD.update(value.toByteArray())
        return MD.digest()
    }
}
