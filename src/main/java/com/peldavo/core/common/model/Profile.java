/*
 * Gson fills the fields from the profile JSON, and the Parcelable methods carry a Profile between
 * Android components. writeToParcel appends these fields after BaseProfile's contact lists, and
 * the Parcel constructor reads them back in the same order, with each boolean as an int. The
 * getters return the fields as they are, except that getPhoneNumbers goes through the base class's
 * phone list.
 */
package com.peldavo.core.common.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's profile as the server keeps it (GET profile): id, contacts, avatar, and whether a
 * face is registered and the identity verified.
 */
public class Profile extends BaseProfile {

    @SerializedName("id")
    private String id;

    @SerializedName("avatarUrl")
    private String avatarUrl;

    @SerializedName("hasFace")
    private boolean hasFace;

    /**
     * Gson reads either isFaceVerified or faceVerified into this field; verified and active below
     * accept both names in the same way.
     */
    @SerializedName(value = "isFaceVerified", alternate = "faceVerified")
    private boolean faceVerified;

    @SerializedName(value = "isVerified", alternate = "verified")
    private boolean verified;

    /**
     * Stays true when the JSON has no "enabled" key, because Gson builds the object through the
     * no-argument constructor, which runs this initializer.
     */
    @SerializedName("enabled")
    private boolean enabled = true;

    @SerializedName("yourIdNumber")
    private String yourIdNumber;

    @SerializedName("hasAvatar")
    private boolean hasAvatar;

    @SerializedName("hasSelfie")
    private boolean hasSelfie;

    @SerializedName("complete")
    private boolean complete;

    @SerializedName(value = "isActive", alternate = "active")
    private boolean active;

    public Profile() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: first the contact lists through super,
     * then each field in turn. A field added, moved or dropped on one side only would shift every
     * later read.
     */
    protected Profile(Parcel in) {
        super(in);
        id = in.readString();
        avatarUrl = in.readString();
        // Any int other than 1 reads as false; writeToParcel only writes 1 or 0.
        hasFace = in.readInt() == 1;
        faceVerified = in.readInt() == 1;
        verified = in.readInt() == 1;
        enabled = in.readInt() == 1;
        yourIdNumber = in.readString();
        hasAvatar = in.readInt() == 1;
        hasSelfie = in.readInt() == 1;
        complete = in.readInt() == 1;
        active = in.readInt() == 1;
    }

    public String getId() {
        return id;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /** The phone numbers, under the name the profile screens use. */
    public List<String> getPhoneNumbers() {
        // Never null: BaseProfile returns a new empty list when no phones are set.
        return getPhones();
    }

    public boolean hasFace() {
        return hasFace;
    }

    public boolean isFaceVerified() {
        return faceVerified;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean getEnabled() {
        return enabled;
    }

    /** The user's YourID number, shown on the profile and encoded into document codes. */
    public String getYourIdNumber() {
        return yourIdNumber;
    }

    public boolean hasAvatar() {
        return hasAvatar;
    }

    public boolean hasSelfie() {
        return hasSelfie;
    }

    /** True once the profile has everything registration asks for. */
    public boolean isComplete() {
        return complete;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base lists go first, to match super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(avatarUrl);
        dest.writeInt(hasFace ? 1 : 0);
        dest.writeInt(faceVerified ? 1 : 0);
        dest.writeInt(verified ? 1 : 0);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeString(yourIdNumber);
        dest.writeInt(hasAvatar ? 1 : 0);
        dest.writeInt(hasSelfie ? 1 : 0);
        dest.writeInt(complete ? 1 : 0);
        dest.writeInt(active ? 1 : 0);
    }

    @Override
    public String toString() {
        // Includes the id, the avatar URL and four of the flags, then the base contact lists; the
        // ID number and the other flags do not appear.
        return "Profile{id='" + id + "', avatarUrl='" + avatarUrl + "', hasFace=" + hasFace
                + ", faceVerified=" + faceVerified + ", verified=" + verified + ", enabled=" + enabled
                + "} " + super.toString();
    }

    /**
     * Android rebuilds a parcelled Profile through this field, which calls the Parcel constructor.
     */
    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel source) {
            return new Profile(source);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };
}
