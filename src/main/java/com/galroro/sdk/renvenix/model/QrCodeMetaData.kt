/*
 * Carries a document uid and the QR code's left, top, width and height as strings, plus an
 * optional hidden flag, as a Parcelable. The write and read sides follow one fixed order, so both
 * must change together.
 */
package com.galroro.sdk.renvenix.model

import android.os.Parcel
import android.os.Parcelable

data class QrCodeMetaData(
    val documentUid: String,
    val qrLeft: String?,
    val qrTop: String?,
    val qrWidth: String?,
    val qrHeight: String?,
    val qrHidden: Boolean?
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(documentUid)
        out.writeString(qrLeft)
        out.writeString(qrTop)
        out.writeString(qrWidth)
        out.writeString(qrHeight)
        // Presence flag followed by the value
        if (qrHidden == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Hidden true is stored as 1,1, false as 1,0, and null as a single 0.
            out.writeInt(if (qrHidden) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<QrCodeMetaData> {
            // documentUid is read with !!, so a null string at that position throws; the other
            // strings stay nullable. For qrHidden, a zero flag gives null, otherwise the next int
            // gives true if non-zero.
            override fun createFromParcel(parcel: Parcel) = QrCodeMetaData(
                documentUid = parcel.readString()!!,
                qrLeft = parcel.readString(),
                qrTop = parcel.readString(),
                qrWidth = parcel.readString(),
                qrHeight = parcel.readString(),
                qrHidden = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<QrCodeMetaData?> = arrayOfNulls(size)
        }
    }
}
