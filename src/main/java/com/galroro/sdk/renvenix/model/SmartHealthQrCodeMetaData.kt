/*
 * Holds a record id, QR id, document id, QR URL and a byte array, passed between components as a
 * Parcelable. It is a plain class, so equals, hashCode and toString are written by hand to
 * compare, hash and print the array by its content rather than by reference.
 */
package com.galroro.sdk.renvenix.model

import android.os.Parcel
import android.os.Parcelable

class SmartHealthQrCodeMetaData(
    val id: Long,
    val qrId: String,
    val documentId: Long,
    val qrUrl: String,
    val secret: ByteArray
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(qrId)
        out.writeLong(documentId)
        out.writeString(qrUrl)
        // writeByteArray stores the length and then the bytes; createByteArray reads them back in
        // the same form.
        out.writeByteArray(secret)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SmartHealthQrCodeMetaData> =
            object : Parcelable.Creator<SmartHealthQrCodeMetaData> {
                override fun createFromParcel(parcel: Parcel): SmartHealthQrCodeMetaData {
                    // Every field is required, so a null string or array read at any position
                    // throws through !!.
                    return SmartHealthQrCodeMetaData(
                        id = parcel.readLong(),
                        qrId = parcel.readString()!!,
                        documentId = parcel.readLong(),
                        qrUrl = parcel.readString()!!,
                        secret = parcel.createByteArray()!!
                    )
                }

                override fun newArray(size: Int): Array<SmartHealthQrCodeMetaData?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares runtime classes, so only objects of exactly this class can be equal.
        if (other?.javaClass != javaClass) return false

        other as SmartHealthQrCodeMetaData

        if (id != other.id) return false
        if (qrId != other.qrId) return false
        if (documentId != other.documentId) return false
        if (qrUrl != other.qrUrl) return false
        // contentEquals makes two distinct arrays holding the same bytes count as equal.
        if (!secret.contentEquals(other.secret)) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the fields in the order equals checks them, multiplying by 31 at each step;
        // contentHashCode keeps equal byte content giving equal hashes.
        var result = id.hashCode()
        result = 31 * result + qrId.hashCode()
        result = 31 * result + documentId.hashCode()
        result = 31 * result + qrUrl.hashCode()
        result = 31 * result + secret.contentHashCode()
        return result
    }

    override fun toString(): String {
        // contentToString prints the bytes as a list, for example [1, 2, 3].
        return "SmartHealthQrCodeMetaData(id=$id, qrId=$qrId, documentId=$documentId, qrUrl=$qrUrl, secret=${secret.contentToString()})"
    }
}
