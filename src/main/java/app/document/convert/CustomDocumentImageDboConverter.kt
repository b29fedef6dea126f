/*
 * Maps a document image between its domain form and its database row, and links the row to its
 * parent document by id only.
 */
package app.document.convert

import app.data.mapper.AbstractDboConverter
import app.document2.DocumentImage
import com.galroro.sdk.renvenix.dbo.CustomDocumentImageDbo
import com.galroro.sdk.renvenix.dbo.DocumentDbo

class CustomDocumentImageDboConverter : AbstractDboConverter<DocumentImage, CustomDocumentImageDbo>() {

    override fun convertFromDbo(databaseObject: CustomDocumentImageDbo): DocumentImage {
        // The row must carry a parent document and an image name; if either is null, the !! throws
        // a NullPointerException.
        return DocumentImage(databaseObject.id, databaseObject.document!!.id, databaseObject.imageName!!, databaseObject.rotation)
    }

    override fun convertToDbo(valueObject: DocumentImage): CustomDocumentImageDbo = CustomDocumentImageDbo().apply {
        id = valueObject.imageId
        // A fresh DocumentDbo that holds only the id stands in as the reference to the parent; no
        // other document columns are filled.
        document = DocumentDbo().apply {
            id = valueObject.documentId
        }
        imageName = valueObject.imageName
        rotation = valueObject.pageNumber
    }
}
