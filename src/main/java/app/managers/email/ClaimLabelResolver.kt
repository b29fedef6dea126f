/*
 * Maps claim identifiers to string resource ids in two wordings. resolveClaimLabel gives labels
 * for claims shown from a stored document. The private resolveRequestLabel gives the wording used
 * when a claim is requested, and resolveLabel turns that into text. Some claims pick a
 * document-specific resource from the DocumentType and fall back to a generic one when the type is
 * another value or null. A claim with no mapping gives null, and resolveLabel replaces that with
 * the raw field name.
 */
package app.managers.email

import android.content.Context
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.renvenix.model.Claim
import com.calrilin.R

/**
 * Resolves claim display names to Android string resource IDs.
 * The caller provides a Context to [resolveLabel] for context-specific string lookups.
 */
object ClaimLabelResolver {

    @JvmStatic
    fun resolveClaimLabel(claim: Claim, type: DocumentType?): Int? {
        return when (claim) {
            // Only DOC_ID depends on the document type here. A null or unlisted type takes the
            // generic claim_DOC_ID.
            Claim.DOC_ID -> when (type) {
                DocumentType.DRIVER_LICENSE -> R.string.claim_doc_id_dl
                DocumentType.PASSPORT -> R.string.claim_doc_id_passport
                DocumentType.IDENTIFICATION_CARD -> R.string.claim_doc_id_ic
                DocumentType.RESIDENCE_PERMIT -> R.string.claim_doc_id_residence_permit
                DocumentType.MEDICAL_CARD -> R.string.claim_doc_id_medical_card
                DocumentType.HEALTH_CERTIFICATE -> R.string.claim_doc_id_health_certificate
                DocumentType.ELECTION_CARD -> R.string.claim_doc_id_election_card
                else -> R.string.claim_DOC_ID
            }
            Claim.FAMILY_NAME -> R.string.last_name
            Claim.GIVEN_NAME -> R.string.first_name
            Claim.FULL_NAME -> R.string.full_name
            Claim.CITY -> R.string.city
            Claim.STATE -> R.string.claim_STATE
            Claim.ZIP -> R.string.claim_ZIP
            Claim.GENDER -> R.string.gender
            // Three date-of-birth claim spellings share one label. The next two lines do the same
            // for issue and expiry, with two claims each.
            Claim.BIRTHDATE, Claim.BIRTHDAY, Claim.ISO_BIRTHDAY -> R.string.date_of_birth
            Claim.ISSUED, Claim.ISO_ISSUED -> R.string.date_of_issue
            Claim.EXPIRED, Claim.ISO_EXPIRED -> R.string.date_of_expiry
            Claim.COUNTRY -> R.string.country
            Claim.ADDRESS -> R.string.claim_ADDRESS
            Claim.STREET_ADDRESS -> R.string.claim_STREET_ADDRESS
            Claim.RESIDENCE -> R.string.claim_RESIDENCE
            Claim.NATIONALITY -> R.string.nationality
            Claim.TEST_TYPE -> R.string.claim_TEST_TYPE
            Claim.TEST_PLACE -> R.string.claim_TEST_PLACE
            Claim.TEST_DATE -> R.string.claim_TEST_DATE
            Claim.TEST_TIME -> R.string.claim_TEST_TIME
            Claim.CARD_NUMBER -> R.string.card_number
            Claim.CARD_EXPIRATION -> R.string.expiry_date
            Claim.CARD_CVV -> R.string.security_code
            Claim.CARD_NAME -> R.string.name
            else -> null
        }
    }

