/*
 * Gson model holding one tokenCandidate string; with no setter, it is filled only by
 * deserialization and stays null when the field is absent.
 */
package com.galroro.sdk.http.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class Token {

    @SerializedName(value = "tokenCandidate")
    private String tokenCandidate;

    public final String getTokenCandidate() {
        return tokenCandidate;
    }
}
