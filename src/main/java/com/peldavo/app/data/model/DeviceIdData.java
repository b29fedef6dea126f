package com.peldavo.app.data.model;

import json.JsonKey;

/**
 * Device entry read from JSON. There are no setters, so fields come only from deserialization.
 */
public class DeviceIdData {

    @JsonKey("id")
    private String mId;
    @JsonKey("name")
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
