package com.galroro.sdk.mirelia.model;

import androidx.annotation.Keep;

import json.JsonKey;

@Keep
public enum BarcodeLocation {
    @JsonKey("FRONTSIDE") FRONTSIDE,
    @JsonKey("BACKSIDE") BACKSIDE
}
