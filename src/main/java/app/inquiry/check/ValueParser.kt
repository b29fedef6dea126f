/*
 * Parses strings as Joda DateTime values or as BigDecimal through one lazily created
 * DecimalFormat.
 */
package app.inquiry.check

import org.joda.time.DateTime
import java.math.BigDecimal
import java.text.DecimalFormat

object ValueParser {
  // Parses numbers as BigDecimal instead of Long/Double.
  private val decimalFormat: DecimalFormat by lazy {
    DecimalFormat().apply { isParseBigDecimal = true }
  }

  fun parseDateTime(strValue: String): DateTime = DateTime(strValue)

  fun parseDecimal(strValue: String): BigDecimal {
    // Uses the default locale's separators; unparsable input throws ParseException.
    return decimalFormat.parse(strValue) as BigDecimal
  }
}
