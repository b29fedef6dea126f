/*
 * Checks an AGE inquiry against a field holding a birth date. It computes the full years from that
 * date to now and compares the result with the inquiry's numeric values. The comparison uses the
 * inquiry's condition, and a null condition gives NoMatch.
 */
package app.inquiry.check

import com.galroro.sdk.renvenix.model.Claim
import com.galroro.sdk.renvenix.model.DocumentField
import com.peldavo.app.data.model.InquiryCondition
import org.joda.time.DateTime
import org.joda.time.Years

class AgeCheck : ConditionMatcher {
  override fun matches(inquiryCondition: InquiryCondition, documentField: DocumentField): Boolean {
    // Applies to any field once the inquiry claim is AGE; the field's own type is not checked.
    return inquiryCondition.claim == Claim.AGE
  }

  override fun toResult(inquiryCondition: InquiryCondition, documentField: DocumentField): ConditionResult {
    val condition = inquiryCondition.condition
    val strValue = documentField.value

    // The field holds a birth date; the age is the number of full years since then.
    val years = Years.yearsBetween(DateTime(strValue), DateTime()).years
    // values[0] must exist and parse as an Int, or this throws; the birth date string must also
    // parse as a Joda DateTime.
    val age = inquiryCondition.values[0].toInt()

    val result = condition?.let {
      val matched: Boolean = when (it) {
        InquiryCondition.Condition.EQUALS -> years == age
        InquiryCondition.Condition.MORE -> years > age
        InquiryCondition.Condition.LESS -> years < age
        // Bounds are exclusive and may come in either order. With 30 and 18, ages 19 to 29 match,
        // but 18 and 30 do not.
        InquiryCondition.Condition.IN -> {
          val age2 = inquiryCondition.values[1].toInt()

          val min = minOf(age, age2)
          val max = maxOf(age, age2)

          years > min && years < max
        }
      }
      ConditionResult.Match(matched)
    }

    return result ?: ConditionResult.NoMatch
  }
}
