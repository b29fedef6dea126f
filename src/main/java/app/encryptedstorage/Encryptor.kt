package app.encryptedstorage

/**
 * Encrypts the keys and values of EncryptedSharedPreferences. Keys must encrypt to the same text
 * each time, so that a key can be looked up.
 */
interface Encryptor {
    fun encryptKey(value: String): String

    fun encryptValue(value: String): String

    fun decryptKey(value: String): String

    fun decryptValue(value: String): String
}
