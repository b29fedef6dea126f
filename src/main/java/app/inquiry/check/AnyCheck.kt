/*
 * Groups several matchers into one. It applies when any of them applies, and its result combines
 * the results of the applicable ones.
 */
package app.inquiry.check

import com.galroro.sdk.renvenix.model.DocumentField
import com.peldavo.app.data.model.InquiryCondition

/**
 * Open so that subclasses such as CompareCheck can fix the set of checks.
 */
open class AnyCheck(vararg checks: ConditionMatcher) : ConditionMatcher {
  private val checks = checks

  override fun matches(inquiryCondition: InquiryCondition, documentField: DocumentField): Boolean {
    return checks.any { it.matches(inquiryCondition, documentField) }
  }

  // Fails only when an applicable check reports a failed match; NoMatch results are ignored.
  override fun toResult(inquiryCondition: InquiryCondition, documentField: DocumentField): ConditionResult {
    // If no check applies, the result is NoMatch. Example: results Match(true) and NoMatch give
    // Match(true), but adding a Match(false) gives Match(false).
    return checks.filter { it.matches(inquiryCondition, documentField) }.takeIf { it.isNotEmpty() }
      ?.all { (it.toResult(inquiryCondition, documentField) as? ConditionResult.Match)?.matched ?: true }
      ?.let(ConditionResult::Match)
      ?: ConditionResult.NoMatch
  }
}
