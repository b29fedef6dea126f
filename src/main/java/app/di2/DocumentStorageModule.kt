/*
 * Creates a DocumentStorage from context, Gson, the application package name, logger and encrypted
 * storage. Its two caches are exposed as separate bindings read from that storage object, so they
 * need a storage instance first.
 */
package app.di2

import android.content.Context
import app.documents.storage.DocumentStorage
import app.encryptedstorage.EncryptedStorage
import com.galroro.sdk.entity.logger.Logger
import com.google.gson.Gson
import com.peldavo.app.YourIdApplication
import doc.storage.DocumentFieldCache
import doc.storage.DocumentImageUris

class DocumentStorageModule {

    fun provideDocumentRepository(documentStorage: DocumentStorage): DocumentFieldCache =
        documentStorage.fileCache

    /**
     * The package name is read from YourIdApplication.appPackage at the moment this runs; it is
     * not injected.
     */
    fun provideDocumentStorage(
        context: Context,
        gson: Gson,
        logger: Logger,
        encryptedStorage: EncryptedStorage
    ): DocumentStorage =
        DocumentStorage(
            context,
            gson,
            YourIdApplication.appPackage,
            logger,
            encryptedStorage
        )

    fun provideDocumentCache(
        documentStorage: DocumentStorage
    ): DocumentImageUris = documentStorage.secondaryFileCache
}
