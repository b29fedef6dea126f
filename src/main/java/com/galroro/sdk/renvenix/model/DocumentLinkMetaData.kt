/*
 * Holds the position, size, styling, text and link target of one document link, filled from JSON
 * by Gson and passed between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order with the same encoding, so any
 * field that is added, removed or moved must change both.
 */
package com.galroro.sdk.renvenix.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DocumentLinkMetaData(
    @field:SerializedName("name")
    val name: String?,
    val top: Int?,
    val left: Int?,
    val width: Int?,
    val height: Int?,
    val backgroundColor: String?,
    val textColor: String?,
    val cornerRadius: Int?,
    val fontSize: Int?,
    @field:SerializedName("fontFamilyAndroid")
    val fontFamily: String?,
    val text: String?,
    val externalLink: Boolean?,
    var url: String?
) : Parcelable {

    /**
     * Strings go through writeString, which accepts null, while nullable Ints take the flag form:
     * top = 12 writes 1 then 12, and top = null writes only 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        // Nullable values are written as a presence flag followed by the value
        if (top == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(top)
        }
        if (left == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(left)
        }
        if (width == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(width)
        }
        if (height == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(height)
        }
        out.writeString(backgroundColor)
        out.writeString(textColor)
        if (cornerRadius == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(cornerRadius)
        }
        if (fontSize == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(fontSize)
        }
        out.writeString(fontFamily)
        out.writeString(text)
        if (externalLink == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // A Boolean needs two ints: true writes 1,1, false writes 1,0, and null writes a
            // single 0.
            out.writeInt(if (externalLink) 1 else 0)
        }
        out.writeString(url)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DocumentLinkMetaData> {
            // Reads fields in the write order; each flag test reads a second int only when the
            // flag is non-zero, mirroring exactly what writeToParcel wrote.
            override fun createFromParcel(parcel: Parcel) = DocumentLinkMetaData(
                name = parcel.readString(),
                top = if (parcel.readInt() == 0) null else parcel.readInt(),
                left = if (parcel.readInt() == 0) null else parcel.readInt(),
                width = if (parcel.readInt() == 0) null else parcel.readInt(),
                height = if (parcel.readInt() == 0) null else parcel.readInt(),
                backgroundColor = parcel.readString(),
                textColor = parcel.readString(),
                cornerRadius = if (parcel.readInt() == 0) null else parcel.readInt(),
                fontSize = if (parcel.readInt() == 0) null else parcel.readInt(),
                fontFamily = parcel.readString(),
                text = parcel.readString(),
                externalLink = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                url = parcel.readString()
            )

            // Slots start as null and are filled by the caller.
            override fun newArray(size: Int): Array<DocumentLinkMetaData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
