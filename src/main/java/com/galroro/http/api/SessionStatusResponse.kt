/*
 * Gson model for a session status reply; status is read-only outside the class and stays null when
 * the field is absent.
 */
package com.galroro.http.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class SessionStatusResponse {

    @SerializedName("status")
    var status: SessionStatus? = null
        private set

    @Keep
    enum class SessionStatus {
        /**
         * Either spelling maps to the constant, e.g. both "Blocked" and "BLOCKED" give BLOCKED.
         */
        @SerializedName(value = "REGISTRATION", alternate = ["Registration"])
        REGISTRATION,
        @SerializedName(value = "BACKUP", alternate = ["Backup"])
        BACKUP,
        @SerializedName(value = "ACTIVE", alternate = ["Active"])
        ACTIVE,
        @SerializedName(value = "BLOCKED", alternate = ["Blocked"])
        BLOCKED,
        @SerializedName(value = "DEDUPED", alternate = ["Deduped"])
        DEDUPED
    }
}
