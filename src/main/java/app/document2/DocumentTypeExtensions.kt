/*
 * Marks seven document types as cards, counting OTHER among them; every other type, including ANY,
 * returns false.
 */
package app.document2

import com.galroro.sdk.docentity.DocumentType

fun DocumentType.isCardType(): Boolean {
    return this == DocumentType.CREDIT_CARD ||
            this == DocumentType.MEMBERSHIP_CARD ||
            this == DocumentType.LOYALTY_CARD ||
            this == DocumentType.GIFT_CARD ||
            this == DocumentType.MEDICAL_CARD ||
            this == DocumentType.SOCIAL_SECURITY_CARD ||
            this == DocumentType.OTHER
}
