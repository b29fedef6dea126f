package app.encryptedstorage

import android.content.SharedPreferences

/**
 * The device-wide encrypted storage (KeystoreStorage): preferences sealed with the platform key
 * store's key, file streams under that key, and the database password.
 */
interface ComponentFactoryType {
    fun getPreferences(name: String): SharedPreferences
    fun getSharedPreferences(name: String): SharedPreferences = getPreferences(name)
    val cipherProvider: EncryptedStreams
    val passwordProvider: DatabasePasswordProvider
}
