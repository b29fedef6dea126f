/*
 * Kinds of value a claim can hold, read from and written to JSON by Gson.
 */
package com.peldavo.core.common.capture

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class ClaimType {
    @SerializedName("UNKNOWN")
    UNKNOWN,
    @SerializedName("TEXT")
    TEXT,
    @SerializedName("ENUM")
    ENUM,
    @SerializedName("NUMERIC")
    NUMERIC,
    @SerializedName("DATE")
    DATE,
    @SerializedName("BOOLEAN")
    BOOLEAN,
    @SerializedName("FILE")
    FILE,
    @SerializedName("BINARY")
    BINARY
}
