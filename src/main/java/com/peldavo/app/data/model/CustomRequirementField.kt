/*
 * Describes one custom requirement field. Gson fills it through the SerializedName keys, and it
 * moves between Android components as a Parcelable. writeToParcel and CREATOR must keep the same
 * field order.
 */
package com.peldavo.app.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CustomRequirementField(
    @field:SerializedName("name")
    val name: String = "",
    @field:SerializedName("type")
    val type: CustomFieldType = CustomFieldType.TEXT,
    @field:SerializedName("title")
    val title: String? = null,
    @field:SerializedName("description")
    val description: String? = null,
    @field:SerializedName("pattern")
    val pattern: String? = null,
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        // The type is written as its enum constant name and rebuilt with valueOf, so both sides
        // must share the same CustomFieldType constants.
        out.writeString(type.name)
        out.writeString(title)
        out.writeString(description)
        out.writeString(pattern)
    }
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CustomRequirementField> {
            // Reads fields in the order writeToParcel wrote them. Name and type are read as
            // non-null, and the three optional strings can come back null.
            override fun createFromParcel(source: Parcel) = CustomRequirementField(
                source.readString()!!,
                CustomFieldType.valueOf(source.readString()!!),
                source.readString(),
                source.readString(),
                source.readString()
            )
            override fun newArray(size: Int) = arrayOfNulls<CustomRequirementField>(size)
        }
    }
}
