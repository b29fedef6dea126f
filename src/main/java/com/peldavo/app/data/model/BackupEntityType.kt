package com.peldavo.app.data.model

import androidx.annotation.Keep
import json.JsonKey

@Keep
enum class BackupEntityType {
    @JsonKey("UNKNOWN") UNKNOWN,
    @JsonKey("ACTIVITY") ACTIVITY,
    @JsonKey("DOCUMENT") DOCUMENT,
    @JsonKey("SETTINGS") SETTINGS,
    @JsonKey("ADDRESS") ADDRESS,
    @JsonKey("CUSTOM") CUSTOM,
    @JsonKey("EXTRA_DOCUMENT_PROPERTIES")EXTRA_DOCUMENT_PROPERTIES
}
