/*
 * Tests two parts of the request steps. StepInfo's status decides its display text and whether the
 * step can be tapped. PaymentStepInfoFactory reads payment conditions from an InquiryRequirement
 * to build a PaymentRequest. The cond helper always uses EQUALS with the claim's name as the
 * field, so each condition simply carries that claim's values.
 */
package app.request.steps

import org.robolectric.RuntimeEnvironment
import android.content.Context
import com.calrilin.R
import com.galroro.sdk.renvenix.model.Claim
import com.peldavo.app.data.model.InquiryCondition
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.ui.main.requests.payment.PaymentRequest
import com.peldavo.app.ui.main.requests.steps.Step
import com.peldavo.app.ui.main.requests.steps.StepStatus
import com.peldavo.app.ui.main.requests.steps.StepVariant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StepRulesTest {

    private fun cond(claim: Claim, vararg values: String) =
        InquiryCondition().apply { fieldName = claim.name; condition = InquiryCondition.Condition.EQUALS; this.values = values.toList() }

    @Test
    fun stepTextAndInteractivityFollowTheStatus() {
        val res = RuntimeEnvironment.getApplication().resources
        // With no status passed, a new StepInfo starts Blocked, and a blocked step is not
        // interactive.
        val email = StepInfo(Step.Email, StepVariant.ADD, null)
        assertEquals(StepStatus.Blocked, email.status)
        assertEquals(res.getString(R.string.request_step_email_pending_name), email.getDisplayText(res))
        assertFalse(email.isInteractive)
        email.status = StepStatus.Pending
        assertTrue(email.isInteractive)
        email.status = StepStatus.Success
        assertEquals(res.getString(R.string.request_step_email_completed_name), email.getDisplayText(res))
        assertTrue(email.isInteractive) // e-mail has details: a done step opens again
        // A succeeded Selfie in the VERIFY variant is not interactive, unlike the succeeded e-mail
        // step above.
        val selfie = StepInfo(Step.Selfie, StepVariant.VERIFY, null, StepStatus.Success)
        assertFalse(selfie.isInteractive)
        // the requirement's own action text wins
        val custom = StepInfo(Step.Custom, StepVariant.ADD, InquiryRequirement(action = "Tell us your job"))
        assertEquals("Tell us your job", custom.getDisplayText(res))
    }

    @Test
    fun paymentStepsArePlannedFromTheRequirementConditions() {
        val direct = InquiryRequirement(type = InquiryRequirement.InquiryRequirementType.PAYMENT, conditions = listOf(
            cond(Claim.PAYMENT_REQUIREMENT_TYPE, "DIRECT"), cond(Claim.PAYMENT_AMOUNT, "12.50"), cond(Claim.PAYMENT_CURRENCY, "EUR")))
        // The !! asserts that a PAYMENT requirement with a DIRECT payment type yields a step; the
        // amount and currency pass through as the strings "12.50" and "EUR".
        val step = PaymentStepInfoFactory.create(Step.Payment, StepVariant.ADD, direct)!!
        assertEquals(PaymentRequest.Direct("12.50", "EUR"), step.paymentRequest)
        // No requirement type is set here, yet the factory still returns a step, so the
        // payment-type condition is what decides it.
        val indirect = InquiryRequirement(conditions = listOf(
            cond(Claim.PAYMENT_REQUIREMENT_TYPE, "INDIRECT"), cond(Claim.PAYMENT_INDIRECT_URL, "https://pay.example/x"), cond(Claim.EXTERNAL_URL_VISIBLE, "TRUE")))
        val indirectRequest = PaymentStepInfoFactory.create(Step.Payment, StepVariant.ADD, indirect)!!.paymentRequest as PaymentRequest.Indirect
        assertEquals("https://pay.example/x", indirectRequest.indirectUrl.toString())
        // The EXTERNAL_URL_VISIBLE value "TRUE" becomes isUrlTitleVisible.
        assertTrue(indirectRequest.isUrlTitleVisible)
        // no payment type: no step
        assertNull(PaymentStepInfoFactory.create(Step.Payment, StepVariant.ADD, InquiryRequirement()))
    }
}
