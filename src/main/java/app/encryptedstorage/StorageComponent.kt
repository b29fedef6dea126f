/*
 * Builds the keystore-backed global storage first, then the per-user storage that depends on it.
 */
package app.encryptedstorage

import android.content.Context

internal class StorageComponent(context: Context): EncryptedStorage {
    override val globalStorage: ComponentFactoryType = KeystoreStorage(context)
    override val secureStorage = UserEncryptedStorage(context, globalStorage)
}
