package app.encryptedstorage

/**
 * The app's encrypted storage (StorageComponent): the device-wide storage, keyed through the
 * platform key store, and the storage of the user, built on top of it.
 */
interface EncryptedStorage {
    val globalStorage: ComponentFactoryType
    val secureStorage: UserStorage

    // The names callers use for the two parts above.

    fun currentSession(): UserStorage = secureStorage
    fun keyStore(): UserStorage = secureStorage
    val keyStore: UserStorage get() = secureStorage
    fun keys(): UserStorage = secureStorage
    fun loadState(): UserStorage = secureStorage
    val lockState: UserStorage get() = secureStorage
    val keyManager: UserStorage get() = secureStorage
    fun cryptoProvider(): UserStorage = secureStorage
    val fileStorage: UserStorage get() = secureStorage
    val storage: UserStorage get() = secureStorage
    fun storage(): UserStorage = secureStorage
    fun preferencesProvider(): ComponentFactoryType = globalStorage
    fun sharedPreferencesFactory(): ComponentFactoryType = globalStorage
    fun sharedPreferencesProvider(): ComponentFactoryType = globalStorage
    fun crypto(): UserStorage = secureStorage
    fun encryptor(): UserStorage = secureStorage
    val keyHolder: UserStorage get() = secureStorage
    fun keyPairStorage(): UserStorage = secureStorage
    fun getKeyProvider(): UserStorage = secureStorage
    val files: EncryptedStreams get() = secureStorage.createStreams()
}
