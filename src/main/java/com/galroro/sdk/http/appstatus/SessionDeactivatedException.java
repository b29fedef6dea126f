/*
 * Unchecked exception with the fixed message Session deactivated! and no other state.
 */
package com.galroro.sdk.http.appstatus;

public final class SessionDeactivatedException extends RuntimeException {
    public SessionDeactivatedException() {
        super("Session deactivated!");
    }
}
