/*
 * Feed carrying a request id, status, direction, requirement list and contact channel. It maps to
 * JSON by its Gson field names and to Android Parcels by hand. The Parcel constructor reads fields
 * after the Feed part, in exactly the order writeToParcel writes them. Subclasses such as
 * DocumentFeed append their own fields after these, so any change to either method must be made in
 * the other too.
 */
package com.peldavo.app.data.model.feed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.data.model.InquiryRequirementUtil
import com.google.gson.annotations.SerializedName

open class DirectionalFeed : Feed, IDirectionalFeed {

    @SerializedName("requirements")
    var requirements: List<InquiryRequirement> = listOf()

    @SerializedName("requestId")
    var requestId: String? = null

    @SerializedName("status")
    var status: FeedStatus? = null

    @SerializedName("direction")
    var direction: FeedDirection? = null

    @SerializedName("contactChannel")
    var contactChannel: ChannelData? = null

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel) {
        requestId = parcel.readString()
        // Enums travel as ordinals, with -1 for null. Reordering FeedStatus or FeedDirection
        // constants therefore changes what a written ordinal decodes to, and an ordinal past the
        // last constant throws.
        status = parcel.readInt().takeIf { it >= 0 }
            ?.let { FeedStatus.values()[it] }
        direction = parcel.readInt().takeIf { it >= 0 }
            ?.let { FeedDirection.values()[it] }
        requirements = parcel.createTypedArrayList(InquiryRequirementUtil.getCreator())!!
        contactChannel = parcel.readParcelable(ChannelData::class.java.classLoader)
    }

    override fun toString(): String {
        // Prints the Gson JSON of the whole object, including fields of subclasses.
        return Gson().toJson(this)
    }

    override fun writeToParcel(dest: Parcel, feed: Int) {
        super.writeToParcel(dest, feed)
        dest.writeString(requestId)
        // -1 stands for a missing enum value
        dest.writeInt(status?.ordinal ?: -1)
        dest.writeInt(direction?.ordinal ?: -1)
        dest.writeTypedList(requirements)
        // The flags argument, named feed here, is passed on to the nested parcelable.
        dest.writeParcelable(contactChannel, feed)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DirectionalFeed> = object : Parcelable.Creator<DirectionalFeed> {
            override fun createFromParcel(parcel: Parcel): DirectionalFeed {
                return DirectionalFeed(parcel)
            }

            override fun newArray(size: Int): Array<DirectionalFeed?> {
                return arrayOfNulls(size)
            }
        }
    }
}
