/*
 * Signals multi-window mode with a short message and a longer full-screen request.
 */
package com.jallelor.sdk.core.exception;

public class MultiWindowException extends JalleLorException {
    public MultiWindowException() {
        super("Application is in multi-window mode", "Application is in multi-window mode.\nPlease make it full-screen and try again");
    }
}
