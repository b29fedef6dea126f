/*
 * Inserts the given document row through the document DAO when the object is invoked.
 */
package app.documents5

import com.galroro.sdk.renvenix.dbo.DocumentDbo

class CreateDocument(
    private val repository: DocumentStorageManager,
    private val document: DocumentDbo
) : () -> Unit {

    override fun invoke() {
        repository.database.documentDao.create(document)
    }
}
