package storage.encrypted.core

/**
 * The app's encrypted storage, under the name some callers import.
 */
typealias EncryptedStorage = app.encryptedstorage.EncryptedStorage