    /**
     * The request wording differs from resolveClaimLabel. PHOTO and SELFIE share the photo label,
     * and AGE and EMAIL have labels. BIRTHDAY, ISSUED and EXPIRED are not mapped, so they yield
     * null.
     */
    private fun resolveRequestLabel(type: DocumentType?, claim: Claim): Int? {
        return when (claim) {
            Claim.FULL_NAME -> R.string.full_name
            Claim.FAMILY_NAME -> R.string.last_name
            Claim.GIVEN_NAME -> R.string.first_name
            Claim.BIRTHDATE, Claim.ISO_BIRTHDAY -> R.string.date_of_birth
            Claim.GENDER -> R.string.gender
            Claim.PHOTO -> R.string.photo
            Claim.SELFIE -> R.string.photo
            Claim.ZIP -> R.string.claim_ZIP
            Claim.AGE -> R.string.claim_request_AGE
            Claim.CITY -> R.string.city
            // COUNTRY, NATIONALITY, DOC_ID, ISO_ISSUED and ISO_EXPIRED each choose a type-specific
            // resource, and each has its own list of types. For example, NATIONALITY with
            // DRIVER_LICENSE falls to the generic nationality label.
            Claim.COUNTRY -> when (type) {
                DocumentType.DRIVER_LICENSE -> R.string.claim_request_DRIVER_LICENSE_COUNTRY
                DocumentType.PASSPORT -> R.string.passport_country
                DocumentType.IDENTIFICATION_CARD -> R.string.claim_request_IDENTIFICATION_CARD_COUNTRY
                DocumentType.ELECTION_CARD -> R.string.claim_request_ELECTION_CARD_COUNTRY
                else -> R.string.country
            }
            Claim.NATIONALITY -> when (type) {
                DocumentType.PASSPORT -> R.string.claim_request_PASSPORT_NATIONALITY
                DocumentType.IDENTIFICATION_CARD -> R.string.claim_request_IDENTIFICATION_CARD_NATIONALITY
                DocumentType.ELECTION_CARD -> R.string.claim_request_ELECTION_CARD_NATIONALITY
                else -> R.string.nationality
            }
            Claim.EMAIL -> R.string.email
            Claim.DOC_TYPE -> R.string.claim_request_DOC_TYPE
            Claim.DOC_ID -> when (type) {
                DocumentType.DRIVER_LICENSE -> R.string.claim_request_DRIVER_LICENSE_DOC_ID
                DocumentType.PASSPORT -> R.string.claim_request_PASSPORT_DOC_ID
                DocumentType.IDENTIFICATION_CARD -> R.string.claim_request_IDENTIFICATION_CARD_DOC_ID
                DocumentType.ELECTION_CARD -> R.string.claim_request_ELECTION_CARD_DOC_ID
                else -> R.string.claim_request_ANY_DOC_ID
            }
            // ISO_ISSUED has no passport or election-card variant, so those types get the generic
            // date_of_issue label.
            Claim.ISO_ISSUED -> when (type) {
                DocumentType.DRIVER_LICENSE -> R.string.claim_request_DRIVER_LICENSE_ISO_ISSUED
                DocumentType.IDENTIFICATION_CARD -> R.string.claim_request_IDENTIFICATION_CARD_ISO_ISSUED
                else -> R.string.date_of_issue
            }
            Claim.ISO_EXPIRED -> when (type) {
                DocumentType.DRIVER_LICENSE -> R.string.claim_request_DRIVER_LICENSE_ISO_EXPIRED
                DocumentType.PASSPORT -> R.string.claim_request_PASSPORT_ISO_EXPIRED
                DocumentType.IDENTIFICATION_CARD -> R.string.claim_request_IDENTIFICATION_CARD_ISO_EXPIRED
                DocumentType.ELECTION_CARD -> R.string.claim_request_ELECTION_CARD_ISO_EXPIRED
                else -> R.string.claim_request_ISO_EXPIRED
            }
            else -> null
        }
    }

    /**
     * Turns a raw field name into display text. A name that is not a Claim, or a Claim with no
     * request label, is returned unchanged. For example, "AGE" becomes the claim_request_AGE
     * string, while "CARD_CVV" stays "CARD_CVV" because only resolveClaimLabel maps it.
     */
    fun resolveLabel(context: Context, type: DocumentType?, fieldName: String): String {
        var nid = fieldName
        Claim.valueOfOrNull(fieldName)?.let { claim ->
            resolveRequestLabel(type, claim)?.let { nid = context.getString(it) }
        }
        return nid
    }
}
