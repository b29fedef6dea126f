/*
 * One condition on a named field: a comparison kind and a list of string values, read from the
 * JSON keys field, condition and values. getClaim maps the field name to a Claim. equals and
 * hashCode use all three fields and treat null as a value, so equal conditions hash alike in sets
 * and maps. Parcelling writes the condition as its ordinal, with -1 for null, and restores it
 * through Condition.values().
 */
package com.peldavo.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galroro.sdk.renvenix.model.Claim;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class InquiryCondition implements Parcelable {
    @SerializedName("field")
    public String fieldName;
    @SerializedName("condition")
    public Condition condition;
    @SerializedName("values")
    public List<String> values;

    /**
     * Leaves all fields null. They are public and are assigned directly or by Gson.
     */
    public InquiryCondition() {
    }

    public Claim getClaim() {
        return Claim.valueOfOrNull(this.fieldName);
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            InquiryCondition that = (InquiryCondition)o;
            // Fields are compared in order: fieldName, then condition, then values. Enum constants
            // are singletons, so == is enough for condition.
            if (this.fieldName != null ? !this.fieldName.equals(that.fieldName) : that.fieldName != null) {
                return false;
            } else if (this.condition != that.condition) {
                return false;
            } else {
                return this.values != null ? this.values.equals(that.values) : that.values == null;
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        int result = this.fieldName != null ? this.fieldName.hashCode() : 0;
        // Each step multiplies by 31 and adds the next field's hash, with null counting as 0.
        // Example: all three fields null gives 0.
        result = 31 * result + (this.condition != null ? this.condition.hashCode() : 0);
        result = 31 * result + (this.values != null ? this.values.hashCode() : 0);
        return result;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fieldName);
        // The condition travels as its position in Condition, so reordering constants changes the
        // number written. Example: EQUALS is written as 2.
        dest.writeInt(this.condition == null ? -1 : this.condition.ordinal());
        dest.writeStringList(this.values);
    }

    protected InquiryCondition(Parcel in) {
        this.fieldName = in.readString();
        int tmpCondition = in.readInt();
        // -1 restores null and any other number indexes values(). Example: 2 restores EQUALS.
        this.condition = tmpCondition == -1 ? null : InquiryCondition.Condition.values()[tmpCondition];
        // readStringList fills an existing list, so a new one is made first. After unparcelling,
        // values is never null, even when it was null before writing.
        this.values = new ArrayList();
        in.readStringList(this.values);
    }

    /**
     * None of the constants has SerializedName, so JSON uses the constant names MORE, LESS, EQUALS
     * and IN.
     */
    public static enum Condition {
        MORE,
        LESS,
        EQUALS,
        IN;

        private Condition() {
        }
    }

    public static final Creator<InquiryCondition> CREATOR = new Creator<InquiryCondition>() {
        public InquiryCondition createFromParcel(Parcel source) {
            return new InquiryCondition(source);
        }

        public InquiryCondition[] newArray(int size) {
            return new InquiryCondition[size];
        }
    };
}
