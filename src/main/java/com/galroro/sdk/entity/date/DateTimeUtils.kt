/*
 * Formats and parses the timestamp strings used for server dates, with Joda-Time doing the work.
 */
package com.galroro.sdk.entity.date

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

object DateTimeUtils {

    /**
     * The literal 'Z' in the pattern is only valid because withZoneUTC forces UTC output; epoch 0
     * prints as "1970-01-01T00:00:00.000Z".
     */
    val apiDateTimeFormatter: DateTimeFormatter = DateTimeFormat
        .forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        .withZoneUTC()

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH).apply {
        this.timeZone = TimeZone.getTimeZone("UTC")
    }

    fun formatServerDate(date: Date): String = apiDateTimeFormatter.print(date.time)

    /**
     * Joda's ISO parser accepts the 'Z' form this object prints, and parse failures surface as its
     * exceptions.
     */
    fun parseDateString(dateString: String): Date = DateTime.parse(dateString).toDate()

}
