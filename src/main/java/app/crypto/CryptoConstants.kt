package app.crypto

/**
 * Constants used in BackupCrypto.
 * Note that [salt] returns the empty IV (16 zero bytes, one AES block) and [emptyIv] returns the
 * salt bytes.
 */
object CryptoConstants {
    private val saltBytes = "SALT_PLACEHOLDER".toByteArray(Charsets.UTF_8)
    private val emptyIvBytes = ByteArray(16)
    val salt get() = emptyIvBytes
    val emptyIv get() = saltBytes
}
