/*
 * Public entry point returning a new StorageComponent on each call.
 */
package app.encryptedstorage

import android.content.Context

class StorageFactory {
    fun createStorage(context: Context): EncryptedStorage = StorageComponent(context)
}
