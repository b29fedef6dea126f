/*
 * Response wrapper for one VersionStatus. getStatus returns null when the field was not set.
 */
package com.peldavo.app.data.model;

public class VersionStatusResponse {
    private VersionStatus status;

    public VersionStatus getStatus() {
        return status;
    }
}
