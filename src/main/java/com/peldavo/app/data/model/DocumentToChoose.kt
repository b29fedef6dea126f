/*
 * Describes a document option by id, type and country, with two flags. It moves between components
 * as a Parcelable whose write and read orders match.
 */
package com.peldavo.app.data.model

import android.os.Parcel
import android.os.Parcelable
import com.galroro.sdk.docentity.DocumentType

class DocumentToChoose(val id: Long, val documentType: DocumentType, val country: String, val canBeVerified: Boolean = false, var verified: Boolean = false) :
    Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(documentType.name)
        out.writeString(country)
        // Booleans are written as ints, 1 for true and 0 for false. On read, any nonzero int gives
        // true.
        out.writeInt(if(canBeVerified) 1 else 0)
        out.writeInt(if(verified) 1 else 0)
    }
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DocumentToChoose> {
            override fun createFromParcel(source: Parcel) = DocumentToChoose(
                source.readLong(),
                DocumentType.valueOf(source.readString()!!),
                source.readString()!!,
                source.readInt() != 0,
                source.readInt() != 0
            )
            override fun newArray(size: Int) = arrayOfNulls<DocumentToChoose>(size)
        }
    }
}
