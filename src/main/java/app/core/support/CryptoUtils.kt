/*
 * Small helpers for HMAC-MD5 digests, unwrapped Base64 and random byte arrays.
 */
package app.core.support

import android.util.Base64
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object CryptoUtils {
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun hmacMd5(msg: ByteArray, key: ByteArray): ByteArray {
        val keySpec = SecretKeySpec(key, 0, key.size, "HMACMD5")
        val mac = Mac.getInstance("HMACMD5")
        mac.init(keySpec)
        return mac.doFinal(msg)
    }

    /**
     * NO_WRAP keeps the output on one line with no line breaks.
     */
    fun ByteArray.toBase64(): String = Base64.encodeToString(this, Base64.NO_WRAP)

    fun randomBytes(size: Int): ByteArray {
        val bytes = ByteArray(size)
        val random = SecureRandom()
        // nextInt(256) gives 0..255 and toByte wraps the upper half, so 200 becomes -56. A size of
        // 0 returns an empty array.
        for (i in 0 until size) bytes[i] = random.nextInt(256).toByte()
        return bytes
    }
}
