/*
 * Holds the email from a verification response and can be passed between components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the single email string in the same
 * order, and CREATOR rebuilds instances from a Parcel. There is no constructor other than the
 * Parcel one, so code outside this class builds instances only through CREATOR or Gson.
 */
package com.peldavo.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EmailVerifyCodeResponseData implements Parcelable {

    @SerializedName("email")
    private String mEmail;

    /**
     * Reads exactly what writeToParcel writes. Any added field has to be written and read in the
     * same position in both places.
     */
    public EmailVerifyCodeResponseData(Parcel in) {
        mEmail = in.readString();
    }

    public String getEmail() {
        return mEmail;
    }

    @Override
    public String toString() {
        return "EmailVerifyCodeResponseData{" +
                "mEmail='" + mEmail + '\'' +
                "} " + super.toString();
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mEmail);
    }

    /**
     * Required by the Parcelable contract. createFromParcel uses the Parcel constructor, and
     * newArray only allocates a typed array of the given size.
     */
    public static final Parcelable.Creator<EmailVerifyCodeResponseData> CREATOR =
            new Parcelable.Creator<EmailVerifyCodeResponseData>() {
                public EmailVerifyCodeResponseData createFromParcel(Parcel in) {
                    return new EmailVerifyCodeResponseData(in);
                }

                public EmailVerifyCodeResponseData[] newArray(int size) {
                    return new EmailVerifyCodeResponseData[size];
                }
            };
}
