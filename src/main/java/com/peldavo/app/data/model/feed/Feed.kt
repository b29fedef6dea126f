/*
 * Holds the common fields of a feed item, filled from JSON by Gson through the SerializedName
 * keys, and lets the item travel between Android components as a Parcelable. Equality and hash
 * code depend only on the id and the concrete class. writeToParcel and the Parcel constructor must
 * keep the same field order, and subclasses add their own fields after these.
 */
package com.peldavo.app.data.model.feed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import java.util.Date
import com.google.gson.annotations.SerializedName

/**
 * Base class for feed
 *
 */
abstract class Feed : IFeed, Parcelable {

  @SerializedName("type")
  override var type: FeedType? = null

  @SerializedName("id")
  override var id: String? = null

  @SerializedName("companyId")
  override var companyId: String? = null

  @SerializedName("token")
  var token: String? = null

  @SerializedName("subject")
  override var subject: String? = null

  @SerializedName("created")
  override var created: Date? = null

  @SerializedName("wasRead")
  override var wasRead: Boolean = false

  override fun equals(other: Any?): Boolean {
    // Check if it's the same object
    if (other === this) {
      return true
    }
    // Check is it other is an Feed and if is type matches
    if (other == null || other.javaClass != this.javaClass) {
      return false
    }

    val alert = other as Feed
    // Two items whose ids are both null count as equal.
    return this.id == alert.id
  }

  /**
   * A null id hashes to 0, which matches equals treating null ids as equal.
   */
  override fun hashCode(): Int {
    // Just return the hash of the id
    return this.id?.hashCode() ?: 0
  }

  override fun toString(): String {
    val gson = Gson()
    return gson.toJson(this)
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(this.id)
    // A null type is written as -1 and read back as null. The ordinal ties the parcel to
    // FeedType's declaration order.
    dest.writeInt(this.type?.ordinal ?: -1)
    // A null date is written as -1. The constructor turns any negative time back into null,
    // including a time before the epoch.
    dest.writeLong(this.created?.time ?: -1L)
    dest.writeString(this.subject)
    dest.writeByte((if (wasRead) 1 else 0).toByte())
  }

  /**
   * Reads in the order writeToParcel writes: id, type, created, subject, wasRead.
   */
  constructor(parcel: Parcel) {
    this.id = parcel.readString()
    val typeInt = parcel.readInt()
    this.type = if (typeInt >= 0) FeedType.values()[typeInt] else null
    val createdLong = parcel.readLong()
    this.created = if (createdLong >= 0) Date(createdLong) else null
    this.subject = parcel.readString()
    this.wasRead = parcel.readByte() != 0.toByte()
  }

  /**
   * Used by subclasses whose instances are not built from a Parcel.
   */
  constructor() {}

  /**
   * Hint where to navigate
   *
   */
  enum class NavigationHint {
    PROFILE,
    FEED
  }
}
