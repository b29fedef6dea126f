/*
 * Caches, per document id, the field lists and notes text read from document blob storage. Each
 * read checks its map first and falls back to storage. Only non-null results are stored, so a
 * missing or unreadable entry is tried again on every call. Name lookups and the multi-document
 * field map reuse the cached field read, while notes set here go only into the cache.
 */
package doc.storage

import app.document2.Document
import com.galroro.sdk.renvenix.model.DocumentField
import com.galroro.sdk.encryptedstorage.deprecated.crypto.IOCryptoException
import renvenix.DocumentStorage
import java.io.IOException
import java.nio.charset.StandardCharsets

class DocumentFieldCache(private val blobs: DocumentStorage) {
    private val documentFieldsCache = HashMap<Long, List<DocumentField>?>()

    private val notesCache = HashMap<Long, String?>()

    fun getDocumentFields(document: Document): List<DocumentField>? {
        var fields = documentFieldsCache.get(document.id)
        if (fields == null) {
            fields = blobs.readFields(document.id)
            if (fields != null) {
                documentFieldsCache.set(document.id, fields)
            }
        }
        return fields
    }

    fun getFieldValue(document: Document, claimName: String): String? {
        val encryptedFields = getDocumentFields(document) ?: return null
        // Returns the value of the first field whose name matches exactly, or null when no fields
        // were read or none matches.
        return encryptedFields.firstOrNull { it.name == claimName }?.value
    }

    fun fieldsForDocuments(documents: List<Document>): Map<Long, List<DocumentField>> {
        val result = LinkedHashMap<Long, List<DocumentField>>(documents.size)
        for (document in documents) {
            val fields = getDocumentFields(document)
            // Documents without readable fields map to an empty list, so every input id gets a
            // key, kept in first-seen order.
            result.set(document.id, fields.orEmpty())
        }
        return result
    }

    fun getNotes(document: Document): String? {
        var notes = notesCache.get(document.id)
        if (notes == null) {
            val notesFile = blobs.getNotesFile(document.id)
            if (notesFile.exists()) {
                try {
                    val decrypted = blobs.encryptedStorage.cryptoProvider().fileStreams().openInputStream(notesFile)!!
                    notes = decrypted.bufferedReader(StandardCharsets.UTF_8).use {
                        try {
                            it.readText()
                        } catch (exception: IOException) {
                            exception.printStackTrace()
                            null
                        }
                    }
                } catch (exception: IOCryptoException) {
                    // A crypto failure is only printed, so the notes stay null and nothing is
                    // cached.
                    exception.printStackTrace()
                }
            }

            if (notes != null) {
                notesCache.set(document.id, notes)
            }
        }

        return notes
    }

    fun evictFields(id: Long) {
        documentFieldsCache.remove(id)
    }

    fun setNotes(document: Document, notes: String) {
        notesCache.put(document.id, notes)
    }
}
