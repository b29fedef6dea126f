/*
 * Carries a document's bundle identifiers and whether it has content. Gson maps it, with
 * documentUid taken from the "id" key. writeToParcel writes the fields and the Parcel constructor
 * reads them back in the same order.
 */
package com.galroro.sdk.mirelia.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class BundleIdInfo(
    @field:SerializedName("id")
    val documentUid: String?,
    @field:SerializedName("bundleId")
    val bundleId: String?,
    @field:SerializedName("bundleType")
    val bundleType: String?,
    @field:SerializedName("hasContent")
    var hasContent: Boolean = false
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    )

    /**
     * Strings are written as they are, null included. hasContent goes as a single byte, and the
     * reader treats any nonzero byte as true.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(documentUid)
        parcel.writeString(bundleId)
        parcel.writeString(bundleType)
        parcel.writeByte(if (hasContent) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BundleIdInfo> = object : Parcelable.Creator<BundleIdInfo> {
            override fun createFromParcel(parcel: Parcel): BundleIdInfo {
                return BundleIdInfo(parcel)
            }

            override fun newArray(size: Int): Array<BundleIdInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
