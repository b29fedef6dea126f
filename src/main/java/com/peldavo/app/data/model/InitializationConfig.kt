package com.peldavo.app.data.model

import json.JsonKey

/**
 * Both fields default to null, so either may be absent.
 */
data class InitializationConfig(
    @field:JsonKey("loggingEnabled")
    val loggingEnabled: Boolean? = null,
    @field:JsonKey("ratingPopupConfig")
    val ratingPopupConfig: RatingPopupConfig? = null,
)
