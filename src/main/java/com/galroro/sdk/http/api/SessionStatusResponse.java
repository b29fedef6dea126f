/*
 * Gson model of a session status reply with one status field and no setter, so the field is filled
 * only by deserialization. Each constant accepts its upper-case name or the capitalized alternate,
 * so both "ACTIVE" and "Active" map to ACTIVE. Any other string, or a missing field, leaves status
 * null.
 */
package com.galroro.sdk.http.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class SessionStatusResponse {

    @SerializedName(value = "status")
    private SessionStatus status;

    public final SessionStatus getStatus() {
        return status;
    }

    @Keep
    public enum SessionStatus {
        @SerializedName(value = "REGISTRATION", alternate = "Registration")
        REGISTRATION,

        @SerializedName(value = "BACKUP", alternate = "Backup")
        BACKUP,

        @SerializedName(value = "ACTIVE", alternate = "Active")
        ACTIVE,

        @SerializedName(value = "BLOCKED", alternate = "Blocked")
        BLOCKED,

        @SerializedName(value = "DEDUPED", alternate = "Deduped")
        DEDUPED
    }
}
