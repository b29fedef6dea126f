package com.galroro.sdk.http.api;

import androidx.annotation.Keep;

import ob.c_2;

@Keep
public final class SessionStatusResponse {

    /**
     * No constructor or setter assigns status, so getStatus() returns null unless the field is set
     * reflectively.
     */
    @c_2(value = "status")
    private SessionStatus status;

    public final SessionStatus getStatus() {
        return status;
    }

    @Keep
    public enum SessionStatus {
        @c_2(value = "REGISTRATION", alternate = "Registration")
        REGISTRATION,

        @c_2(value = "BACKUP", alternate = "Backup")
        BACKUP,

        @c_2(value = "ACTIVE", alternate = "Active")
        ACTIVE,

        @c_2(value = "BLOCKED", alternate = "Blocked")
        BLOCKED,

        @c_2(value = "DEDUPED", alternate = "Deduped")
        DEDUPED
    }
}
