package app.encryptedstorage

/**
 * Makes a key under an alias in the platform key store (KeyStoreKeyGenerator).
 */
abstract class KeyStorage {
    abstract fun generateKey(alias: String)
}
