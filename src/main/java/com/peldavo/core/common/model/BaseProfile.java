package com.peldavo.core.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact part of a profile: its e-mail addresses and phone numbers. The user's own profile
 * (Profile) and a requester's info (RequestInfo) extend it; subclasses write these fields first
 * in their parcel.
 */
public class BaseProfile implements Parcelable {

    @SerializedName("emails")
    private List<String> emails;

    @SerializedName(value = "phones", alternate = "phoneNumbers")
    private List<String> phones;

    public BaseProfile() {
    }

    protected BaseProfile(Parcel in) {
        emails = in.createStringArrayList();
        phones = in.createStringArrayList();
    }

    public List<String> getEmails() {
        return emails == null ? new ArrayList<>() : emails;
    }

    public List<String> getPhones() {
        return phones == null ? new ArrayList<>() : phones;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(emails);
        dest.writeStringList(phones);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "BaseProfile{emails=" + emails + ", phones=" + phones + '}';
    }

    public static final Creator<BaseProfile> CREATOR = new Creator<BaseProfile>() {
        @Override
        public BaseProfile createFromParcel(Parcel source) {
            return new BaseProfile(source);
        }

        @Override
        public BaseProfile[] newArray(int size) {
            return new BaseProfile[size];
        }
    };
}
