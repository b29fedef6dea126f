/*
 * Moves a captured bitmap held by DocumentManager into document storage on an IO thread, announces
 * the change, and delivers completion on the main thread. Each method loads the bitmap for an id
 * and page and does nothing more if it is null. Otherwise it writes the image, submits a
 * DocumentUpdatedEvent to the store and removes the bitmap from the capture holder. The first two
 * methods also mark the document InProgress, drop Picasso's cached image and restart processing.
 * createDocumentAndNotify instead adds a custom image and fires the backup callback.
 */
package app.documents4

import android.graphics.Bitmap
import app.di2.CallbackHolder
import app.documents.DocumentProcessingStarter2
import app.documents.notifications.DocumentStatusManager
import app.documents.storage.DocumentStorage
import app.documents3.DocumentManager
import com.galroro.sdk.mirelia.processing.PendingDocumentStatus
import com.squareup.picasso.Picasso
import doc.storage.DocumentImageUris
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Saves a Bitmap (cached temporarily in {@link DocumentManager}) to
 * an app storage.
 *
 * Can be used to update existing document or to add a secondary page
 */
class DocumentBitmapSaver(
    private val documentStorage: DocumentStorage,
    private val documentCache: DocumentStore,
    private val documentUris: DocumentImageUris,
    private val documentStatusManager: DocumentStatusManager,
    private val publicPicasso: Picasso,
    private val documentProcessingStarter: DocumentProcessingStarter2,
    private val backupNotifier: CallbackHolder,
    private val documentCapture: DocumentManager
) {

    fun createDocumentFromBitmap(
        docId: Long,
        bitmapId: String,
        page: Int
    ): Completable {
        return Completable.fromAction {
            // Set only once the bitmap is loaded; a null bitmap skips everything below and leaves
            // the status as it was.
            documentCapture
                .loadBitmap(bitmapId, page)
                ?.let { bitmap: Bitmap ->
                    documentStatusManager.setStatus(docId, PendingDocumentStatus.InProgress)
                    // Uses the encrypted save, then invalidates the backside URI so Picasso
                    // reloads that image on its next request.
                    documentStorage.saveEncryptedDocumentImage(docId, bitmap)
                    publicPicasso.invalidate(documentUris.getBackside(docId))

                    // An exception here fails the Completable after the status and image are
                    // already written, and the bitmap stays in the capture holder.
                    documentStorage
                        .getDocumentOrThrow(docId)
                        .let { doc ->
                            documentCache.submitChange(DocumentUpdatedEvent(doc))
                        }

                    documentCapture.removeBitmap(bitmapId)

                    // Processing starts only after the store has the updated document and the
                    // bitmap has been released.
                    documentProcessingStarter.start()
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun updateDocumentFromBitmap(
        docId: Long,
        bitmapId: String,
        page: Int
    ): Completable {
        return Completable.fromAction {
            documentCapture
                .loadBitmap(bitmapId, page)
                ?.let { bitmap: Bitmap ->
                    documentStatusManager.setStatus(docId, PendingDocumentStatus.InProgress)
                    // Unlike createDocumentFromBitmap, this uses the plain save and invalidates
                    // the frontside URI.
                    documentStorage.saveDocumentImage(docId, bitmap)
                    publicPicasso.invalidate(documentUris.getFrontside(docId))

                    documentStorage
                        .getDocumentOrThrow(docId)
                        .let { doc ->
                            documentCache.submitChange(DocumentUpdatedEvent(doc))
                        }

                    documentCapture.removeBitmap(bitmapId)

                    documentProcessingStarter.start()
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun createDocumentAndNotify(docId: Long, bitmapId: String, page: Int): Completable {
        // The backup callback fires on every successful completion, including when no bitmap was
        // found and nothing was saved.
        return Completable.fromAction {
            documentCapture
                .loadBitmap(bitmapId, page)
                ?.let { bitmap: Bitmap ->
                    documentStorage
                        .addCustomDocumentImage(docId, bitmap)
                        ?.let { documentCache.submitChange(DocumentUpdatedEvent(it)) }

                    // The event is submitted only when addCustomDocumentImage returns non-null,
                    // but the bitmap is removed in either case.
                    documentCapture.removeBitmap(bitmapId)
                }
        }
            .doOnComplete { backupNotifier.notifyCallback() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
