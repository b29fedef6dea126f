/*
 * Adds the JSON deleted flag to a device's id and name. The flag has no getter, so only toString
 * exposes it.
 */
package com.peldavo.app.data.model;

import com.google.gson.annotations.SerializedName;

public class DeviceIdStatusData extends DeviceIdData {

    @SerializedName("deleted")
    private boolean mDeleted;

    @Override
    public String toString() {
        return "DeviceIdStatusData{" +
                "Deleted=" + mDeleted +
                "Id=" + getId() +
                "Name=" + getName() +
                '}';
    }
}
