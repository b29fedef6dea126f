/*
 * Holds a document id and the QR code's position and size as strings, and passes them through a
 * Parcel. It writes the five strings in order and reads them back in that same order.
 */
package com.calrilin.renvenix.model

import android.os.Parcel
import android.os.Parcelable

data class QrCodeMetaData(
    val documentUid:String,
    val qrLeft:String?,
    val qrTop:String?,
    val qrWidth: String?,
    val qrHeight:String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(documentUid)
        parcel.writeString(qrLeft)
        parcel.writeString(qrTop)
        parcel.writeString(qrWidth)
        parcel.writeString(qrHeight)
    }

    override fun describeContents(): Int {
       return 0
    }

    companion object CREATOR: Parcelable.Creator<QrCodeMetaData>{
        override fun createFromParcel(parcel: Parcel): QrCodeMetaData {
            // documentUid is non-null, so a null first string throws via !!, while the four QR
            // strings may be null.
            return QrCodeMetaData(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<QrCodeMetaData?> {
            return arrayOfNulls(size)
        }
    }
}
