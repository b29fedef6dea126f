/*
 * Immutable Gson payload with one operation string, serialized under the JSON key operation
 * because of the SerializedName annotation.
 */
package com.galroro.sdk.facecapture.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class FaceUploadOperationData {

    @SerializedName(value = "operation")
    private final String operation;

    public FaceUploadOperationData(String operation) {
        this.operation = operation;
    }

    public final String getOperation() {
        return operation;
    }
}
