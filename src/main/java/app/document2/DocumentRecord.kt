/*
 * Concrete Document with no fields or behaviour of its own, passing every constructor argument
 * straight to the base class.
 */
package app.document2

import com.galroro.sdk.docentity.DocumentType
import java.util.Date

class DocumentRecord(
    id: Long,
    addedDate: Date,
    images: List<DocumentImage>,
    flagged: Boolean,
    uploaded: Boolean,
    documentUid: String,
    documentType: DocumentType
) : Document(id, addedDate, images, flagged, uploaded, documentUid, documentType)
