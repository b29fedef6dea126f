/*
 * Gson model of a phone number together with a device id and device name, under the keys phone,
 * deviceId and deviceName. It has no getters or setters, so Gson and toString are the only code
 * that reads or writes these fields.
 */
package com.peldavo.app.data.model;

import com.google.gson.annotations.SerializedName;

public class VerifyPhoneData {

    @SerializedName("phone")
    private String mPhone;
    @SerializedName("deviceId")
    private String mDeviceId;
    @SerializedName("deviceName")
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
