/*
 * A stateless lookup from document type to the resource of its display name. The when has no else
 * branch, so adding a DocumentType value stops compilation until it is mapped here.
 */
package app.capture.core.document.types

import com.calrilin.R
import com.calrilin.docentity.DocumentType

/**
 * The display name of each document type, as a string resource.
 */
object DocumentTypeNames {
    /**
     * Returns the resource id, not the text. A caller turns it into the name through a Context or
     * Resources when it shows the type, so the name follows the device language.
     */
    fun nameRes(type: DocumentType): Int = when (type) {
        DocumentType.ANY -> R.string.doc_type_any
        DocumentType.PASSPORT -> R.string.passport
        DocumentType.DRIVER_LICENSE -> R.string.id_type_dl
        DocumentType.IDENTIFICATION_CARD -> R.string.id_type_identification_card
        DocumentType.RESIDENCE_PERMIT -> R.string.id_type_residence_permit
        DocumentType.ELECTION_CARD -> R.string.id_type_election_card
        DocumentType.PROOF_OF_ADDRESS -> R.string.doc_type_proof_of_address
        DocumentType.BANK_STATEMENT -> R.string.doc_type_bank_statement
        DocumentType.BIRTH_CERTIFICATE -> R.string.doc_type_birth_certificate
        DocumentType.PERSONAL_CERTIFICATE -> R.string.doc_type_personal_certificate
        DocumentType.EVENT_PASS -> R.string.doc_type_event_pass
        DocumentType.LOYALTY_CARD -> R.string.loyalty_card
        DocumentType.SOCIAL_SECURITY_CARD -> R.string.loyalty_type_social_security_card
        DocumentType.MEDICAL_CARD -> R.string.medical_health_card
        DocumentType.HEALTH_CERTIFICATE -> R.string.doc_type_health_certificate
    }
}
