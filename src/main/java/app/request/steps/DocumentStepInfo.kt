/*
 * Describes a document step in a request by turning its document requirement into a human-readable
 * title built from string resources. The title comes from describeDocuments, which names
 * categories or types, plus an optional country suffix, passed as the argument of the step's ADD
 * or CHOOSE string. A non-empty action text in the requirement overrides all of that. The
 * requirement can be replaced later through updateRequirement, which keeps the base class's copy
 * and the local one in step.
 */
package app.request.steps

import android.content.res.Resources
import app.categories.DocumentCategoryStringIds
import app.core.support.AppLogger
import app.documents2.DocumentCaptureHelper
import app.ui.util.CollectionUtils
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.model.DocumentCategory
import com.calrilin.R
import com.peldavo.app.data.db.dbo.SelectedDocumentRequirementDbo
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.ui.main.requests.steps.Step
import com.peldavo.app.ui.main.requests.steps.StepVariant

class DocumentStepInfo(
    step: Step,
    stepVariant: StepVariant,
    requirement: InquiryRequirement?,
    val position: Int,
    val selectedDocument: SelectedDocumentRequirementDbo,
    val countries: List<Country>
) : StepInfo(step, stepVariant, requirement) {

    /**
     * Throws NullPointerException during construction when requirement is null, even though the
     * parameter type allows null.
     */
    var documentRequirement: InquiryRequirement = requirement!!

    /** Takes the feed's updated DOCUMENT requirement at this step's position. */
    fun updateRequirement(requirement: InquiryRequirement) {
        // Both fields are set because toString reads the base requirement while title building
        // reads documentRequirement.
        this.requirement = requirement
        documentRequirement = requirement
    }

    private fun countrySuffix(): String? {

        // Only the first required country counts; no country list, or an empty one, means no
        // suffix.
        val requiredCountry =
            documentRequirement.countries?.firstOrNull() ?: return null

        val country = countries.find { it.code == requiredCountry }

        // The leading space lets the suffix follow the description directly, e.g. a code matching
        // a Country named Norway yields " (Norway)".
        if (country != null) return " (${country.name})"

        // An unknown code is logged and dropped, so the title shows no country at all.
        AppLogger.logDebugWithPriority(
            "DocumentStepInfo",
            "There is no country '$requiredCountry' in app resources, user will never satisfy the requirement"
        )

        return null
    }

    fun describeDocuments(resources: Resources): String {

        val categories = documentRequirement.documentCategories
        val types = documentRequirement.documentTypes
        // When both are present categories win; this branch only logs.
        if (!CollectionUtils.isNullOrEmpty(categories) && !CollectionUtils.isNullOrEmpty(types)) {
            AppLogger.logDebugWithPriority(
                "DocumentStepInfo",
                "There are both document categories and types in requirement; only categories will be used"
            )
        }

        val documentCategories: String
        if (categories != null && categories.isNotEmpty()) {
            // Sorted by their natural order before mapping, so the same set of categories always
            // yields the same comma-separated text.
            documentCategories = categories
                .sorted()
                .joinToString(", ") { resources.getString(DocumentCategoryStringIds.toStringResId(it)) }
        } else if (types != null && types.isNotEmpty()) {
            // One type gets its own document name; several types collapse to their shared category
            // name if they all map to one category, else to the generic document string. E.g. two
            // types of one category give that category's name, two types of different categories
            // give the generic string.
            if (types.size == 1) {
                documentCategories =
                    resources.getString(DocumentCaptureHelper.getDocumentNameRes(types.first()))
            } else {
                val distinctDocCategories = types
                    .map { DocumentCategory.fromDocumentType(it) }
                    .toSet()
                if (distinctDocCategories.size == 1) {
                    documentCategories =
                        resources.getString(DocumentCategoryStringIds.toStringResId(DocumentCategory.fromDocumentType(types.first())))
                } else {
                    documentCategories = resources.getString(R.string.document)
                }
            }
        } else {
            // Neither categories nor types present: the generic document string is used.
            documentCategories = resources.getString(R.string.document)
        }

        return documentCategories
    }

    fun buildTitle(resources: Resources): String {

        // A non-empty action text replaces the generated title entirely.
        if (documentRequirement.action.isNotEmpty()) return documentRequirement.action

        // ADD and CHOOSE pick different format strings; a missing choose name falls back to id 0,
        // and any other variant throws.
        val stringId = when (variant) {
            StepVariant.ADD -> step.pendingStepName
            StepVariant.CHOOSE -> step.chooseStepName ?: 0
            else -> throw RuntimeException("Unsupported step variant: $variant")
        }

        val stepDescription = buildString {
            append(describeDocuments(resources))
            val countrySuffix = countrySuffix()
            if (countrySuffix != null) append(countrySuffix)
        }

        // The description, with any country suffix, is the format argument of the chosen string.
        return resources.getString(stringId, stepDescription)
    }

    override fun getPendingStepText(resources: Resources): String {
        // Pending text is the same title built above.
        return buildTitle(resources)
    }

     override fun toString()= "DocumentStepInfo(position=$position, requirement=$requirement) ${super.toString()}"
}
