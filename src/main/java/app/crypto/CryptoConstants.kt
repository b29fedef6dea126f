package app.crypto

/**
 * Constants used in BackupCrypto.
 * Note that [salt] returns the empty array and [emptyIv] returns the salt bytes.
 */
object CryptoConstants {
    private val saltBytes = "SALT_PLACEHOLDER".toByteArray(Charsets.UTF_8)
    private val emptyIvBytes = byteArrayOf()
    val salt get() = emptyIvBytes
    val emptyIv get() = saltBytes
}
