/*
 * Applies to single-value EQUALS conditions and reports whether that value equals the field value.
 */
package app.inquiry.check

import com.galroro.sdk.renvenix.model.DocumentField
import com.peldavo.app.data.model.InquiryCondition

/**
 * True when the inquiry value matches the field value exactly.
 */
internal class EqualsMatcher : ConditionMatcher {

	override fun matches(inquiryCondition: InquiryCondition, documentField: DocumentField): Boolean =
		inquiryCondition.condition == InquiryCondition.Condition.EQUALS &&
			inquiryCondition.values.size == 1

	/**
	 * A differing value yields Match(false) rather than NoMatch; values[0] is only reached because
	 * matches required exactly one value.
	 */
	override fun toResult(inquiryCondition: InquiryCondition, documentField: DocumentField): ConditionResult =
		ConditionResult.Match(inquiryCondition.values[0] == documentField.value)
}
