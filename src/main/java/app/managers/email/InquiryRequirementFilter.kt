/*
 * Checks a document-type inquiry requirement against a document's claims and builds the data sent
 * when a request is accepted. Every lookup first passes the field name through mapAgeToBirthday,
 * so a requirement on AGE is checked against the ISO_BIRTHDAY claim. filterUnmatchedConditions and
 * findMissingClaims report what the claims fail. buildAcceptRequests pairs requirements with
 * documents by index and gathers each document's relevant fields.
 */
package app.managers.email

import android.text.TextUtils
import app.document2.IdentityDocument
import app.inquiry.check.ConditionEvaluator
import app.inquiry.check.ConditionResult
import com.galroro.sdk.renvenix.model.Claim
import com.galroro.sdk.renvenix.model.DocumentField
import com.peldavo.app.data.model.InquiryCondition
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.core.common.model.AcceptRequestDocumentData
import storage.DocumentFieldClaims

/**
 * Filters an inquiry requirement to find unsatisfied conditions,
 * and builds accept-request data from document fields.
 */
object InquiryRequirementFilter {

    private fun isConditionSatisfied(condition: InquiryCondition, field: DocumentField): Boolean {
        val result = ConditionEvaluator.evaluate(condition, field)
        // A result other than Match, or a Match with matched false, counts as unsatisfied.
        return if (result is ConditionResult.Match) result.matched else false
    }

    private fun buildAcceptRequestData(
        requirement: InquiryRequirement,
        document: IdentityDocument,
        claims: List<DocumentField>?
    ): AcceptRequestDocumentData {
        // Names are gathered in a HashSet, so the resulting fields do not follow the requirement's
        // order.
        val allFields = HashSet<String>(requirement.requiredFields)
        for (condition in requirement.conditions) {
            allFields.add(condition.fieldName)
        }
        allFields.addAll(requirement.optionalFields)

        val matchedFields = ArrayList<DocumentField>()
        for (fieldName in allFields) {
            val mapped = mapAgeToBirthday(fieldName)
            // Claims must be present for this document; a null list fails here with
            // NullPointerException.
            val field = DocumentFieldClaims.findFieldByName(claims!!, mapped)
            if (field != null) {
                field.type = null
                matchedFields.add(field)
            }
        }

        // Distinct names can map to the same claim. "AGE" and "ISO_BIRTHDAY" both fetch the
        // ISO_BIRTHDAY field, so the field is kept once, by name.
        val seen = HashSet<String>()
        val unique = ArrayList<DocumentField>()
        for (field in matchedFields) {
            if (seen.add(field.name)) {
                unique.add(field)
            }
        }

        return AcceptRequestDocumentData(document.id, document.uid, unique)
    }

    /**
     * Returns conditions from the document requirement that are NOT satisfied by the given claims.
     */
    fun filterUnmatchedConditions(
        claims: List<DocumentField>,
        requirement: InquiryRequirement
    ): List<InquiryCondition> {
        // Only DOCUMENT requirements are accepted; any other type throws IllegalArgumentException.
        if (requirement.type != InquiryRequirement.InquiryRequirementType.DOCUMENT) {
            throw IllegalArgumentException("Expected document requirement here")
        }

        val unmatched = ArrayList<InquiryCondition>()
        for (condition in requirement.conditions) {
            val claimName = mapAgeToBirthday(condition.fieldName)
            var matched = false
            // Only the first claim with the mapped name is evaluated. A condition with no such
            // claim is also reported.
            for (field in claims) {
                if (field.name == claimName) {
                    matched = true
                    if (!isConditionSatisfied(condition, field)) {
                        unmatched.add(condition)
                    }
                    break
                }
            }
            if (!matched) {
                unmatched.add(condition)
            }
        }
        return unmatched
    }

    /**
     * Returns names of required fields that are missing or empty in the given claims.
     */
    fun findMissingClaims(claims: List<DocumentField>, requirement: InquiryRequirement): List<String> {
        val missing = ArrayList<String>()
        for (fieldName in requirement.requiredFields) {
            var claimName = fieldName
            // Missing names are reported after mapping, so a required AGE shows up as
            // ISO_BIRTHDAY. A field counts as missing when it is absent or its value is null or
            // empty.
            if (claimName == Claim.AGE.name) {
                claimName = Claim.ISO_BIRTHDAY.name
            }
            val field = DocumentFieldClaims.findFieldByName(claims, claimName)
            if (field == null || TextUtils.isEmpty(field.value)) {
                missing.add(claimName)
            }
        }
        return missing
    }

    fun mapAgeToBirthday(claimName: String): String {
        return if (Claim.AGE.name == claimName) Claim.ISO_BIRTHDAY.name else claimName
    }

    /**
     * Builds accept-request data for each document matched to its requirement.
     */
    fun buildAcceptRequests(
        documentRequirements: List<InquiryRequirement>,
        documents: List<IdentityDocument>,
        claimsMap: Map<Long, List<DocumentField>>
    ): List<AcceptRequestDocumentData> {
        val count = documents.size
        // Requirement j applies to document j, and claims are looked up by that document's id.
        // Unequal list sizes throw IllegalArgumentException.
        if (documentRequirements.size != count) {
            throw IllegalArgumentException("Requirements and documents count do not match")
        }
        val result = ArrayList<AcceptRequestDocumentData>(count)
        for (j in 0 until count) {
            result.add(buildAcceptRequestData(documentRequirements[j], documents[j], claimsMap[documents[j].id]))
        }
        return result
    }
}
