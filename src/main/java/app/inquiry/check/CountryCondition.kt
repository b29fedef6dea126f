/*
 * Checks a COUNTRY field against the inquiry's listed countries. EQUALS compares with the first
 * value and IN with the whole list. Other conditions, or a null condition, give NoMatch.
 */
package app.inquiry.check

import com.galroro.sdk.renvenix.model.Claim
import com.galroro.sdk.renvenix.model.DocumentField
import com.peldavo.app.data.model.InquiryCondition
import storage.DocumentFieldClaims.claimOf

class CountryCondition : ConditionMatcher {
  override fun matches(inquiryCondition: InquiryCondition, documentField: DocumentField): Boolean {
    // Requiring a non-empty list makes values[0] in toResult valid.
    return claimOf(documentField) == Claim.COUNTRY && inquiryCondition.values.isNotEmpty()
  }

  override fun toResult(inquiryCondition: InquiryCondition, documentField: DocumentField): ConditionResult {
    val country = inquiryCondition.values[0]
    val condition = inquiryCondition.condition

    val matched = condition?.let {
      when (it) {
        InquiryCondition.Condition.EQUALS -> documentField.value == country
        // Example: values [FR, DE] with field value DE gives Match(true), while EQUALS would
        // compare only with FR and fail.
        InquiryCondition.Condition.IN -> inquiryCondition.values.contains(documentField.value)
        // Returns directly from toResult out of the inline let, giving NoMatch without building a
        // Match.
        InquiryCondition.Condition.MORE, InquiryCondition.Condition.LESS -> return ConditionResult.NoMatch
      }
    }

    return matched?.let(ConditionResult::Match) ?: ConditionResult.NoMatch
  }
}
