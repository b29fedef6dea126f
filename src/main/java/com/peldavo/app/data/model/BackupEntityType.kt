/*
 * Kinds of backed-up item; each constant serializes to a JSON string equal to its own name.
 */
package com.peldavo.app.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep holds the enum through code shrinking.
 */
@Keep
enum class BackupEntityType {
    @SerializedName("UNKNOWN") UNKNOWN,
    @SerializedName("ACTIVITY") ACTIVITY,
    @SerializedName("DOCUMENT") DOCUMENT,
    @SerializedName("SETTINGS") SETTINGS,
    @SerializedName("ADDRESS") ADDRESS,
    @SerializedName("CUSTOM") CUSTOM,
    @SerializedName("EXTRA_DOCUMENT_PROPERTIES")EXTRA_DOCUMENT_PROPERTIES
}
