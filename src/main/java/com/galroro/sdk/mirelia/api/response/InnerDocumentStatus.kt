package com.galroro.sdk.mirelia.api.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Default false means a status built without arguments counts as not expired. Parcelled by hand
 * (one int for the flag), as the parcelize plugin would write it.
 */
data class InnerDocumentStatus(
    @SerializedName("expired") var expired: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (expired) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InnerDocumentStatus> = object : Parcelable.Creator<InnerDocumentStatus> {
            override fun createFromParcel(parcel: Parcel) = InnerDocumentStatus(parcel.readInt() != 0)
            override fun newArray(size: Int) = arrayOfNulls<InnerDocumentStatus>(size)
        }
    }
}
