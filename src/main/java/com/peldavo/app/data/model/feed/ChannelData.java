/*
 * Holds a channel and its id, which Gson fills through the @SerializedName keys, and passes them
 * between Android components as a Parcelable. getChannel never returns null: a missing channel
 * reads as Channel.UNKNOWN, and a parcel round trip also turns a null channel into UNKNOWN.
 */
package com.peldavo.app.data.model.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.peldavo.app.data.model.Channel;

import com.google.gson.annotations.SerializedName;

public class ChannelData implements Parcelable {

    @SerializedName("channel")
    private Channel mChannel;

    @SerializedName("channelId")
    private String mChannelId;

    public ChannelData() {
    }

    public Channel getChannel() {
        return mChannel == null ? Channel.UNKNOWN : mChannel;
    }

    public String getChannelId() {
        return mChannelId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The channel is written as its ordinal, or -1 when it is null. Reading uses
        // Channel.values(), so Channel's constant order must be the same on both sides.
        dest.writeInt(this.mChannel == null ? -1 : this.mChannel.ordinal());
        dest.writeString(this.mChannelId);
    }

    protected ChannelData(Parcel in) {
        int tmpMChannel = in.readInt();
        this.mChannel = tmpMChannel == -1 ? Channel.UNKNOWN : Channel.values()[tmpMChannel];
        this.mChannelId = in.readString();
    }

    public static final Creator<ChannelData> CREATOR = new Creator<ChannelData>() {
        @Override
        public ChannelData createFromParcel(Parcel source) {
            return new ChannelData(source);
        }

        @Override
        public ChannelData[] newArray(int size) {
            return new ChannelData[size];
        }
    };
}
