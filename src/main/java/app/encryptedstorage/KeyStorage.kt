package app.encryptedstorage

/** Creates key pairs in the platform key store (KeyStoreKeyGenerator). */
abstract class KeyStorage {
    abstract fun generateKey(alias: String)
}
