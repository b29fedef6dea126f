/*
 * Holds the mutable display state of one request step and derives from it whether the row reacts
 * to taps and which text it shows. The text comes from the requirement's action when that is
 * non-empty. Otherwise it comes from string resources chosen by status and variant, and subclasses
 * may replace the pending text.
 */
package app.request.steps

import android.content.res.Resources
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.ui.main.requests.RequirementsView
import com.peldavo.app.ui.main.requests.steps.Step
import com.peldavo.app.ui.main.requests.steps.StepStatus
import com.peldavo.app.ui.main.requests.steps.StepVariant

/**
 * Display state of a single request step.
 */
open class StepInfo(
    val step: Step,
    val variant: StepVariant,
    var requirement: InquiryRequirement?,
    var status: StepStatus = StepStatus.Blocked,
    var value: String? = null,
    var message: String? = null,
    var required: Boolean = false,
    var items: List<RequirementsView.RequirementItem>? = null,
    var expanded: Boolean = true,
    var detail: String? = null,
    var order: Int? = null
) {

    /** Same flag as required; set once a step has taken its default, so that runs only once. */
    var isRequired: Boolean
        @JvmName("isRequiredFlag") get() = required
        /**
         * Without these JvmName annotations, this setter and the one for required would both
         * compile to setRequired and clash on the JVM.
         */
        @JvmName("setRequiredFlag") set(value) { required = value }

    /**
     * Pending and Alert are always interactive. InProgress and Success are interactive only when
     * the step has details and the row is expanded. Blocked and any other status never are.
     */
    val isInteractive: Boolean
        get() = when (status) {
            StepStatus.Pending, StepStatus.Alert -> true
            StepStatus.InProgress -> step.hasDetails && expanded
            StepStatus.Success -> step.hasDetails && expanded
            else -> false
        }

    protected open fun getPendingStepText(resources: Resources): String {
        return resources.getString(when (variant) {
            StepVariant.ADD -> step.pendingStepName
            // VERIFY and CHOOSE expect the step to define those names; a null one throws
            // NullPointerException here.
            StepVariant.VERIFY -> step.verifyStepName!!
            StepVariant.CHOOSE -> step.chooseStepName!!
        })
    }

    fun getDisplayText(resources: Resources): String {
        // Example: an action of "Upload" is shown as is. An empty or null action shows the pending
        // text while status.pending is true, and completedStepName otherwise.
        return (requirement?.action?.takeIf { it.isNotEmpty() } ?: if (status.pending) {
            getPendingStepText(resources)
        } else {
            resources.getString(step.completedStepName)
        })
    }

    /**
     * Includes only step, variant, status and value; the other fields are left out.
     */
    override fun toString(): String {
        return "StepInfo(step=$step, stepVariant=$variant, stepStatus=$status, stepValue=$value)"
    }
}
