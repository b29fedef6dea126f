/*
 * Narrows the shared value comparison to MORE conditions and turns the comparison number it
 * receives into a match.
 */
package app.inquiry.check

import com.galroro.sdk.renvenix.model.DocumentField
import com.peldavo.app.data.model.InquiryCondition
import com.peldavo.core.common.capture.ClaimType

/**
 * Handles MORE conditions: the result is true when the comparison is positive.
 */
internal class GreaterThanMatcher<T : Comparable<*>>(applicableType: ClaimType, selectValue: (String) -> T) :
	ValueCompareCheck<T>(applicableType, selectValue) {

	override fun matches(inquiryCondition: InquiryCondition, documentField: DocumentField): Boolean =
		super.matches(inquiryCondition, documentField) &&
			inquiryCondition.condition == InquiryCondition.Condition.MORE

	/**
	 * Only a positive comparison counts: 1 gives Match(true), while 0 (equal values) and -1 give
	 * Match(false).
	 */
	override fun toResult(comparison: Int): ConditionResult = ConditionResult.Match(comparison > 0)
}
