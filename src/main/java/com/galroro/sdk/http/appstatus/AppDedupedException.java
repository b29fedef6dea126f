/*
 * Unchecked exception with the fixed message App deduped! and no other state.
 */
package com.galroro.sdk.http.appstatus;

public final class AppDedupedException extends RuntimeException {
    public AppDedupedException() {
        super("App deduped!");
    }
}
