/*
 * Describes a positioned, styled link element: its box, colours, font, text, external flag and
 * target URL. Gson fills it from JSON, and Android passes it as a Parcel. Gson reads the font
 * family from the key "fontFamilyAndroid". writeToParcel and the nested creator must handle all
 * thirteen fields in the same order and format. Nullable strings go straight through writeString
 * and readString, while each nullable Int or Boolean is written as a marker int.
 */
package com.calrilin.renvenix.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DocumentLinkMetaData(
    @SerializedName("name") val name: String?,
    val top: Int?,
    val left: Int?,
    val width: Int?,
    val height: Int?,
    val backgroundColor: String?,
    val textColor: String?,
    val cornerRadius: Int?,
    val fontSize: Int?,
    @SerializedName("fontFamilyAndroid") val fontFamily: String?,
    val text: String?,
    val externalLink:Boolean?,
    var url: String?,
): Parcelable {

     class DocumentLinkMetaDataCreator: Parcelable.Creator<DocumentLinkMetaData> {
        override fun createFromParcel(parcel: Parcel): DocumentLinkMetaData {
            // Reads fields in exactly the order writeToParcel wrote them. For top = 12 it reads 1
            // and then 12. For a null top it reads only 0, so the next read starts at left.
            return DocumentLinkMetaData(
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<DocumentLinkMetaData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentLinkMetaData> = DocumentLinkMetaDataCreator()
    }


    override fun describeContents(): Int {
       return 0
    }

    // Nullable numbers and flags are written as a presence marker (1/0) followed by the value
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest?.writeString(name)
        top?.let {
            dest?.writeInt(1)
            dest?.writeInt(it)
        } ?: dest?.writeInt(0)
        left?.let {
            dest?.writeInt(1)
            dest?.writeInt(it)
        } ?: dest?.writeInt(0)
        width?.let {
            dest?.writeInt(1)
            dest?.writeInt(it)
        } ?: dest?.writeInt(0)
        height?.let {
            dest?.writeInt(1)
            dest?.writeInt(it)
        } ?: dest?.writeInt(0)
        dest?.writeString(backgroundColor)
        dest?.writeString(textColor)
        cornerRadius?.let {
            dest?.writeInt(1)
            dest?.writeInt(it)
        } ?: dest?.writeInt(0)
        fontSize?.let {
            dest?.writeInt(1)
            dest?.writeInt(it)
        } ?: dest?.writeInt(0)
        dest?.writeString(fontFamily)
        dest?.writeString(text)
        // When set, a Boolean takes two ints: true writes 1,1 and false writes 1,0, while null
        // writes only 0.
        externalLink?.let {
            dest?.writeInt(1)
            dest?.writeInt(if (it)1 else 0)
        } ?: dest?.writeInt(0)
        // url is the only var, so the value written is whatever it holds when the object is
        // parcelled.
        dest?.writeString(url)
    }
}
