/*
 * Unchecked exception carrying an error code and an error message in public final fields, each
 * stored exactly as passed.
 */
package com.galroro.sdk.liveness.error;

public final class LivenessApiException extends RuntimeException {
    public final String errorCode;
    public final String errorMessage;

    public LivenessApiException(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
