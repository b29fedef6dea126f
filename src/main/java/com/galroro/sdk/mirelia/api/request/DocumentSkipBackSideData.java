package com.galroro.sdk.mirelia.api.request;

import androidx.annotation.Keep;

import json.JsonKey;

@Keep
public final class DocumentSkipBackSideData {
    @JsonKey("skip")
    private final boolean skip;

    public DocumentSkipBackSideData(boolean skip) {
        this.skip = skip;
    }
}
