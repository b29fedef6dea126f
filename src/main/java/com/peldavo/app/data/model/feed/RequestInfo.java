/*
 * Carries the display data of a request on top of the fields BaseProfile supplies. Gson parses it
 * from JSON, and it passes between Android components as a Parcelable. The getters return fields
 * as stored, so an absent key gives null, and isModal is false when "modal" is missing. Parceling
 * first delegates to BaseProfile and then writes this class's fields; the Parcel constructor reads
 * them back in the same order.
 */
package com.peldavo.app.data.model.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.peldavo.core.common.model.BaseProfile;

import com.google.gson.annotations.SerializedName;

public class RequestInfo extends BaseProfile {

    /**
     * Gson accepts either "logo" or "logoUrl" for this field and writes it as "logo". The same
     * holds for "title" and "label" below.
     */
    @SerializedName(alternate = "logoUrl", value = "logo")
    private String mLogoUrl;

    @SerializedName(alternate = "label", value = "title")
    private String mLabel;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("confirmMessage")
    private String mConfirmMessage;

    @SerializedName("modal")
    private boolean mIsModal;

    @SerializedName("pushData")
    private PushData pushData;

    @SerializedName("requestor")
    private String senderName;

    public RequestInfo() {
    }

    //region Getters

    public String getLabel() {
        return mLabel;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public String getMessage() {
        return mMessage;
    }

    public PushData getPushData() {
        return pushData;
    }

    public boolean isModal() {
        return mIsModal;
    }

    public String getSenderName() {
        return senderName;
    }

    //endregion

    @Override
    public String toString() {
        return "RequestInfo{" +
                "mLogoUrl='" + mLogoUrl + '\'' +
                ", mLabel='" + mLabel + '\'' +
                ", mMessage='" + mMessage + '\'' +
                ", mConfirmMessage='" + mConfirmMessage + '\'' +
                ", mIsModal='" + mIsModal + '\'' +
                ", senderName='" + senderName + '\'' +
                "} " + super.toString();
    }

    //region Parcelable

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mLogoUrl);
        dest.writeString(mLabel);
        dest.writeString(mMessage);
        dest.writeString(mConfirmMessage);
        // The boolean is written as 1 or 0, and it reads back as true only for 1.
        dest.writeInt(mIsModal ? 1 : 0);
        dest.writeParcelable(pushData, flags);
        dest.writeString(senderName);
    }

    protected RequestInfo(Parcel in) {
        super(in);
        mLogoUrl = in.readString();
        mLabel = in.readString();
        mMessage = in.readString();
        mConfirmMessage = in.readString();
        mIsModal = in.readInt() == 1;
        // The PushData class loader is passed so the nested Parcelable can be rebuilt. This read
        // must stay in the same position as writeParcelable in writeToParcel.
        pushData = in.readParcelable(PushData.class.getClassLoader());
        senderName = in.readString();
    }

    public static final Creator<RequestInfo> CREATOR = new Creator<RequestInfo>() {
        @Override
        public RequestInfo createFromParcel(Parcel source) {
            return new RequestInfo(source);
        }

        @Override
        public RequestInfo[] newArray(int size) {
            return new RequestInfo[size];
        }
    };

    //endregion
}
