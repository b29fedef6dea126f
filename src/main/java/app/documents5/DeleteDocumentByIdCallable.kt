/*
 * Deletes a document by numeric id and reports the outcome through a boolean holder that the
 * caller reads after invoking.
 */
package app.documents5

import kotlin.jvm.internal.Ref

internal class DeleteDocumentByIdCallable(
    private val deleted: Ref.BooleanRef,
    private val storage: DocumentStorageManager,
    private val id: Long
) : Function0<Unit> {
    override fun invoke() {
        // The flag turns true only when deleteById reports exactly one row; a count of zero leaves
        // it false.
        deleted.element = storage.database.documentDao.deleteById(id).let {
            it == 1
        }
    }
}
