/*
 * Contract for one condition check: matches says whether the check applies, and toResult then
 * computes its outcome.
 */
package app.inquiry.check

import com.galroro.sdk.renvenix.model.DocumentField
import com.peldavo.app.data.model.InquiryCondition

interface ConditionMatcher {

	fun matches(inquiryCondition: InquiryCondition, documentField: DocumentField): Boolean
	fun toResult(inquiryCondition: InquiryCondition, documentField: DocumentField): ConditionResult
}
