package com.galroro.sdk.livenessinternal.model;

import androidx.annotation.Keep;

import json.JsonKey;

/**
 * Keep stops the shrinker removing or renaming these constants; JSON maps by the annotated
 * strings.
 */
@Keep
public enum LivenessProvider {
    @JsonKey("IDRND")
    IDRND,
    @JsonKey("JALLELOR")
    JALLELOR,
    @JsonKey("DEFAULT")
    DEFAULT;
}
