/*
 * Holds two shared, lazily created date formats for card expiry: full year-month-day dates for the
 * API and month with two-digit year for storage, both in Locale.US.
 */
package com.peldavo.core.utils

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

class DateEx {

    companion object {

        val cardExpirationApiFormat: DateFormat by lazy { SimpleDateFormat("yyyy-MM-dd", Locale.US) }
        val cardExpirationStoreFormat: DateFormat by lazy { SimpleDateFormat("MM/yy", Locale.US) }
    }
}
