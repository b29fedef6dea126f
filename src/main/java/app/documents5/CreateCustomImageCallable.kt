/*
 * Inserts one custom document image row through the storage's custom image DAO when invoked;
 * nothing is returned.
 */
package app.documents5

import com.galroro.sdk.renvenix.dbo.CustomDocumentImageDbo

internal class CreateCustomImageCallable(
    private val storage: DocumentStorageManager,
    private val image: CustomDocumentImageDbo
) : Function0<Unit> {
    override fun invoke() {
        storage.database.customDocumentImageDao.create(image)
    }
}
