/*
 * Holds two shared date formats, each built on first access with a fixed US locale so output does
 * not follow the device language.
 */
package app.core.support

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

class DateFormats {

    companion object {

        private val isoDateFormatProvider = lazy {
            SimpleDateFormat("yyyy-MM-dd", Locale.US)
        }

        private val monthYearFormatProvider = lazy {
            SimpleDateFormat("MM/yy", Locale.US)
        }

        val isoDateFormat: DateFormat by isoDateFormatProvider

        val monthYearFormat: DateFormat by monthYearFormatProvider

    }

}
