/*
 * Unchecked exception with the fixed message App blocked! and no other state.
 */
package com.galroro.sdk.http.appstatus;

public final class AppBlockedException extends RuntimeException {
    public AppBlockedException() {
        super("App blocked!");
    }
}
