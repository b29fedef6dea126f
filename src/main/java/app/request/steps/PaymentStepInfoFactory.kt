/*
 * Builds PaymentStepInfo from a requirement's claim conditions: it reads the payment type, then
 * the fields that type needs, and wraps them in a Direct or Indirect PaymentRequest. Missing type
 * data returns null, while missing direct fields or an UNKNOWN type throw.
 */
package app.request.steps

import com.galroro.sdk.renvenix.model.Claim
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.ui.main.requests.payment.PaymentRequest
import com.peldavo.app.ui.main.requests.steps.Step
import com.peldavo.app.ui.main.requests.steps.StepVariant
import com.peldavo.core.common.model.payment.PaymentRequirementType
import java.net.URL

object PaymentStepInfoFactory {

    /**
     * Takes the first value of the first condition with the given claim; null when none matches or
     * it has no values.
     */
    private fun findConditionValue(requirement: InquiryRequirement, claim: Claim) =
        requirement.conditions.find { it.claim == claim }?.values?.firstOrNull()

    fun create(step: Step, stepVariant: StepVariant, requirement: InquiryRequirement): PaymentStepInfo? {

        val typeName = findConditionValue(requirement, Claim.PAYMENT_REQUIREMENT_TYPE) ?: return null
        // Returns null when no type condition exists or valueOf yields no type.
        val stepPaymentType = PaymentRequirementType.valueOf(typeName) ?: return null

        val request = when (stepPaymentType) {
            PaymentRequirementType.DIRECT -> {
                // Amount and currency are both required; either one missing throws
                // IllegalStateException.
                val amount = findConditionValue(requirement, Claim.PAYMENT_AMOUNT)
                    ?: throw IllegalStateException("Direct payment amount not provided")
                val currency = findConditionValue(requirement, Claim.PAYMENT_CURRENCY)
                    ?: throw IllegalStateException("Direct payment currency not provided")
                PaymentRequest.Direct(amount, currency)
            }
            PaymentRequirementType.INDIRECT -> {
                val urlString = findConditionValue(requirement, Claim.PAYMENT_INDIRECT_URL)
                // A missing or malformed URL becomes null instead of failing the step.
                val indirectUrl = try  { if (urlString != null) URL(urlString) else null} catch (e: Exception) { null }



                val visibleString = findConditionValue(requirement, Claim.EXTERNAL_URL_VISIBLE)
                // String?.toBoolean() is true only for "true" in any letter case, so a missing
                // value means not visible.
                val isVisible = visibleString.toBoolean()
                PaymentRequest.Indirect(indirectUrl, isVisible)
            }
            PaymentRequirementType.UNKNOWN -> throw IllegalStateException("Unsupported payment type")
        }

        return PaymentStepInfo(step, stepVariant, requirement, request)
    }
}
