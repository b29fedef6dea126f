/*
 * Sets the rotation column of the image row whose id equals imageId; an id that matches no row
 * updates nothing.
 */
package app.documents5

class UpdateImageRotation(
    private val repository: DocumentStorageManager,
    private val rotation: Int,
    private val imageId: Long
) : () -> Unit {

    override fun invoke() {
        val updateBuilder = repository.database.customDocumentImageDao.updateBuilder()
        updateBuilder.updateColumnValue("rotation", rotation)
        updateBuilder.where().eq("id", imageId)
        updateBuilder.update()
    }
}
