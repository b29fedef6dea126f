/*
 * Reads and writes claim-keyed entries in a list of document fields. A field matches a claim when
 * its name parses as that Claim constant. putClaim builds on findClaimField, which uses claimOf,
 * to update a field in place or append a new one.
 */
package storage

import com.galroro.sdk.renvenix.model.Claim
import com.galroro.sdk.renvenix.model.DocumentField

internal object DocumentFieldClaims {
    fun createField(claim: Claim, value: String) = DocumentField(claim.name, value, null, null)

    /**
     * Only the first matching field is updated; later duplicates keep their old values. With no
     * match, a new field is appended with both trailing values null.
     */
    fun putClaim(claims: MutableList<DocumentField>, claim: Claim, value: String) {
        findClaimField(claims, claim)?.also {
            it.value = value
        } ?: run {
            claims.add(DocumentField(claim.name, value, null, null))
        }
    }
    @JvmStatic
    fun claimOf(field: DocumentField): Claim? = try {
        Claim.valueOf(field.name)
    } catch (e: IllegalArgumentException) {
        null
    }
    fun findClaimField(claims: List<DocumentField>, claim: Claim): DocumentField? = claims.firstOrNull { claimOf(it) == claim }
    /**
     * Compares the raw name, so it also finds fields whose name is not a Claim constant.
     */
    fun findFieldByName(claims: List<DocumentField>, claimName: String): DocumentField? = claims.firstOrNull { claimName == it.name }
}
