/*
 * Step info for a payment step, carrying the payment request built from its requirement; the
 * request can be replaced after creation.
 */
package app.request.steps

import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.ui.main.requests.payment.PaymentRequest
import com.peldavo.app.ui.main.requests.steps.Step
import com.peldavo.app.ui.main.requests.steps.StepVariant

class PaymentStepInfo(
    step: Step, stepVariant: StepVariant,
    requirement: InquiryRequirement,
    var paymentRequest: PaymentRequest
) : StepInfo(step, stepVariant, requirement)
