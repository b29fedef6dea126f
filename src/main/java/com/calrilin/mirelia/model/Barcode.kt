/*
 * Holds one barcode's symbology, size, position and the document side it sits on. Gson fills it
 * from JSON through the serialized names, and it is also passed between Android components as a
 * Parcelable. writeToParcel writes each nullable enum as a 1 or 0 presence flag followed by its
 * constant name, with the four ints in between. createFromParcel reads the same sequence back, so
 * the two methods must change together.
 */
package com.calrilin.mirelia.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class Barcode(
    @SerializedName("type")
    var type: Type? = null,
    @SerializedName("width")
    var width: Int = 0,
    @SerializedName("height")
    var height: Int = 0,
    @SerializedName("left")
    var left: Int = 0,
    @SerializedName("top")
    var top: Int = 0,
    @SerializedName("location")
    var location: BarcodeLocation? = null

) : Parcelable {

    @Keep
    enum class Type {
        @SerializedName("PDF417")
        PDF417,

        @SerializedName("CODE128")
        CODE128,
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order matters: type flag and name, width, height, left, top, then location flag and name; a
     * missing enum costs one int and writes no string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val type = type
        if (type != null) {
            parcel.writeInt(1)
            parcel.writeString(type.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeInt(left)
        parcel.writeInt(top)
        val location = location
        if (location != null) {
            parcel.writeInt(1)
            parcel.writeString(location.name)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * The companion object is named CREATOR so it can serve as the Parcelable.Creator that readers
     * look up for this class.
     */
    companion object CREATOR : Parcelable.Creator<Barcode> {
        override fun createFromParcel(parcel: Parcel): Barcode {

            // Named arguments are evaluated in the order written here, which matches the write
            // order; a name no longer among the constants makes valueOf throw
            // IllegalArgumentException.
            return Barcode(
                type = if (parcel.readInt() != 0) Type.valueOf(parcel.readString()!!) else null,
                width = parcel.readInt(),
                height = parcel.readInt(),
                left = parcel.readInt(),
                top = parcel.readInt(),
                location = if (parcel.readInt() != 0) BarcodeLocation.valueOf(parcel.readString()!!) else null
            )
        }

        override fun newArray(size: Int): Array<Barcode?> {
            return arrayOfNulls(size)
        }
    }


}
