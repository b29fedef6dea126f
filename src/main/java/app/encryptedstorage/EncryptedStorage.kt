package app.encryptedstorage

/**
 * The app's encrypted storage (StorageComponent): the device-wide storage, keyed through the
 * platform key store, and the storage of the user, built on top of it. Callers reach the two
 * under several names: the preference providers are the device-wide storage, which works from the
 * first start; the key store is the user's storage, which works once its keys are loaded.
 */
interface EncryptedStorage {
    val globalStorage: GlobalEncryptedStorage
    val secureStorage: UserStorage

    fun sharedPreferencesProvider(): GlobalEncryptedStorage = globalStorage
    fun getSharedPreferencesProvider(): GlobalEncryptedStorage = globalStorage
    fun sharedPreferencesFactory(): GlobalEncryptedStorage = globalStorage
    fun preferencesProvider(): GlobalEncryptedStorage = globalStorage

    val keyStore: UserStorage get() = secureStorage
    fun keyStore(): UserStorage = secureStorage
}
