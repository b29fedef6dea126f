/*
 * Device types sent to the server. ANDROID is written in upper case, while PHONE and EMAIL are
 * written as lower-case phone and email.
 */
package com.peldavo.app.data.model;

import com.google.gson.annotations.SerializedName;

public enum DeviceType  {
    @SerializedName("ANDROID")
    ANDROID,
    @SerializedName("phone")
    PHONE,
    @SerializedName("email")
    EMAIL
}
