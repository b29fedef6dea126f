/*
 * Records whether a document is expired, read by Gson from the expired field and passed as a
 * Parcel that holds a single int.
 */
package com.calrilin.mirelia.api.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class InnerDocumentStatus(@SerializedName("expired") val expired: Boolean = false) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is stored as 1 or 0, and the creator treats any nonzero int as true.
        parcel.writeInt(if (this.expired) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InnerDocumentStatus> = InnerDocumentStatusCreator()
    }

    class InnerDocumentStatusCreator : Parcelable.Creator<InnerDocumentStatus> {
        override fun createFromParcel(`in`: Parcel): InnerDocumentStatus {
            return InnerDocumentStatus(`in`.readInt() != 0)
        }

        override fun newArray(size: Int): Array<InnerDocumentStatus?> {
            return arrayOfNulls(size)
        }
    }
}
