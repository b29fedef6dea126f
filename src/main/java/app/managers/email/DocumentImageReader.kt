/*
 * Loads the raw bytes of one stored document image, chosen by claim name, through the Android
 * content resolver. readClaimImage picks a Uri with selectImageUri, opens it, and copies the whole
 * stream with readAllBytes. A missing Uri or stream is logged and yields null, while read errors
 * propagate as IOException.
 */
package app.managers.email

import android.content.Context
import android.net.Uri
import app.core.support.AppLogger
import com.galroro.sdk.renvenix.model.Claim
import doc.storage.DocumentImageUris
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

object DocumentImageReader {

    @Throws(IOException::class)
    private fun readAllBytes(stream: InputStream): ByteArray {
        val byteBuffer = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        // Copies in 1024-byte chunks until read returns -1. Only the count actually read is
        // written, so a short final chunk adds no stale bytes.
        while (true) {
            val read = stream.read(buffer)
            if (read == -1) break
            byteBuffer.write(buffer, 0, read)
        }
        return byteBuffer.toByteArray()
    }

    private fun selectImageUri(
        documentUris: DocumentImageUris,
        documentId: Long,
        claimName: String
    ): Uri? {
        return when {
            // Only FRONTSIDE, BACKSIDE and DOC_FACE have images; any other claim name gives null.
            claimName == Claim.FRONTSIDE.name -> documentUris.getFrontside(documentId)
            claimName == Claim.BACKSIDE.name -> documentUris.getBackside(documentId)
            claimName == Claim.DOC_FACE.name -> documentUris.getFacePhoto(documentId)
            else -> null
        }
    }

    @Throws(IOException::class)
    fun readClaimImage(
        context: Context,
        documentUris: DocumentImageUris,
        documentId: Long,
        claimName: String
    ): ByteArray? {
        val uri = selectImageUri(documentUris, documentId, claimName)
        if (uri == null) {
            AppLogger.logException(
                IllegalStateException("Document image fileName is null for claim $claimName")
            )
            return null
        }
        context.contentResolver.openInputStream(uri).use { inputStream ->
            if (inputStream == null) {
                AppLogger.logException(
                    IllegalStateException("InputStream is null while trying to accept c2p request")
                )
                return null
            }
            return readAllBytes(inputStream)
        }
    }
}
