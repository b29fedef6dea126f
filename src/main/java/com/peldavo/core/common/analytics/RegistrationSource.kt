/*
 * Says how a registration began, as a lowercase string for analytics.
 */
package com.peldavo.core.common.analytics

enum class RegistrationSource(val analyticsValue: String) {
    ORGANIC("organic"),
    DEEPLINK("deeplink") ,
    BACKUP("backup") ,
}
