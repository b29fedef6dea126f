package com.peldavo.app.data.model;

import json.JsonKey;

/**
 * Body that registers a messaging token. deviceType is serialised by DeviceType's JSON keys, for
 * example "ANDROID".
 */
public class RegisterCloudMessageTokenBody {

    @JsonKey("deviceToken")
    private String mDeviceToken;
    @JsonKey("deviceType")
    private DeviceType mDeviceType;

    public RegisterCloudMessageTokenBody(String token, DeviceType type){
        this.mDeviceToken = token;
        this.mDeviceType = type;

    }

    @Override
    public String toString() {
        return "RegisterCloudMessageTokenBody{" +
                "mDeviceToken='" + mDeviceToken + '\'' +
                ", mDeviceType=" + mDeviceType +
                '}';
    }
}
