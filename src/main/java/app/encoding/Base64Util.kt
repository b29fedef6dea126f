package app.encoding

import android.util.Base64

/**
 * Converts input to output with Base64.NO_WRAP and Base64.NO_CLOSE
 *
 * @receiver ByteArray
 * @return ByteArray
 */
internal fun ByteArray.encodeBase64(): String = encodeBase64WithFlags(Base64.NO_WRAP or Base64.NO_CLOSE)

/**
 * Converts input to output with Base64.NO_WRAP and Base64.NO_CLOSE
 *
 * @receiver String
 * @return ByteArray
 */
internal fun String.decodeBase64(): ByteArray = decodeBase64WithFlags(Base64.NO_WRAP or Base64.NO_CLOSE)

/**
 * Converts input to output with Base64 flags
 *
 * @receiver String
 * @param base64Flags Int
 * @return ByteArray
 */
internal fun String.decodeBase64WithFlags(base64Flags: Int): ByteArray = Base64.decode(this, base64Flags)

/**
 * Converts input to output with Base64.NO_WRAP and Base64.NO_CLOSE
 *
 * @receiver ByteArray
 * @return String
 */
internal fun ByteArray.decodeBase64ToString(): String = String(Base64.decode(this, Base64.NO_WRAP or Base64.NO_CLOSE))

/**
 * Converts input to output with Base64 flags
 *
 * @receiver ByteArray
 * @param base64Flags Int
 * @return String
 */
internal fun ByteArray.encodeBase64WithFlags(base64Flags: Int): String =
    Base64.encodeToString(this, base64Flags)

/**
 * The functions above under the object form that callers use (Base64Util.encodeBase64(bytes)).
 */
object Base64Util {
    @JvmStatic
    fun encodeBase64(bytes: ByteArray): String = bytes.encodeBase64()

    @JvmStatic
    fun decodeBase64(value: String): ByteArray = value.decodeBase64()

    @JvmStatic
    fun decodeBase64WithFlags(value: String, base64Flags: Int): ByteArray = value.decodeBase64WithFlags(base64Flags)

    @JvmStatic
    fun decodeBase64ToString(bytes: ByteArray): String = bytes.decodeBase64ToString()
}
