/*
 * Gson fills each private field from the JSON key named in its annotation, and only the tracking
 * id and external token are exposed through getters, so the other fields are parsed but not
 * readable from outside.
 */
package com.galroro.sdk.liveness.request;

import com.galroro.sdk.livenessinternal.model.LivenessProvider;
import com.galroro.sdk.livenessinternal.model.LivenessResponse;

import com.google.gson.annotations.SerializedName;

public final class LivenessInitiateResponse {
    @SerializedName("trackingId")
    private String trackingId;
    @SerializedName("externalToken")
    private String externalToken;
    @SerializedName("description")
    private String description;
    @SerializedName("error")
    private String error;
    /**
     * Reuses the TrackingStatus enum from LivenessResponse, so both replies share one set of
     * status values.
     */
    @SerializedName("trackingStatus")
    private LivenessResponse.TrackingStatus trackingStatus;
    @SerializedName("engine")
    private LivenessProvider engine;

    public final String getExternalToken() {
        return this.externalToken;
    }

    public final String getTrackingId() {
        return this.trackingId;
    }
}
