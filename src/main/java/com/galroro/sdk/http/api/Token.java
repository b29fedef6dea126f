package com.galroro.sdk.http.api;

import androidx.annotation.Keep;

import ob.c_2;

@Keep
public final class Token {

    @c_2(value = "tokenCandidate")
    private String tokenCandidate;

    /**
     * No constructor or setter assigns the field; this returns null unless it is set reflectively.
     */
    public final String getTokenCandidate() {
        return tokenCandidate;
    }
}
