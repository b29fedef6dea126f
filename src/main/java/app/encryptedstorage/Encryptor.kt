package app.encryptedstorage

/**
 * Seals the keys and values of an EncryptedSharedPreferences. A key must encrypt to the same text
 * every time, since stored entries are looked up by it.
 */
interface Encryptor {
    fun encryptKey(value: String): String
    fun encryptValue(value: String): String
    fun decryptKey(value: String): String
    fun decryptValue(value: String): String
}
