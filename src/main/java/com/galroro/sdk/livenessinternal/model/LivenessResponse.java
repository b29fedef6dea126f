package com.galroro.sdk.livenessinternal.model;

import androidx.annotation.Keep;

import json.JsonKey;

/**
 * Fields map from the JSON keys in their annotations; there are no setters.
 */
public final class LivenessResponse {
    @JsonKey("trackingId")
    private String trackingId;
    @JsonKey("description")
    private String description;
    @JsonKey("error")
    private String error;
    @JsonKey("trackingStatus")
    private TrackingStatus trackingStatus;
    @JsonKey("checkStatus")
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
     * Outcome of the check itself, separate from trackingStatus, which tracks request progress.
     */
    @Keep
    public enum CheckStatus {
        @JsonKey("SUCCESS")
        SUCCESS,
        @JsonKey("FAILURE")
        FAILURE,
        @JsonKey("ERROR")
        ERROR;
    }

    /**
     * Request progress states; ERROR exists here and in CheckStatus, so compare against the right
     * enum.
     */
    @Keep
    public enum TrackingStatus {
        @JsonKey("NEW")
        NEW,
        @JsonKey("PROCESSING")
        PROCESSING,
        @JsonKey("ERROR")
        ERROR,
        @JsonKey("COMPLETED")
        COMPLETED;
    }
}
