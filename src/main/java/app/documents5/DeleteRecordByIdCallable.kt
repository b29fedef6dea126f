/*
 * Deletes a custom document image row, passing the documentId of the given image as the key to
 * deleteById.
 */
package app.documents5

import app.document2.DocumentImage

internal class DeleteRecordByIdCallable(
    private val storage: DocumentStorageManager,
    private val idSource: DocumentImage
) : Function0<Unit> {
    override fun invoke() {
        storage.database.customDocumentImageDao.deleteById(idSource.documentId)
    }
}
