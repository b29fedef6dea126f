/*
 * Holds one name–value pair attached to a requirement, filled by Gson and sent through a parcel as
 * two strings in order. The raw name stays private and is exposed only as an enum through
 * infoName.
 */
package com.peldavo.app.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class InquiryRequirementInfo(
    @SerializedName("name") private val name: String = "",
    @SerializedName("value") val value: String = "",
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
    )

    @Override
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(name)
            writeString(value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The lookup is case-sensitive, so "PAYMENT_PROCESSOR" resolves but "payment_processor" gives
     * null.
     */
    val infoName: InquiryRequirementInfoName?
        get() = InquiryRequirementInfoName.findByName(name)

    companion object CREATOR : Parcelable.Creator<InquiryRequirementInfo> {
        override fun createFromParcel(parcel: Parcel): InquiryRequirementInfo {
            return InquiryRequirementInfo(parcel)
        }

        override fun newArray(size: Int): Array<InquiryRequirementInfo?> {
            return arrayOfNulls(size)
        }
    }
}
