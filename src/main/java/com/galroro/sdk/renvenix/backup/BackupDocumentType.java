package com.galroro.sdk.renvenix.backup;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Each constant carries a SerializedName value equal to its own name. UNKNOWN, CUSTOM_DOCUMENT and
 * REWARDS_CARD have no DocumentType counterpart, and several DocumentType values have none here.
 */
@Keep
public enum BackupDocumentType {
    @SerializedName(value = "UNKNOWN")
    UNKNOWN,

    @SerializedName(value = "DRIVER_LICENSE")
    DRIVER_LICENSE,

    @SerializedName(value = "IDENTIFICATION_CARD")
    IDENTIFICATION_CARD,

    @SerializedName(value = "RESIDENCE_PERMIT")
    RESIDENCE_PERMIT,

    @SerializedName(value = "MEDICAL_CARD")
    MEDICAL_CARD,

    @SerializedName(value = "HEALTH_CERTIFICATE")
    HEALTH_CERTIFICATE,

    @SerializedName(value = "ELECTION_CARD")
    ELECTION_CARD,

    @SerializedName(value = "PASSPORT")
    PASSPORT,

    @SerializedName(value = "EVENT_PASS")
    EVENT_PASS,

    @SerializedName(value = "LOYALTY_CARD")
    LOYALTY_CARD,

    @SerializedName(value = "SOCIAL_SECURITY_CARD")
    SOCIAL_SECURITY_CARD,

    @SerializedName(value = "CUSTOM_DOCUMENT")
    CUSTOM_DOCUMENT,

    @SerializedName(value = "CREDIT_CARD")
    CREDIT_CARD,

    @SerializedName(value = "REWARDS_CARD")
    REWARDS_CARD,

    @SerializedName(value = "GIFT_CARD")
    GIFT_CARD,

    @SerializedName(value = "LET_PASS")
    LET_PASS,
}
