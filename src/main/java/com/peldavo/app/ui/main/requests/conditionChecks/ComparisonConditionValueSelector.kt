package com.peldavo.app.ui.main.requests.conditionChecks

import java.math.BigDecimal
import java.text.DecimalFormat
import org.joda.time.DateTime

/**
 * Selects a comparable value from a string to be used in comparison operations (<, >, <=, >=).
 */
object ComparisonConditionValueSelector {

    /**
     * DecimalFormat() follows the device's default locale, so decimal and grouping separators in
     * parsed strings depend on it.
     */
    private val bigDecimalFormat by lazy {
        DecimalFormat().apply { isParseBigDecimal = true }
    }

    /** Evaluates string to a DateTime value */
    fun selectDateTime(strValue: String): DateTime {
        // Parses an ISO 8601 string and throws IllegalArgumentException on other formats.
        return DateTime(strValue)
    }

    /** Evaluates string to a numeric (BigDecimal) value */
    fun selectNumber(strValue: String): BigDecimal {
        // With isParseBigDecimal set, a successful parse returns a BigDecimal. A string that does
        // not start with a number throws ParseException.
        return bigDecimalFormat.parse(strValue) as BigDecimal
    }
}
