/*
 * Enumerates fourteen fixed document categories, from personal and family IDs through various
 * cards, ending with OTHER.
 */
package com.peldavo.app.ui.main.adddoc

enum class AdapterDocumentType {
    MY_IDS,
    FAMILY_IDS,
    PASSPORT,
    DRIVER_LICENSE,
    IDENTIFICATION_CARD,
    RESIDENCE_PERMIT,
    ELECTION_CARD,
    LOYALTY_CARD,
    GIFT_CARD,
    SOCIAL_SECURITY_CARD,
    MEDICAL_CARD,
    CREDIT_CARD,
    MEMBERSHIP_CARD,
    OTHER
}
