/*
 * Describes a country with its code, name and dial code plus the capture metadata of its
 * documents, and moves it through a Parcel.
 */
package com.galroro.sdk.mirelia.model

import android.os.Parcel
import android.os.Parcelable

data class Country(
    val code: String,
    val name: String,
    val dialCode: String,
    val documentsMetadata: List<DocumentCaptureMetadata>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeString(dialCode)
        // The list is written as a count followed by each element's own fields, with no class
        // marker. CountryCreator must therefore rebuild the elements through
        // DocumentCaptureMetadata.CREATOR, reading exactly that many entries.
        parcel.writeInt(documentsMetadata.size)
        documentsMetadata.forEach { it.writeToParcel(parcel, i) }
    }

    override fun describeContents(): Int {
        return 0
    }

    private class CountryCreator: Parcelable.Creator<Country> {
        /**
         * The !! reads rely on writeToParcel never writing null, which the non-null String fields
         * ensure.
         */
        override fun createFromParcel(parcel: Parcel) = Country(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            ArrayList<DocumentCaptureMetadata>().apply {
                val size = parcel.readInt()
                repeat(size) {
                    add(DocumentCaptureMetadata.CREATOR.createFromParcel(parcel))
                }
            }
        )
        override fun newArray(size: Int) = arrayOfNulls<Country?>(size)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Country> = CountryCreator()
    }
}
