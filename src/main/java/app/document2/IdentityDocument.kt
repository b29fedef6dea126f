/*
 * Document subtype for identity papers that adds issuing details and verification results; its
 * type argument becomes the base documentType.
 */
package app.document2

import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.docentity.DocumentVerification
import java.util.Date

class IdentityDocument(
    id: Long,
    addedDate: Date,
    images: List<DocumentImage>,
    flagged: Boolean,
    uploaded: Boolean,
    documentUid: String,
    type: DocumentType,
    val bundleId: String,
    val country: String,
    val documentNumber: String?,
    val expiryDate: Date?,
    val issueDate: Date?,
    val verified: Boolean,
    val verifications: Collection<DocumentVerification>?,
    val metadata: HashMap<String, String>?
) : Document(id, addedDate, images, flagged, uploaded, documentUid, type) {

    val isVerified: Boolean get() = verified

    /**
     * False both when verifications is null and when it is an empty collection; true only with at
     * least one entry.
     */
    fun hasVerifications() : Boolean {
        return verifications?.isNotEmpty() == true
    }
}
