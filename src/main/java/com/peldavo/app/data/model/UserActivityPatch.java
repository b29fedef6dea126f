/*
 * Gson model of a user activity patch with one status string under the status key. It has no
 * constructor or setter, so only deserialization sets the value.
 */
package com.peldavo.app.data.model;

import com.google.gson.annotations.SerializedName;

public class UserActivityPatch {

    @SerializedName("status")
    private String mStatus;

    @Override
    public String toString() {
        return "UserActivityPatch{" +
                "mTextViewStatus='" + mStatus + '\'' +
                '}';
    }
}
