/*
 * Unchecked exception that carries only a caller-supplied message.
 */
package com.galroro.sdk.facecapture.lanrelio.manager;

public final class VideoErrorException extends RuntimeException {
    public VideoErrorException(String errorMessage) {
        super(errorMessage);
    }
}
