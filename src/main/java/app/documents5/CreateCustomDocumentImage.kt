/*
 * Adds one image record that links the given image name to an existing document, as a deferred
 * action that runs when the object is invoked.
 */
package app.documents5

import com.galroro.sdk.renvenix.dbo.CustomDocumentImageDbo
import com.galroro.sdk.renvenix.dbo.DocumentDbo

class CreateCustomDocumentImage(
    private val document: DocumentDbo,
    private val imageName: String,
    private val repository: DocumentStorageManager
) : () -> Unit {

    override fun invoke() {
        repository.database.customDocumentImageDao.create(
            CustomDocumentImageDbo().also {
                it.document = document
                it.imageName = imageName
            }
        )
    }
}
