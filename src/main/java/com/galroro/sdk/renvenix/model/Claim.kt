package com.galroro.sdk.renvenix.model

import androidx.annotation.Keep

/**
 * Claims represent the public info of a document that is exchanged between systems.
 */
@Keep
enum class Claim {
    /**
     * Unknown
     */
    UNKNOWN,

    /**
     * The full name
     */
    FULL_NAME,

    /**
     * The first name
     */
    GIVEN_NAME,

    /**
     * The family (last name)
     */
    FAMILY_NAME,

    /**
     * The middle name
     */
    MIDDLE_NAME,

    /**
     * The photo
     */
    PHOTO,

    /**
     * The birthday
     */
    BIRTHDAY,

    /**
     * The ISO 8601 birthday
     */
    ISO_BIRTHDAY,

    /**
     * The ISO 8601 birthdate
     */
    BIRTHDATE,

    /**
     * The doc id
     */
    DOC_ID,

    /**
     * The country
     */
    COUNTRY,

    /**
     * The street address
     */
    STREET_ADDRESS,

    /**
     * The address
     */
    ADDRESS,

    /**
     * The gender
     */
    GENDER,

    /**
     * The nationality
     */
    NATIONALITY,

    /**
     * The residence
     */
    RESIDENCE,

    /**
     * The city
     */
    CITY,

    /**
     * The state
     */
    STATE,

    /**
     * The zip
     */
    ZIP,

    /**
     * The date or year when the document has been issued.
     */
    ISSUED,

    /**
     * The age
     */
    AGE,

    /**
     * The ISO 8601 expiration date of the document
     */
    ISO_EXPIRED,

    /**
     * The ISO 8601 issued date of the document
     */
    ISO_ISSUED,

    /**
     * The document type
     */
    DOC_TYPE,

    /**
     * Document category
     */
    DOC_CATEGORY,

    /**
     * The email
     */
    EMAIL,

    /**
     * The phone
     */
    PHONE,

    /**
     * The selfie
     */
    SELFIE,

    /**
     * The liveness video
     */
    LIVENESS,

    /**
     * The verification video
     */
    VERIFICATION_VIDEO,

    /**
     * The frontside of document
     */
    FRONTSIDE,

    /**
     * The backside of document
     */
    BACKSIDE,

    /**
     * The document face image
     */
    DOC_FACE,

    /**
     * License class
     */
    CLASS,

    /**
     * License id number
     */
    ID_NUMBER,

    /**
     * License expired date
     */
    EXPIRED,

    /**
     * License class info
     */
    CLASS_INFO,

    /**
     * Test type
     */
    TEST_TYPE,

    /**
     * Test place
     */
    TEST_PLACE,

    /**
     * Test date
     */
    TEST_DATE,

    /**
     * Test time
     */
    TEST_TIME,

    /**
     * Payment ID
     */
    PAYMENT_ID,

    /**
     * Payment requirement type
     */
    PAYMENT_REQUIREMENT_TYPE,

    /**
     * Indirect payment url
     */
    PAYMENT_INDIRECT_URL,

    /**
     * Payment amount
     */
    PAYMENT_AMOUNT,

    /**
     * Payment currency
     */
    PAYMENT_CURRENCY,

    /**
     * Payment url
     */
    PAYMENT_URL,

    /**
     * External url
     */
    EXTERNAL_URL,

    /**
     * External url visible
     */
    EXTERNAL_URL_VISIBLE,

    /**
     * Card number
     */
    CARD_NUMBER,

    /**
     * Card expiration date
     */
    CARD_EXPIRATION,

    /**
     * Card's CVV
     */
    CARD_CVV,

    /**
     * Name on card
     */
    CARD_NAME,

    /**
     * Home address
     */
    HOME_ADDRESS,

    /**
     * Issuer ID
     */
    ISSUER_ID,

    /**
     * Analytics issuer ID
     */
    ANALYTICS_ISSUER_ID,

    /**
     * Issuer
     */
    ISSUER,

    /**
     * Hardware provider type linked to the document
     */
    HARDWARE_PROVIDER_TYPE,

    /**
     * Invitation code
     */
    INVITATION_CODE,

    /**
     * Base url
     */
    BASE_URL,

    /**
     * Sdk secret
     */
    SDK_SECRET,

    /**
     * Person type
     */
    PERSON_TYPE,

    /**
     * Pass type
     */
    PASS_TYPE,

    /**
     * Company
     */
    COMPANY,

    /**
     * Areas
     */
    AREAS,

    /**
     * Mobile ID
     */
     MOBILE_ID_OBJECT;

    companion object {

        @JvmStatic
        fun valueOfOrNull(name: String) = findByName(name)

        /**
         * Returns null, not UNKNOWN, for a name that matches no constant. For example, "FULL_NAME"
         * gives FULL_NAME, while "full_name" or " FULL_NAME" give null.
         */
        private fun findByName(name: String): Claim? {
            var res: Claim? = null
            try {
                // valueOf throws IllegalArgumentException for a name that matches no constant. It
                // is caught so that case ends in null instead of an exception.
                res = valueOf(name)
            } catch (e: IllegalArgumentException) {
                // ignore
            }

            // Stays null when the lookup failed.
            return res
        }
    }
}
