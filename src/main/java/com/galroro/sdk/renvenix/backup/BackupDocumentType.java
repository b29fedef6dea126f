package com.galroro.sdk.renvenix.backup;

import androidx.annotation.Keep;

import ob.c_2;

/**
 * Each constant carries a c_2 value equal to its own name. UNKNOWN, CUSTOM_DOCUMENT and
 * REWARDS_CARD have no DocumentType counterpart, and several DocumentType values have none here.
 */
@Keep
public enum BackupDocumentType {
    @c_2(value = "UNKNOWN")
    UNKNOWN,

    @c_2(value = "DRIVER_LICENSE")
    DRIVER_LICENSE,

    @c_2(value = "IDENTIFICATION_CARD")
    IDENTIFICATION_CARD,

    @c_2(value = "RESIDENCE_PERMIT")
    RESIDENCE_PERMIT,

    @c_2(value = "MEDICAL_CARD")
    MEDICAL_CARD,

    @c_2(value = "HEALTH_CERTIFICATE")
    HEALTH_CERTIFICATE,

    @c_2(value = "ELECTION_CARD")
    ELECTION_CARD,

    @c_2(value = "PASSPORT")
    PASSPORT,

    @c_2(value = "EVENT_PASS")
    EVENT_PASS,

    @c_2(value = "LOYALTY_CARD")
    LOYALTY_CARD,

    @c_2(value = "SOCIAL_SECURITY_CARD")
    SOCIAL_SECURITY_CARD,

    @c_2(value = "CUSTOM_DOCUMENT")
    CUSTOM_DOCUMENT,

    @c_2(value = "CREDIT_CARD")
    CREDIT_CARD,

    @c_2(value = "REWARDS_CARD")
    REWARDS_CARD,

    @c_2(value = "GIFT_CARD")
    GIFT_CARD,

    @c_2(value = "LET_PASS")
    LET_PASS,
}
