package com.peldavo.app.data.model;

import json.JsonKey;

/**
 * The JSON keys differ in case: ANDROID is uppercase, while phone and email are lowercase.
 */
public enum DeviceType  {
    @JsonKey("ANDROID")
    ANDROID,
    @JsonKey("phone")
    PHONE,
    @JsonKey("email")
    EMAIL
}
