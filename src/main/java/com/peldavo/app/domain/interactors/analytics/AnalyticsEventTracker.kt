package com.peldavo.app.domain.interactors.analytics

/**
 * Sends the analytics events queued so far; the app calls it when it goes to the background.
 */
interface AnalyticsEventTracker {
    fun flush()
}
