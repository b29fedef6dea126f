/*
 * Decides whether a stored document or a pending document satisfies an inquiry requirement, and
 * logs the reasons when it does not. Each public check first writes every sub-result into the
 * private fields, then combines some of them into the returned value. logReasons reads those same
 * fields, so it must run after an apply step within the same call. The fields are overwritten on
 * every call, so an instance holds only the last check's results.
 */
package com.peldavo.app.ui.main.requests

import com.calrilin.mirelia.model.DocumentCategory
import com.calrilin.docentity.DocumentDetails
import com.calrilin.docentity.DocumentType
import com.calrilin.docentity.PendingDocument
import com.calrilin.renvenix.model.DocumentField
import com.peldavo.app.data.model.InquiryCondition
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.ui.utils.isNullOrEmpty
import com.peldavo.app.matching.RequirementMatcher
import com.peldavo.core.utils.Logger

class DocumentChecker(private val logEnabled: Boolean = true) {

    /**
     * Per-check flags and failure lists, rewritten by each apply step and read by the match
     * methods and logReasons.
     */
    private var typeMatches = false
    private var categoryMatches = false
    private var countryMatches = false

    private var failedRequirements: List<String>? = null
    private var failedConditions: List<InquiryCondition>? = null

    private fun applyDocument(
        type: DocumentType,
        fields: List<DocumentField>,
        requirement: InquiryRequirement
    ) {
        // Field-level failures come from RequirementMatcher; matchesDocument treats any non-empty
        // list as a mismatch.
        failedRequirements = RequirementMatcher.findFailedRequirements(fields, requirement)
        failedConditions = RequirementMatcher.findFailedConditions(fields, requirement)

        // A null types list accepts every type; otherwise one entry must be ANY or equal the
        // document type, so [ANY] matches anything, while a list holding neither fails.
        typeMatches = requirement.types.let { // if all types - return true
            it == null || it.find { it == DocumentType.ANY || it == type } != null
        }
        categoryMatches = requirement.categories.let { // if all categories - return true
            it == null || it.find { it == DocumentCategory.fromDocumentType(type) } != null
        }
        // Stored documents get no country check, so this flag never adds a reason here.
        countryMatches = true
    }

    private fun applyPendingDocument(
        requirement: InquiryRequirement,
        pendingDocument: PendingDocument
    ) {
        // Cleared so that failures left by an earlier matchesDocument call do not appear in this
        // check's log.
        failedRequirements = null
        failedConditions = null
        typeMatches = requirement.types.let { // if all types - return true
            it == null || it.find { it == DocumentType.ANY || it == pendingDocument.type } != null
        }
        categoryMatches = requirement.categories.let { // if all categories - return true
            it == null || it.find {
                it == DocumentCategory.fromDocumentType(pendingDocument.type)
            } != null
        }
        // The country must equal an entry in the list, unless the list is null.
        countryMatches = requirement.countries.let { // if all countries - return true
            it == null || it.find { it == pendingDocument.country } != null
        }
    }

    /**
     * Builds one line per failed check; for example, a wrong type plus a wrong country yields two
     * lines after the header.
     */
    private fun logReasons(header: String) {

        if (!logEnabled) return

        val reason = buildString {

            failedRequirements.let {
                if (!it.isNullOrEmpty())
                    // The !! relies on the preceding emptiness check having excluded null.
                    appendln("Failed requirements: " + it!!.joinToString {
                        RequirementMatcher.formatReason(it)
                    })
            }

            failedConditions.let {
                if (!it.isNullOrEmpty())
                    appendln("Failed conditions: " + it!!.joinToString {
                        formatCondition(it)
                    })
            }

            if (!typeMatches) appendln("Wrong document type")
            if (!categoryMatches) appendln("Wrong document category")
            if (!countryMatches) appendln("Wrong document country")
        }
        Logger.logDebugTagged("DocumentChecker", "$header\nReason: $reason")
    }

    private fun formatCondition(condition: InquiryCondition): String {
        return "field:${condition.fieldName()}, condition:${condition.condition}, values:${condition.values}"
    }

    fun matchesPending(
        pendingDocument: PendingDocument,
        requirement: InquiryRequirement
    ): Boolean {
        applyPendingDocument(requirement, pendingDocument)

        // Only type, category and country decide a pending document's result.
        val result = typeMatches && categoryMatches && countryMatches
        if (!result) logReasons(
            "Pending document ${pendingDocument.id} " +
                "not matches to requirement:\n$requirement:\n"
        )

        return result
    }

    fun matchesDocument(
        document: DocumentDetails,
        claims: List<DocumentField>,
        requirement: InquiryRequirement
    ): Boolean {

        applyDocument(document.type, claims, requirement)

        // A stored document passes when its type is accepted and both failure lists are null or
        // empty; the category and country flags are not part of this result.
        val result = typeMatches && failedRequirements.isNullOrEmpty() && failedConditions.isNullOrEmpty()
        if (!result) logReasons(
            "Document ${document.id} " +
                "not matches to requirement:\n$requirement:\n"
        )

        return result
    }
}
