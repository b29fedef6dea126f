/*
 * Checked exception whose constructors each forward unchanged to the matching Exception
 * constructor; being final, it cannot be subclassed.
 */
package com.galroro.sdk.liveness;

public final class LivenessCheckException extends Exception {
    public LivenessCheckException() {
    }

    public LivenessCheckException(String message) {
        super(message);
    }

    public LivenessCheckException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * A false writableStackTrace skips stack capture, and a false enableSuppression makes
     * addSuppressed a no-op.
     */
    public LivenessCheckException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public LivenessCheckException(Throwable cause) {
        super(cause);
    }
}
