/*
 * Read-only Gson model of a device's id and name, filled from the JSON keys id and name.
 * DeviceIdStatusData extends it with a deleted flag.
 */
package com.peldavo.app.data.model;

import com.google.gson.annotations.SerializedName;

public class DeviceIdData {

    @SerializedName("id")
    private String mId;
    @SerializedName("name")
    private String mName;

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return "DeviceIdData{" +
                "mId='" + mId + '\'' +
                ", mName='" + mName + '\'' +
                '}';
    }
}
