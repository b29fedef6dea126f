/*
 * Holds a field name and its optional value as a name/value pair for Gson and Parcelable transfer.
 */
package com.peldavo.app.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class CustomRequirementFieldData(@field:SerializedName("name") private val name: String, @field:SerializedName("value") private val value: String?) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(value)
    }
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CustomRequirementFieldData> {
            // Reads back name and then value, matching the write order. Value stays null if null
            // was written.
            override fun createFromParcel(source: Parcel) = CustomRequirementFieldData(
                source.readString()!!, source.readString()
            )
            override fun newArray(size: Int) = arrayOfNulls<CustomRequirementFieldData>(size)
        }
    }
}
