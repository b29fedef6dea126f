package com.peldavo.app.data.model;

import json.JsonKey;

/**
 * Phone verification payload with device id and name. Values come only from deserialization.
 */
public class VerifyPhoneData {

    @JsonKey("phone")
    private String mPhone;
    @JsonKey("deviceId")
    private String mDeviceId;
    @JsonKey("deviceName")
    private String mDeviceName;

    @Override
    public String toString() {
        return "VerifyPhoneData{" +
                "mPhone='" + mPhone + '\'' +
                ", mDeviceId='" + mDeviceId + '\'' +
                ", mDeviceName='" + mDeviceName + '\'' +
                '}';
    }
}
