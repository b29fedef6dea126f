/*
 * Carries a document's uid, bundle id, bundle type and content flag. Gson reads the uid from the
 * "id" key. The Parcel constructor reads three strings and then a byte, in the order writeToParcel
 * writes them, and null strings pass through unchanged.
 */
package com.calrilin.mirelia.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BundleIdInfo(
    @SerializedName("id")
    val documentUid: String?,
    @SerializedName("bundleId")
    val bundleId: String?,
    @SerializedName("bundleType")
    val bundleType: String?,
    @SerializedName("hasContent")
    var hasContent: Boolean = false
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(documentUid)
        parcel.writeString(bundleId)
        parcel.writeString(bundleType)
        // The Boolean travels as a single byte, and the reader treats any nonzero byte as true.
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
