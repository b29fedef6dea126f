/*
 * Version states an app can be in. None has SerializedName, so Gson maps them by constant name.
 */
package com.peldavo.app.data.model;

public enum VersionStatus {
    OK,
    FORCE_UPDATE,
    BLOCKED
}
