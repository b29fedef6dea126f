/*
 * System-level analytics events, kept apart from the user-facing AnalyticsEvent names.
 */
package com.peldavo.core.common.analytics

enum class SystemEvent(val eventName: String) {
    Exception("exception"),
    SystemMessage("system_message"),
}
