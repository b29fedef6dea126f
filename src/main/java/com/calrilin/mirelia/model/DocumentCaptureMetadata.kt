/*
 * Describes how one country's document type is captured: its size, corner radius, margin, barcodes
 * and whether the back side is needed. Gson fills it through the serialized names, and id has
 * none, so Gson uses the field name. For parcelling, each nullable enum or list is preceded by a 1
 * or 0 presence flag. Barcodes are nested by delegating to Barcode's own writeToParcel and
 * CREATOR. Reader and writer must stay in lockstep, because one misaligned read shifts every field
 * after it.
 */
package com.calrilin.mirelia.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.calrilin.docentity.DocumentType
import com.google.gson.annotations.SerializedName

@Keep
data class DocumentCaptureMetadata(
    var id: Long = 0,
    @SerializedName("country")
    var country: String? = null,
    @SerializedName("type")
    var type: DocumentType? = null,
    @SerializedName("width")
    var width: Int = 0,
    @SerializedName("height")
    var height: Int = 0,
    @SerializedName("radius")
    var radius: Int = 0,
    @SerializedName("margin")
    var margin: Int = 0,
    @SerializedName("barcodes")
    var barcodes: List<Barcode>? = null,
    @SerializedName("backsideRequirement")
    var backsideRequirement: BacksideRequirement? = null
) : Parcelable {

    /**
     * These constants carry no SerializedName, so Gson matches the JSON text against the constant
     * names exactly.
     */
    @Keep
    enum class BacksideRequirement {
        REQUIRED,
        OPTIONAL
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(country)
        // Copying the var into a local lets Kotlin smart-cast it to non-null for the name access.
        val type = type
        if (type != null) {
            parcel.writeInt(1)
            parcel.writeString(type.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeInt(radius)
        parcel.writeInt(margin)
        // A null list writes only the 0 flag, while an empty list writes 1 and then size 0, so
        // null and empty come back as distinct values.
        val barcodes = barcodes
        if (barcodes != null) {
            parcel.writeInt(1)
            parcel.writeInt(barcodes.size)
            barcodes.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        val backsideRequirement = backsideRequirement
        if (backsideRequirement != null) {
            parcel.writeInt(1)
            parcel.writeString(backsideRequirement.name)
        } else {
            parcel.writeInt(0)
        }

    }

    companion object CREATOR : Parcelable.Creator<DocumentCaptureMetadata> {
        override fun createFromParcel(parcel: Parcel): DocumentCaptureMetadata {

            return DocumentCaptureMetadata(
                id = parcel.readLong(),
                country = parcel.readString(),
                type = if (parcel.readInt() != 0) DocumentType.valueOf(parcel.readString()!!) else null,
                width = parcel.readInt(),
                height = parcel.readInt(),
                radius = parcel.readInt(),
                margin = parcel.readInt(),
                barcodes = if (parcel.readInt() != 0) {
                    // For example, flag 1 followed by 2 makes the loop below read two complete
                    // Barcode records before the backside flag.
                    val numberBarcodes = parcel.readInt()
                    mutableListOf<Barcode>().apply {
                        repeat(numberBarcodes) {
                            add(Barcode.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else {
                    null
                },
                backsideRequirement = if (parcel.readInt() != 0) BacksideRequirement.valueOf(parcel.readString()!!) else null
            )
        }

        override fun newArray(size: Int): Array<DocumentCaptureMetadata?> {
            return arrayOfNulls(size)
        }
    }
}
