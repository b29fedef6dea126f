package app.encryptedstorage

import android.content.SharedPreferences
import io.reactivex.Completable
import java.security.KeyPair
import java.security.PrivateKey
import java.security.PublicKey

/**
 * The user's encrypted storage (UserEncryptedStorage): data sealed with the user's own RSA key
 * pair, which is kept in the device-wide storage and is available once loaded.
 */
interface UserStorage {
    fun setKeyPair(keys: KeyPair): Boolean

    /** Loads the stored key pair, creating one when none is stored. */
    fun init()

    /** Removes the stored key pair; init() then creates a new one. */
    fun clear()

    fun createStreams(): EncryptedStreams

    fun getStorage(): GlobalEncryptedStorage

    fun hasKeys(): Boolean

    /** True while the keys are loaded. */
    fun isUnlocked(): Boolean

    /** Completes once the keys are loaded. */
    fun whenAvailable(): Completable

    fun lock()

    fun getSharedPreferences(name: String?): SharedPreferences

    fun getPrivateKey(): PrivateKey?

    fun getPublicKey(): PublicKey?
}
