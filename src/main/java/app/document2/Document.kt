/*
 * Base for stored documents, where the alias properties read the same fields as the constructor
 * properties and isUploaded also writes to them.
 */
package app.document2

import com.galroro.sdk.docentity.DocumentType
import java.util.Date

abstract class Document(
    val id: Long,
    val addedDate: Date,
    val images: List<DocumentImage>,
    val flagged: Boolean,
    var uploaded: Boolean,
    var documentUid: String,
    var documentType: DocumentType
) {
    // The names callers use for the fields above.
    val uid: String get() = documentUid
    val isFlagged: Boolean get() = flagged
    /**
     * Renames the JVM setter so it does not clash with the setUploaded generated for uploaded.
     */
    @set:JvmName("setIsUploaded")
    var isUploaded: Boolean
        get() = uploaded
        set(value) { uploaded = value }
    val type: DocumentType get() = documentType
}
