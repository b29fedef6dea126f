package app.inquiry.check

import com.galroro.sdk.renvenix.model.Claim
import com.galroro.sdk.renvenix.model.DocumentField
import com.peldavo.app.data.model.InquiryCondition
import com.peldavo.core.common.capture.ClaimType

object ConditionEvaluator {

	/**
	 * JvmStatic lets Java callers use evaluate as a static method on ConditionEvaluator.
	 */
	@JvmStatic
	fun evaluate(inquiryCondition: InquiryCondition, documentField: DocumentField): ConditionResult {
		val matcher = matcherFor(inquiryCondition)
		// A matcher that rejects the pair gives NoMatch, which differs from a Match(false)
		// returned when the matcher accepts it but the value fails.
		return if (matcher.matches(inquiryCondition, documentField)) {
			matcher.toResult(inquiryCondition, documentField)
		} else {
			ConditionResult.NoMatch
		}
	}

	/**
	 * Picks a [ConditionMatcher] by the condition's field name. Age, expiry and country claims have
	 * dedicated matchers; any other field falls through to the generic matchers below.
	 */
	private fun matcherFor(condition: InquiryCondition): ConditionMatcher =
		when (condition.fieldName) {
			Claim.AGE.name -> AgeCheck()
			Claim.ISO_EXPIRED.name -> ExpiryMatcher()
			Claim.COUNTRY.name -> CountryCondition()
			else -> AnyCheck(
				EqualsMatcher(),
				InMatcher(),
				CompareCheck(ClaimType.DATE, ValueParser::parseDateTime),
				CompareCheck(ClaimType.NUMERIC, ValueParser::parseDecimal),
			)
		}
}
