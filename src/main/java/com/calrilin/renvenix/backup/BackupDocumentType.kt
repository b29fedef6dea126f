/*
 * Lists the document types stored in backups. Each @SerializedName fixes the Gson JSON name to the
 * constant's current name, so renaming a constant in code leaves backup JSON unchanged. @Keep
 * stops the constants from being stripped when the code is shrunk.
 */
package com.calrilin.renvenix.backup

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Document types used in backup context.
 */
@Keep
enum class BackupDocumentType {
  @SerializedName("UNKNOWN")
  UNKNOWN,
  @SerializedName("DRIVER_LICENSE")
  DRIVER_LICENSE,
  @SerializedName("IDENTIFICATION_CARD")
  IDENTIFICATION_CARD,
  @SerializedName("RESIDENCE_PERMIT")
  RESIDENCE_PERMIT,
  @SerializedName("MEDICAL_CARD")
  MEDICAL_CARD,
  @SerializedName("HEALTH_CERTIFICATE")
  HEALTH_CERTIFICATE,
  @SerializedName("ELECTION_CARD")
  ELECTION_CARD,
  @SerializedName("PASSPORT")
  PASSPORT,
  @SerializedName("EVENT_PASS")
  EVENT_PASS,
  @SerializedName("LOYALTY_CARD")
  LOYALTY_CARD,
  @SerializedName("SOCIAL_SECURITY_CARD")
  SOCIAL_SECURITY_CARD,
  @SerializedName("CUSTOM_DOCUMENT")
  CUSTOM_DOCUMENT,
  @SerializedName("CREDIT_CARD")
  CREDIT_CARD,
  /**
   * A new type needs its own serialized name to keep this pattern.
   */
  @SerializedName("REWARDS_CARD")
  REWARDS_CARD;
}
