/*
 * Describes a country by code, name and dial code, together with the capture metadata for its
 * documents, and parcels it for Android. The metadata list is written as a count followed by each
 * entry's own parcel data. It is read back by looping that count through
 * DocumentCaptureMetadata.CREATOR.
 */
package com.calrilin.mirelia.model

import android.os.Parcel
import android.os.Parcelable

data class Country(
    val code: String,
    val name: String,
    val dialCode: String,
    val documentsMetadata: List<DocumentCaptureMetadata>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeString(dialCode)
        // The count tells the reader how many nested records to consume; with 2 entries the parcel
        // holds 2 and then both records back to back.
        parcel.writeInt(documentsMetadata.size)
        documentsMetadata.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Country> {
        override fun createFromParcel(parcel: Parcel): Country {

            // The three strings are non-null here, so a null string in the parcel makes !! throw
            // NullPointerException.
            return Country(
                code = parcel.readString()!!,
                name = parcel.readString()!!,
                dialCode = parcel.readString()!!,
                documentsMetadata = mutableListOf<DocumentCaptureMetadata>().apply {
                    val metadataCounts = parcel.readInt()
                    repeat(metadataCounts) {
                        add(
                            DocumentCaptureMetadata.CREATOR.createFromParcel(parcel)
                        )
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<Country?> {
            return arrayOfNulls(size)
        }
    }


}
