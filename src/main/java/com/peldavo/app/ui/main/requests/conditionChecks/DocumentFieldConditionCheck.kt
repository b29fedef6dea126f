/*
 * Picks a check from the condition's field name and runs it against a document field. Age, expiry
 * and country each get their own check. Any other name gets a combined typed check made of
 * presence, value, date and numeric checks, with the date and numeric checks parsing through
 * ComparisonConditionValueSelector. If the chosen check does not match, the result is Skipped and
 * no outcome is computed.
 */
package com.peldavo.app.ui.main.requests.conditionChecks

import com.calrilin.renvenix.model.DocumentField
import com.peldavo.app.data.model.InquiryCondition
import com.peldavo.core.common.capture.Claim
import com.peldavo.core.common.capture.ClaimType

object DocumentFieldConditionCheck {

    @JvmStatic
    fun evaluate(inquiryCondition: InquiryCondition, documentField: DocumentField): ConditionOutcome {
        val check = getCheckForCondition(inquiryCondition)
        // matches gates outcome, so outcome is only asked of a check that has accepted this
        // condition and field.
        return if (check.matches(inquiryCondition, documentField)) {
            check.outcome(inquiryCondition, documentField)
        } else {
            ConditionOutcome.Skipped
        }
    }

    private fun getCheckForCondition(condition: InquiryCondition) =
        when (condition.fieldName) {
            Claim.AGE.name -> AgeCheck()
            Claim.ISO_EXPIRED.name -> ExpiredCheck()
            Claim.COUNTRY.name -> CountryCheck()
            else -> TypedConditionCheck(
                PresenceCheck(),
                ValueCheck(),
                ClaimTypeCheck(ClaimType.DATE, ComparisonConditionValueSelector::selectDateTime),
                ClaimTypeCheck(ClaimType.NUMERIC, ComparisonConditionValueSelector::selectNumber)
            )
        }
}
