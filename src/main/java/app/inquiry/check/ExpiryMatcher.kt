/*
 * Compares the field's date with the single inquiry date, parsing both with Joda DateTime, and
 * applies the direction the condition asks for.
 */
package app.inquiry.check

import com.galroro.sdk.renvenix.model.Claim
import com.galroro.sdk.renvenix.model.DocumentField
import com.peldavo.app.data.model.InquiryCondition
import org.joda.time.DateTime
import storage.DocumentFieldClaims

/**
 * Compares the document's expiry date with the single inquiry date.
 */
internal class ExpiryMatcher : ConditionMatcher {

	/**
	 * Applies only to fields whose claim is ISO_EXPIRED and to conditions carrying exactly one
	 * value, which toResult then reads as values[0].
	 */
	override fun matches(inquiryCondition: InquiryCondition, documentField: DocumentField): Boolean =
		DocumentFieldClaims.claimOf(documentField) == Claim.ISO_EXPIRED && inquiryCondition.values.size == 1

	override fun toResult(inquiryCondition: InquiryCondition, documentField: DocumentField): ConditionResult {
		val docDate = DateTime(documentField.value)
		val inqDate = DateTime(inquiryCondition.values[0])
		return when (inquiryCondition.condition) {
			// isAfter and isBefore are strict, so equal instants give false for MORE and LESS; IN
			// or a null condition yields NoMatch instead of a boolean.
			InquiryCondition.Condition.MORE -> ConditionResult.Match(docDate.isAfter(inqDate))
			InquiryCondition.Condition.LESS -> ConditionResult.Match(docDate.isBefore(inqDate))
			InquiryCondition.Condition.EQUALS -> ConditionResult.Match(docDate.isEqual(inqDate))
			InquiryCondition.Condition.IN, null -> ConditionResult.NoMatch
		}
	}
}
