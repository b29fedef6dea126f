package app.document2

import com.galroro.sdk.docentity.DocumentType
import java.util.Date

/**
 * Only uploaded, documentUid and documentType can change after construction; the rest are fixed.
 */
abstract class Document(
    val id: Long,
    val addedDate: Date,
    val images: List<DocumentImage>,
    val flagged: Boolean,
    var uploaded: Boolean,
    var documentUid: String,
    var documentType: DocumentType
) {

    /** The server id of the document (the same value as documentUid). */
    val uid: String
        get() = documentUid
}
