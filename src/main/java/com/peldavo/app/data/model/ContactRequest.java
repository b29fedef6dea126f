package com.peldavo.app.data.model;

import json.JsonKey;

/**
 * JSON "number" maps to mTarget. Values arrive only through deserialization.
 */
public class ContactRequest {
    @JsonKey("subject")
    private String mSubject;
    @JsonKey("number")
    private String mTarget;

    @Override
    public String toString() {
        return "ContactRequest{" +
                "mTextViewSubject='" + mSubject + '\'' +
                ", mTarget='" + mTarget + '\'' +
                '}';
    }
}
