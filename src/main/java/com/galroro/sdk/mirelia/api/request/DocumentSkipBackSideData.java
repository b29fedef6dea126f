/*
 * Gson request body with one flag, written as the JSON field "skip".
 */
package com.galroro.sdk.mirelia.api.request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class DocumentSkipBackSideData {
    @SerializedName("skip")
    private final boolean skip;

    public DocumentSkipBackSideData(boolean skip) {
        this.skip = skip;
    }
}
