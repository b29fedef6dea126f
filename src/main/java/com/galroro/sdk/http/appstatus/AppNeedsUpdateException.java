/*
 * Unchecked exception with the fixed message App needs update! and no other state.
 */
package com.galroro.sdk.http.appstatus;

public final class AppNeedsUpdateException extends RuntimeException {

    public AppNeedsUpdateException() {
        super("App needs update!");
    }
}
