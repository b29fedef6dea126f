package com.peldavo.core.common.capture;

import androidx.annotation.Keep;

/**
 * Keeps constant names through code shrinking, since valueOfOrNull resolves constants by their
 * exact declared name.
 */
@Keep
public enum Claim {
    /**
     * Renaming a constant makes strings that carry the old name resolve to null in valueOfOrNull.
     */
    UNKNOWN,
    /**
     * Claim with the full name of the user
     */
    FULL_NAME,
    /**
     * Claim with the given name of the user
     */
    GIVEN_NAME,
    /**
     * Claim with the family name of the user
     */
    FAMILY_NAME,
    /**
     * Claim with the middle name of the user
     */
    MIDDLE_NAME,
    /**
     * Claim with the photo of the user
     */
    PHOTO,
    /**
     * Claim with the birthday
     */
    BIRTHDAY,
    /**
     * Claim with the birthday in ISO format
     */
    ISO_BIRTHDAY,
    /**
     * Claim with the birthdate
     */
    BIRTHDATE,
    /**
     * Claim with the document ID of the user
     */
    DOC_ID,
    /**
     * Claim with the country of the user
     */
    COUNTRY,
    /**
     * Claim with the street address of the user
     */
    STREET_ADDRESS,
    /**
     * Claim with the geographic address of the user
     */
    ADDRESS,
    /**
     * Claim with the gender of the user
     */
    GENDER,
    /**
     * Claim with the user nationality
     */
    NATIONALITY,
    /**
     * Claim with the user residence
     */
    RESIDENCE,
    /**
     * Claim with the user city
     */
    CITY,
    /**
     * Claim with the user state
     */
    STATE,
    /**
     * Claim with the user ZIP code
     */
    ZIP,
    /**
     * Claim with the document issuance date
     */
    ISSUED,
    /**
     * Claim with the user age
     */
    AGE,
    /**
     * Claim with the document expiration date in ISO format
     */
    ISO_EXPIRED,
    /**
     * Claim with the document issuance date in ISO format
     */
    ISO_ISSUED,
    /**
     * Claim with the document type
     */
    DOC_TYPE,
    /**
     * Claim with the document category
     */
    DOC_CATEGORY,
    /**
     * Claim with the email of the user
     */
    EMAIL,
    /**
     * Claim with the phone of the user
     */
    PHONE,
    /**
     * Claim with the selfie of the user
     */
    SELFIE,
    /**
     * Claim with the liveness data of the user
     */
    LIVENESS,
    /**
     * Claim with the verification video
     */
    VERIFICATION_VIDEO,
    /**
     * Claim with the document front side picture
     */
    FRONTSIDE,
    /**
     * Claim with the document reverse side picture
     */
    BACKSIDE,
    /**
     * Claim with the photo of the user on the document
     */
    DOC_FACE,
    /**
     * Claim with the document class
     */
    CLASS,
    /**
     * Claim with the document ID number
     */
    ID_NUMBER,
    /**
     * Claim with the document expiration date
     */
    EXPIRED,
    /**
     * Claim with the document class information
     */
    CLASS_INFO,
    /**
     * Claim with the test type
     */
    TEST_TYPE,
    /**
     * Claim with the test place
     */
    TEST_PLACE,
    /**
     * Claim with the test date
     */
    TEST_DATE,
    /**
     * Claim with the test time
     */
    TEST_TIME,
    /**
     * Claim with the payment id
     */
    PAYMENT_ID,
    /**
     * Claim with the type of payment requirement
     */
    PAYMENT_REQUIREMENT_TYPE,
    /**
     * Claim with the redirection URL used for the indirect payment type
     */
    PAYMENT_INDIRECT_URL,
    /**
     * Claim with the payment amount
     */
    PAYMENT_AMOUNT,
    /**
     * Claim with the payment currency information
     */
    PAYMENT_CURRENCY,
    /**
     * Claim with the payment URL
     */
    PAYMENT_URL,
    /**
     * Claim with the URL of an external web page
     */
    EXTERNAL_URL,
    /**
     * Claim telling whether the {@link Claim#EXTERNAL_URL} page is visible to the user
     */
    EXTERNAL_URL_VISIBLE,
    /**
     * Claim with the credit/debit card number (entered by a User)
     */
    CARD_NUMBER,
    /**
     * Claim with the credit/debit card expiration (entered by a User)
     */
    CARD_EXPIRATION,
    /**
     * Claim with the credit/debit card CVV (entered by a User)
     */
    CARD_CVV,
    /**
     * Claim with the credit/debit card holder name (entered by a User)
     */
    CARD_NAME,
    /**
     * Claim with the one-line home address
     */
    HOME_ADDRESS;

    /**
     * Returns the constant whose declared name equals value, or null when none does. Matching is
     * exact and case-sensitive: "PHOTO" gives PHOTO, but "photo" gives null.
     */
    public static Claim valueOfOrNull(String value) {
        try {
            // A null value throws NullPointerException here, and the catch below does not handle
            // it.
            return valueOf(value);
        } catch (IllegalArgumentException e) {
            // An unmatched name gives null, not UNKNOWN, so callers must check for null. UNKNOWN
            // comes back only for the string "UNKNOWN".
            return null;
        }
    }
}
