package com.galroro.sdk.liveness.request;

import com.galroro.sdk.livenessinternal.model.LivenessProvider;
import com.galroro.sdk.livenessinternal.model.LivenessResponse;

import json.JsonKey;

public final class LivenessInitiateResponse {
    /**
     * Each field is read from the JSON key given in its annotation.
     */
    @JsonKey("trackingId")
    private String trackingId;
    @JsonKey("externalToken")
    private String externalToken;
    @JsonKey("description")
    private String description;
    @JsonKey("error")
    private String error;
    @JsonKey("trackingStatus")
    private LivenessResponse.TrackingStatus trackingStatus;
    @JsonKey("engine")
    private LivenessProvider engine;

    /**
     * Only trackingId and externalToken have getters; the other fields are not exposed.
     */
    public final String getExternalToken() {
        return this.externalToken;
    }

    public final String getTrackingId() {
        return this.trackingId;
    }
}
