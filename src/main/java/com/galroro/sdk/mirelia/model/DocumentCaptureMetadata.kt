/*
 * Describes the capture layout of one document type for a country: its dimensions, corner radius,
 * margin, barcodes and whether a back side is needed. Gson fills it from JSON, with id read under
 * its field name. writeToParcel and DocumentCaptureMetadataCreator carry it across a Parcel,
 * nesting each Barcode through Barcode's own write and CREATOR.
 */
package com.galroro.sdk.mirelia.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.galroro.sdk.docentity.DocumentType

import com.google.gson.annotations.SerializedName

@Keep
data class DocumentCaptureMetadata(
    var id: Long = 0L,
    @field:SerializedName("country")
    var country: String? = null,
    @field:SerializedName("type")
    var type: DocumentType? = null,
    @field:SerializedName("width")
    var width: Int = 0,
    @field:SerializedName("height")
    var height: Int = 0,
    @field:SerializedName("radius")
    var radius: Int = 0,
    @field:SerializedName("margin")
    var margin: Int = 0,
    @field:SerializedName("barcodes")
    var barcodes: List<Barcode>? = null,
    @field:SerializedName("backsideRequirement")
    var backsideRequirement: BacksideRequirement? = null
) : Parcelable {

    @Keep
    enum class BacksideRequirement {
        REQUIRED,
        OPTIONAL
    }

    /**
     * The field order here is the contract with DocumentCaptureMetadataCreator. Adding, removing
     * or reordering a write without the matching read shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeLong(id)
        parcel.writeString(country)
        val sType = type
        if (sType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(sType.name)
        }
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeInt(radius)
        parcel.writeInt(margin)
        // The 0/1 flag keeps null apart from an empty list. Null gives 0, an empty list gives 1,
        // 0, and two barcodes give 1, 2, followed by both barcodes' fields.
        val sBarcodes = barcodes
        if (sBarcodes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sBarcodes.size)
            sBarcodes.forEach { it.writeToParcel(parcel, i) }
        }
        val sBacksideRequirement = backsideRequirement
        if (sBacksideRequirement == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(sBacksideRequirement.name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    private class DocumentCaptureMetadataCreator: Parcelable.Creator<DocumentCaptureMetadata> {
        /**
         * The reads mirror the writes. A flag of 0 yields null without reading the string or count
         * that would follow, and an unknown enum name makes valueOf throw.
         */
        override fun createFromParcel(parcel: Parcel) = DocumentCaptureMetadata(
            parcel.readLong(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else DocumentType.valueOf(parcel.readString()!!),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            if (parcel.readInt() == 0) null else ArrayList<Barcode>().apply {
              val size = parcel.readInt()
              repeat(size) {
                add(Barcode.CREATOR.createFromParcel(parcel))
              }
            },
            if (parcel.readInt() == 0) null else BacksideRequirement.valueOf(parcel.readString()!!)
        )
        override fun newArray(size: Int) = arrayOfNulls<DocumentCaptureMetadata?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentCaptureMetadata> = DocumentCaptureMetadataCreator()
    }
}
