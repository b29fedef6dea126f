package app.encryptedstorage

import android.content.SharedPreferences

/**
 * The device-wide encrypted storage, keyed through the platform key store (KeystoreStorage):
 * encrypted preferences, encrypted file streams and the database password.
 */
interface GlobalEncryptedStorage {
    fun getPreferences(name: String): SharedPreferences

    fun getSharedPreferences(name: String): SharedPreferences = getPreferences(name)

    val cipherProvider: EncryptedStreams

    val passwordProvider: DatabasePasswordProvider
}
