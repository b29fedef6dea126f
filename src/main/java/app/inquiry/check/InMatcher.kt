package app.inquiry.check

import com.galroro.sdk.renvenix.model.DocumentField
import com.peldavo.app.data.model.InquiryCondition

/**
 * True when the field value appears in the inquiry's value list.
 * Note that 'values' could be null here!
 */
internal class InMatcher : ConditionMatcher {

	override fun matches(inquiryCondition: InquiryCondition, documentField: DocumentField): Boolean =
		inquiryCondition.condition == InquiryCondition.Condition.IN && inquiryCondition.values != null

	/**
	 * Reached only after matches saw a non-null list, so contains is safe; an empty list gives
	 * Match(false).
	 */
	override fun toResult(inquiryCondition: InquiryCondition, documentField: DocumentField): ConditionResult =
		ConditionResult.Match(inquiryCondition.values.contains(documentField.value))
}
