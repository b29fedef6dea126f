/*
 * Holds one user's link to a social network (the network, user id, user name and token), filled by
 * Gson through the serialized names and passed between Android components as a Parcelable. The
 * parcel constructor must read the fields in exactly the order writeToParcel writes them: network,
 * user id, user name, token.
 */
package com.peldavo.core.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SocialNetworkInfo implements Parcelable {

    @SerializedName("network")
    private SocialNetwork mNetwork;
    @SerializedName("userId")
    private String mUserId;
    @SerializedName("userName")
    private String mUserName;
    @SerializedName("token")
    private String mToken;

    public SocialNetworkInfo() {
        // Provide a default constructor
    }

    @Override
    public String toString() {
        return "SocialNetworkInfo{" +
                "mNetwork=" + mNetwork +
                ", mUserId='" + mUserId + '\'' +
                ", mUserName='" + mUserName + '\'' +
                ", mToken='" + mToken + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A null network is written as -1. Otherwise its ordinal is written, so reordering or
        // inserting SocialNetwork constants changes what an existing parcel decodes to.
        out.writeInt(this.mNetwork == null ? -1 : this.mNetwork.ordinal());
        out.writeString(this.mUserId);
        out.writeString(this.mUserName);
        out.writeString(this.mToken);
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<SocialNetworkInfo> CREATOR = new Parcelable.Creator<SocialNetworkInfo>() {
        @Override
        public SocialNetworkInfo createFromParcel(Parcel in) {
            return new SocialNetworkInfo(in);
        }

        @Override
        public SocialNetworkInfo[] newArray(int size) {
            return new SocialNetworkInfo[size];
        }
    };

    protected SocialNetworkInfo(Parcel in) {
        int tmpMNetwork = in.readInt();
        // -1 restores null, and any other value indexes values(), so 0 yields FACEBOOK.
        this.mNetwork = tmpMNetwork == -1 ? null : SocialNetwork.values()[tmpMNetwork];
        this.mUserId = in.readString();
        this.mUserName = in.readString();
        this.mToken = in.readString();
    }
}
