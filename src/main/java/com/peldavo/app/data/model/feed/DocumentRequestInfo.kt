/*
 * Parcelable, Gson-mapped holder of nine optional strings describing a document request, such as
 * its sender, label, message and title. Several Kotlin names differ from their JSON keys: for
 * example, logoUrl is read from "logo" and senderName from "requestor". Parcel writes and reads
 * the nine strings by position. equals, hashCode and toString cover all nine fields.
 */
package com.peldavo.app.data.model.feed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class DocumentRequestInfo(
    @SerializedName("systemId") private var systemId: String? = null,
    @SerializedName("logo") var logoUrl: String? = null,
    @SerializedName("label") var label: String? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("confirmMessage") private var confirmMessage: String? = null,
    @SerializedName("reason") var reason: String? = null,
    @SerializedName("requestor") val senderName: String? = null,
    @SerializedName("docName") private val docName: String? = null,
    @SerializedName("title") val title: String? = null,
) : Parcelable {

    /**
     * Arguments are taken by position, so the nine reads must follow the constructor's parameter
     * order, which writeToParcel mirrors.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(systemId)
        parcel.writeString(logoUrl)
        parcel.writeString(label)
        parcel.writeString(message)
        parcel.writeString(confirmMessage)
        parcel.writeString(reason)
        parcel.writeString(senderName)
        parcel.writeString(docName)
        parcel.writeString(title)
    }

    override fun describeContents() = 0

    /**
     * The companion object itself is named CREATOR, which gives Parcelable the static CREATOR
     * field it looks up.
     */
    companion object CREATOR : Parcelable.Creator<DocumentRequestInfo> {
        override fun createFromParcel(parcel: Parcel) = DocumentRequestInfo(parcel)
        override fun newArray(size: Int) = arrayOfNulls<DocumentRequestInfo?>(size)
    }

    /**
     * Two instances are equal only when all nine fields match, with null equal to null. The hash
     * below folds the same fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is DocumentRequestInfo) return false

        if (systemId != other.systemId) return false
        if (logoUrl != other.logoUrl) return false
        if (label != other.label) return false
        if (message != other.message) return false
        if (confirmMessage != other.confirmMessage) return false
        if (reason != other.reason) return false
        if (senderName != other.senderName) return false
        if (docName != other.docName) return false
        if (title != other.title) return false

        return true
    }

    /**
     * Folds the nine hashes with multiplier 31, counting null as 0. When every field is null the
     * result is 0, and with only title set it equals title.hashCode().
     */
    override fun hashCode(): Int {
        var result = systemId?.hashCode() ?: 0
        result = 31 * result + (logoUrl?.hashCode() ?: 0)
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (confirmMessage?.hashCode() ?: 0)
        result = 31 * result + (reason?.hashCode() ?: 0)
        result = 31 * result + (senderName?.hashCode() ?: 0)
        result = 31 * result + (docName?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists every field by name, including the private ones.
     */
    override fun toString(): String {
        return "DocumentRequestInfo(systemId=$systemId, logoUrl=$logoUrl, label=$label, message=$message, " +
                "confirmMessage=$confirmMessage, reason=$reason, senderName=$senderName, docName=$docName, " +
                "title=$title)"
    }
}
