/*
 * Request body that registers a cloud messaging token with its device type. Gson writes it as
 * deviceToken and deviceType, with the type in DeviceType's serialized form, such as ANDROID. Both
 * values are fixed at construction.
 */
package com.peldavo.app.data.model;

import com.google.gson.annotations.SerializedName;

public class RegisterCloudMessageTokenBody {

    @SerializedName("deviceToken")
    private String mDeviceToken;
    @SerializedName("deviceType")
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
