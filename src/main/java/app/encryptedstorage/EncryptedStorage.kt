package app.encryptedstorage

/**
 * The app's encrypted storage (StorageComponent): the device-wide storage, keyed through the
 * platform key store, and the storage of the user, built on top of it.
 */
interface EncryptedStorage {
    val globalStorage: ComponentFactoryType
    val secureStorage: UserStorage
}
