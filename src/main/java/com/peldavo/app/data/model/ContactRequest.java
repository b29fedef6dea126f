/*
 * Gson model of a contact request with a subject and a target number. It has no constructor
 * arguments or setters, so only deserialization fills it.
 */
package com.peldavo.app.data.model;

import com.google.gson.annotations.SerializedName;

public class ContactRequest {
    @SerializedName("subject")
    private String mSubject;
    @SerializedName("number")
    private String mTarget;

    @Override
    public String toString() {
        return "ContactRequest{" +
                "mTextViewSubject='" + mSubject + '\'' +
                ", mTarget='" + mTarget + '\'' +
                '}';
    }
}
