/*
 * Gson-filled liveness reply with read-only getters for its tracking id, description, error text
 * and two statuses, where any key missing from the JSON leaves its field null.
 */
package com.galroro.sdk.livenessinternal.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

public final class LivenessResponse {
    @SerializedName("trackingId")
    private String trackingId;
    @SerializedName("description")
    private String description;
    @SerializedName("error")
    private String error;
    @SerializedName("trackingStatus")
    private TrackingStatus trackingStatus;
    @SerializedName("checkStatus")
    private CheckStatus checkStatus;

    public final CheckStatus getCheckStatus() {
        return this.checkStatus;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getError() {
        return this.error;
    }

    public final String getTrackingId() {
        return this.trackingId;
    }

    public final TrackingStatus getTrackingStatus() {
        return this.trackingStatus;
    }

    /**
     * Values for the checkStatus key, and Gson maps a string that matches none of these names to
     * null.
     */
    @Keep
    public enum CheckStatus {
        @SerializedName("SUCCESS")
        SUCCESS,
        @SerializedName("FAILURE")
        FAILURE,
        @SerializedName("ERROR")
        ERROR;
    }

    /**
     * Values for the trackingStatus key, also used by LivenessInitiateResponse, and ERROR here is
     * a different constant from CheckStatus.ERROR.
     */
    @Keep
    public enum TrackingStatus {
        @SerializedName("NEW")
        NEW,
        @SerializedName("PROCESSING")
        PROCESSING,
        @SerializedName("ERROR")
        ERROR,
        @SerializedName("COMPLETED")
        COMPLETED;
    }
}
