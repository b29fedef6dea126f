/*
 * Wraps any exception as the cause of a fixed lighting-model error.
 */
package com.jallelor.sdk.core.exception;

public class LightingModelException extends JalleLorException {

    public LightingModelException(Exception cause) {
        super("Lighting model error", cause);
    }
}
