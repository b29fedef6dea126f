package com.peldavo.core.common.capture

import androidx.annotation.Keep
import json.JsonKey

@Keep
enum class ClaimType {
    @JsonKey("UNKNOWN")
    UNKNOWN,
    @JsonKey("TEXT")
    TEXT,
    @JsonKey("ENUM")
    ENUM,
    @JsonKey("NUMERIC")
    NUMERIC,
    @JsonKey("DATE")
    DATE,
    @JsonKey("BOOLEAN")
    BOOLEAN,
    @JsonKey("FILE")
    FILE,
    @JsonKey("BINARY")
    BINARY
}
