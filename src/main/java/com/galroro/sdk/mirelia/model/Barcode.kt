/*
 * Holds a barcode's type, size, offset and location, which Gson reads under the listed JSON keys
 * and which can pass through an Android Parcel. writeToParcel and BarcodeCreator must stay in
 * step. Each nullable enum is written as a 0/1 flag, followed by its constant name only when
 * present, and the four ints sit between the two enums in a fixed order.
 */
package com.galroro.sdk.mirelia.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class Barcode(
    @field:SerializedName("type")
    var type: Type? = null,

    @field:SerializedName("width")
    var width: Int = 0,

    @field:SerializedName("height")
    var height: Int = 0,

    @field:SerializedName("left")
    var left: Int = 0,

    @field:SerializedName("top")
    var top: Int = 0,

    @field:SerializedName("location")
    var location: BarcodeLocation? = null
) : Parcelable {

    @Keep
    enum class Type {
        @SerializedName("PDF417")
        PDF417,
        @SerializedName("CODE128")
        CODE128;
    }

    /**
     * For a CODE128 barcode with no location, the parcel holds 1, "CODE128", width, height, left,
     * top, 0. The reader sees the final 0 and reads no string after it.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        val sType = type
        if (sType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(sType.name)
        }
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeInt(left)
        parcel.writeInt(top)
        val eLocation = location
        if (eLocation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(eLocation.name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    private class BarcodeCreator: Parcelable.Creator<Barcode> {
        /**
         * Constructor arguments are evaluated left to right, so each read lines up with the write
         * sequence. valueOf throws if a stored name matches no constant.
         */
        override fun createFromParcel(parcel: Parcel) = Barcode(
            if (parcel.readInt() == 0) null else Type.valueOf(parcel.readString()!!),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            if (parcel.readInt() == 0) null else BarcodeLocation.valueOf(parcel.readString()!!)
        )
        override fun newArray(size: Int) = arrayOfNulls<Barcode?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Barcode> = BarcodeCreator()
    }
}
