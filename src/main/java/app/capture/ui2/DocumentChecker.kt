/*
 * Decides whether a pending document, or an identity document with its extracted fields, satisfies
 * one inquiry requirement. Each public check first runs a private matcher that writes its verdicts
 * into the instance's fields, then combines those fields into the result. On a mismatch,
 * logFailure reads the same fields to explain why. Because every call overwrites this shared
 * state, one instance must not run two checks at once.
 */
package app.capture.ui2

import app.core.support.AppLogger
import app.document2.IdentityDocument
import app.managers.email.InquiryRequirementFilter
import app.ui.util.CollectionUtils
import com.galroro.sdk.mirelia.model.DocumentCategory
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.docentity.PendingDocument
import com.galroro.sdk.renvenix.model.DocumentField
import com.peldavo.app.data.model.InquiryCondition
import com.peldavo.app.data.model.InquiryRequirement

class DocumentChecker @JvmOverloads constructor(private val logEnabled: Boolean = true) {
    /**
     * These five fields hold only the last check's verdicts and are read afterwards by logFailure.
     */
    private var failedRequirements: List<String>? = null
    private var failedConditions: List<InquiryCondition>? = null
    private var documentTypeMatches = false
    private var documentCategoryMatches = false
    private var documentCountryMatches = false

    /**
     * All three of type, category and country must match. A null list in the requirement allows
     * any value. For example, types [PASSPORT] with null categories and countries accepts a
     * passport from any country.
     */
    fun matchesPendingDocument(pendingDocument: PendingDocument, requirement: InquiryRequirement): Boolean {
        matchDocument(requirement, pendingDocument)
        val isMatching = documentTypeMatches && documentCategoryMatches && documentCountryMatches
        if (!isMatching) {
            logFailure("Pending document ${pendingDocument.id} not matches to requirement:\n${requirement}:\n")
        }
        return isMatching
    }

    fun matchesDocument(
        document: IdentityDocument,
        claims: List<DocumentField>,
        requirement: InquiryRequirement,
    ): Boolean {
        matchClaims(document.documentType, claims, requirement)
        // A null list counts the same as an empty one, meaning no claims are missing.
        val fieldsMatches = failedRequirements.isNullOrEmpty()
        val conditionsMatches = failedConditions.isNullOrEmpty()
        // Country plays no part here, and matchClaims also forces it to true.
        val isMatching = documentTypeMatches && documentCategoryMatches && fieldsMatches && conditionsMatches
        if (!isMatching) {
            logFailure("Document ${document.id} not matches to requirement:\n${requirement}:\n")
        }
        return isMatching
    }

    private fun matchDocument(requirement: InquiryRequirement, document: PendingDocument) {
        // Claim results are cleared so that a failure log for a pending document never repeats
        // misses from an earlier matchesDocument call.
        failedRequirements = null
        failedConditions = null
        // DocumentType.ANY in the list accepts every type. An empty, non-null list rejects every
        // type, because contains is false.
        documentTypeMatches = requirement.documentTypes.let { types ->
            types == null || types.contains(DocumentType.ANY) || types.contains(document.documentType)
        }
        // The category is derived from the document type and is not read from the document itself.
        documentCategoryMatches = requirement.documentCategories.let { categories ->
            categories == null || categories.contains(DocumentCategory.fromDocumentType(document.documentType))
        }
        documentCountryMatches = requirement.countries.let { countries ->
            countries == null || countries.contains(document.countryCode)
        }
    }

    private fun matchClaims(
        documentType: DocumentType,
        claims: List<DocumentField>,
        requirement: InquiryRequirement,
    ) {
        // Missing claims come back as strings, while unmatched conditions come back as
        // InquiryCondition objects. logFailure formats the two kinds differently.
        this.failedRequirements = InquiryRequirementFilter.findMissingClaims(
            claims,
            requirement
        )
        this.failedConditions = InquiryRequirementFilter.filterUnmatchedConditions(
            claims,
            requirement
        )
        documentTypeMatches = requirement.documentTypes.let { types ->
            types == null || types.contains(DocumentType.ANY) || types.contains(documentType)
        }
        documentCategoryMatches = requirement.documentCategories.let { categories ->
            categories == null || categories.contains(DocumentCategory.fromDocumentType(documentType))
        }
        // Forcing true stops a false left over from an earlier matchesPendingDocument call from
        // showing up as "Wrong document country".
        documentCountryMatches = true
    }

    private fun logFailure(
        logMessage: String,
    ) {
        if (!logEnabled) return
        // Each failing part adds its own line. For example, a wrong type plus a wrong category
        // yields two lines, "Wrong document type" and then "Wrong document category".
        val reason = buildString {
            if (!CollectionUtils.isNullOrEmpty(failedRequirements)) {
                val requirements = failedRequirements!!
                // Each missing claim goes through InquiryRequirementFilter.mapAgeToBirthday before
                // the names are joined with commas.
                append("Failed requirements: ").append(requirements.joinToString(separator = ", ", transform = InquiryRequirementFilter::mapAgeToBirthday)).appendLine()
            }
            if (!CollectionUtils.isNullOrEmpty(failedConditions)) {
                val conditions = failedConditions!!
                append("Failed conditions: ").append(conditions.joinToString(separator = ", ", transform = ::describeCondition)).appendLine()
            }
            if (!documentTypeMatches) {
                append("Wrong document type").appendLine()
            }
            if (!documentCategoryMatches) {
                append("Wrong document category").appendLine()
            }
            if (!documentCountryMatches) {
                append("Wrong document country").appendLine()
            }
        }
        AppLogger.logDebugWithPriority("DocumentChecker", "$logMessage\nReason: $reason")
    }

    private fun describeCondition(condition: InquiryCondition): String {
        val claim = condition.claim
        val conditionValue = condition.condition
        val values = condition.values
        // Formats a condition as one line of text for the failure log.
        return "field:$claim, condition:$conditionValue, values:$values"
    }

    companion object
}
