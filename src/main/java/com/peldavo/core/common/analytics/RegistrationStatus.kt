/*
 * Account registration state, with the lowercase string reported to analytics.
 */
package com.peldavo.core.common.analytics

enum class RegistrationStatus(val analyticsValue: String) {
    UNREGISTERED("unregistered"),
    REGISTERED("registered") ,
    DELETED("deleted") ,
}
