/*
 * Base for matchers that parse the field value and the single inquiry value with the same
 * selector, then compare them. Each subclass turns the comparison sign into a ConditionResult.
 * Parse or compare failures are logged and become NoMatch.
 */
package app.inquiry.check

import app.core.support.AppLogger
import com.galroro.sdk.renvenix.model.DocumentField
import com.peldavo.app.data.model.InquiryCondition
import com.peldavo.core.common.capture.ClaimType

abstract class ValueCompareCheck<T : Comparable<*>>(
  private val applicableType: ClaimType,
  private val selectValue: (String) -> T
) : ConditionMatcher {
  private fun compareValues(documentValue: String, inquiryValue: String): Int {
    val value1 = selectValue(documentValue)
    val value2 = selectValue(inquiryValue)

    // Arguments are of type T, not String, so this resolves to the stdlib compareValues (negative,
    // zero or positive) rather than recursing.
    return compareValues(value1, value2)
  }

  /**
   * A null or unknown type name gives null, so matches returns false for that field.
   */
  private fun claimTypeOf(field: DocumentField) = try {
    field.type?.let { ClaimType.valueOf(it) }
  } catch (err: IllegalArgumentException) {
    null
  }

  override fun matches(inquiryCondition: InquiryCondition, documentField: DocumentField): Boolean {
    // Only single-value inquiries apply, so values[0] in toResult is valid.
    return inquiryCondition.values.size == 1 && claimTypeOf(documentField) == applicableType
  }

  override fun toResult(inquiryCondition: InquiryCondition, documentField: DocumentField): ConditionResult {
    return try {
      val result = compareValues(
        documentValue = documentField.value,
        inquiryValue = inquiryCondition.values[0]
      )

      toResult(result)
    } catch (err: Throwable) {
      AppLogger.logException(err)

      ConditionResult.NoMatch
    }
  }

  /**
   * Receives the sign of the field value compared with the inquiry value, for example negative
   * when the field value is smaller.
   */
  abstract fun toResult(result: Int): ConditionResult
}
