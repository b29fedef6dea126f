package com.peldavo.app.data.model;

import json.JsonKey;

/**
 * Body with only the JSON status field.
 */
public class UserActivityPatch {

    @JsonKey("status")
    private String mStatus;

    @Override
    public String toString() {
        return "UserActivityPatch{" +
                "mTextViewStatus='" + mStatus + '\'' +
                '}';
    }
}
