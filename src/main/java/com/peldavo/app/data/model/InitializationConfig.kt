/*
 * Startup configuration read by Gson. Both values are nullable and default to null.
 */
package com.peldavo.app.data.model

import com.google.gson.annotations.SerializedName

data class InitializationConfig(
    @field:SerializedName("loggingEnabled")
    val loggingEnabled: Boolean? = null,
    @field:SerializedName("ratingPopupConfig")
    val ratingPopupConfig: RatingPopupConfig? = null,
)
