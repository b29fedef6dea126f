/*
 * Bundles GreaterThanMatcher and LessThanMatcher, built with the same claim type and value
 * selector, into one AnyCheck.
 */
package app.inquiry.check

import com.peldavo.core.common.capture.ClaimType

class CompareCheck<T : Comparable<*>>(
  applicableType: ClaimType,
  selectValue: (String) -> T
) : AnyCheck(
  GreaterThanMatcher(applicableType, selectValue),
  LessThanMatcher(applicableType, selectValue)
)
