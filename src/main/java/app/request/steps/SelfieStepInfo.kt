/*
 * Step info for a selfie step, flagging whether only a selfie is asked; toString adds that flag to
 * the base description.
 */
package app.request.steps

import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.ui.main.requests.steps.Step
import com.peldavo.app.ui.main.requests.steps.StepVariant

class SelfieStepInfo(
    step: Step, stepVariant: StepVariant,
    requirement: InquiryRequirement?,
    val selfieOnly: Boolean
) : StepInfo(step, stepVariant, requirement) {

    override fun toString(): String {return "SelfieStepInfo(selfieOnly=$selfieOnly) ${super.toString()}" }
}
