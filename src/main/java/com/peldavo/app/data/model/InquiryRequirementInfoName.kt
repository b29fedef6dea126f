/*
 * Lists the info names a requirement can carry, grouped by requirement kind, with lookup from the
 * raw string.
 */
package com.peldavo.app.data.model

enum class InquiryRequirementInfoName {
    // CUSTOM
    CUSTOM_REQUIREMENT_TYPE, CUSTOM_TITLE, CUSTOM_DESCRIPTION, CUSTOM_INDIRECT_URL,

    // PAYMENT
    PAYMENT_DESCRIPTION, PAYMENT_PROCESSOR,

    // EXTERNAL
    EXTERNAL_URL, EXTERNAL_URL_ACTION, EXTERNAL_URL_VISIBLE,

    // INFO
    INFO_TITLE, INFO_MESSAGE, INFO_LOGO,

    UNKNOWN,
    ;

    companion object {
        /**
         * Needs an exact match, and a null or unknown name returns null, not UNKNOWN.
         */
        fun findByName(name: String?) = values().firstOrNull { it.name == name }
    }
}
