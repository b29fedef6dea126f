/*
 * Turns a document id into content Uris for its encrypted images in document storage, each built
 * by DecryptImagesProvider from the id and a file name. Every lookup first checks that the
 * encrypted file exists and returns null if it does not. The per-document variants choose by
 * document type: pending and identity documents use the front and back side files, while records
 * use their first listed image.
 */
package doc.storage

import android.net.Uri
import app.document2.Document
import app.document2.DocumentRecord
import app.document2.IdentityDocument
import com.galroro.sdk.docentity.PendingDocument
import com.galroro.sdk.renvenix.provider.DecryptImagesProvider
import renvenix.DocumentStorage
import java.io.File

class DocumentImageUris(private val blobs: DocumentStorage) {
    fun getThumbnail(document: Document): Uri? {
        // Only flagged documents have thumbnails, and any other document throws. Without a stored
        // thumbnail file, the result of getFirstImageForDocument is used instead, which may be
        // null.
        if (document.isFlagged) {
            val thumbnailFile = File(blobs.getDocumentDir(document.id), "thumbnail.webp.encrypted")
            if (thumbnailFile.exists()) {
                return DecryptImagesProvider.getImageUri(document.id, "thumbnail.webp.encrypted")
            } else {
                return getFirstImageForDocument(document)
            }
        } else {
            throw RuntimeException("Thumbnail is available only in DI documents")
        }
    }

    fun getBackside(id: Long): Uri? {
        val backsideFile = blobs.getBacksideFile(id)
        if (backsideFile.exists())
            return DecryptImagesProvider.getImageUri(id, "backside.webp.encrypted")
        return null
    }

    fun getBacksideForDocument(document: Document): Uri? {
        // Other document types, including records, have no backside and get null.
        return when (document) {
            is PendingDocument, is IdentityDocument -> getBackside(document.id)
            else -> null
        }
    }

    fun getFacePhoto(id: Long): Uri? {
        // Builds the face-photo path directly under the document directory rather than through a
        // storage helper.
        val backsideFile = File(blobs.getDocumentDir(id), "face-photo.webp.encrypted")
        if (backsideFile.exists())
            return DecryptImagesProvider.getImageUri(id, "face-photo.webp.encrypted")
        return null
    }

    fun getFrontside(id: Long): Uri? {
        val backsideFile = blobs.getFrontsideFile(id)
        if (backsideFile.exists())
            return DecryptImagesProvider.getImageUri(id, "frontside.webp.encrypted")
        return null
    }

    fun getFrontsideForDocument(document: Document): Uri? {
        return when (document) {
            is PendingDocument, is IdentityDocument -> getFrontside(document.id)
            else -> null
        }
    }

    fun getFirstImageForDocument(document: Document): Uri? {
        if (document is PendingDocument || document is IdentityDocument) {
            return getFrontsideForDocument(document)
        }

        if (document is DocumentRecord) {
            // An empty image list falls through to null.
            val firstImage = document.images.firstOrNull()
            if (firstImage != null) {
                return DecryptImagesProvider.getImageUri(document.id, firstImage.imageName)
            }
        }

        return null
    }
}
