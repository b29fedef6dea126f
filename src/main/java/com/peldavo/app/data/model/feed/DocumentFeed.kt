/*
 * Extends DirectionalFeed with document details: the request info, document type, country, id, a
 * list of shared data strings and an action. Its Parcel constructor first lets DirectionalFeed
 * read its part. It then reads its own fields in the same order that writeToParcel writes them
 * after calling super. The two sides must stay aligned.
 */
package com.peldavo.app.data.model.feed

import android.os.Parcel
import android.os.Parcelable
import com.galroro.sdk.docentity.DocumentType
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class DocumentFeed : DirectionalFeed, IDocumentFeed {
    @SerializedName("yourId")
    var yourId: String? = null

    @SerializedName("requestInfo")
    var documentRequestInfo: DocumentRequestInfo? = null

    @SerializedName("documentType")
    var documentType: DocumentType? = null

    @SerializedName("documentCountry")
    var documentCountry: String? = null

    @SerializedName("documentId")
    var documentUid: String? = null

    @SerializedName("sharedDatas")
    var sharedDatas: List<String>? = null

    @SerializedName("action")
    var action: DocumentAction? = null

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel) {
        yourId = parcel.readString()
        documentRequestInfo = parcel.readParcelable(DocumentRequestInfo::class.java.classLoader)
        // documentType is sent as an ordinal, with -1 for null, like the enums of DirectionalFeed.
        // Decoding therefore depends on the constant order of DocumentType.
        documentType = parcel.readInt().takeIf { it >= 0 }
            ?.let { DocumentType.values()[it] }
        documentCountry = parcel.readString()
        documentUid = parcel.readString()
        // Reads the string list into a fresh mutable list created here.
        sharedDatas = mutableListOf<String>().also(parcel::readStringList)
        // action is sent by name, not by ordinal. Null stays null, and a name that no
        // DocumentAction constant has makes valueOf throw IllegalArgumentException.
        action = parcel.readString()?.let { DocumentAction.valueOf(it) }
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(yourId)
        dest.writeParcelable(documentRequestInfo, flags)
        dest.writeInt(documentType?.ordinal ?: -1)
        dest.writeString(documentCountry)
        dest.writeString(documentUid)
        dest.writeStringList(sharedDatas)
        dest.writeString(action?.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentFeed> = object : Parcelable.Creator<DocumentFeed> {
            override fun createFromParcel(parcel: Parcel): DocumentFeed {
                return DocumentFeed(parcel)
            }

            override fun newArray(size: Int): Array<DocumentFeed?> {
                return arrayOfNulls(size)
            }
        }
    }
}
