/*
 * Lists two fixed outcomes, Shared and Declined, with no data or behavior.
 */
package com.peldavo.app.data.analytics

enum class SharingResult {
    Shared, Declined
}
