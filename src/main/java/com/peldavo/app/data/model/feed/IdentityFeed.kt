/*
 * Adds the "yourId" and "requestInfo" JSON fields to a directional feed and carries them through a
 * Parcel. writeToParcel and the Parcel constructor let the superclass handle its own fields first,
 * then append yourId and requestInfo in that order. CREATOR rebuilds an instance through the
 * Parcel constructor.
 */
package com.peldavo.app.data.model.feed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * Feed representing identity
 *
 */
class IdentityFeed : DirectionalFeed, IIdentityFeed {

  @SerializedName("yourId")
  var yourId: String? = null

  @SerializedName("requestInfo")
  var requestInfo: RequestInfo? = null

  override fun toString(): String {
    val gson = Gson()
    return gson.toJson(this)
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    dest.writeString(this.yourId)
    dest.writeParcelable(requestInfo, flags)
  }

  constructor(parcel: Parcel) : super(parcel) {
    this.yourId = parcel.readString()
    // RequestInfo's own class loader is passed so that the nested Parcelable class can be resolved
    // while unparcelling.
    this.requestInfo = parcel.readParcelable<RequestInfo>(RequestInfo::class.java.classLoader)
  }

  constructor() : super()

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<IdentityFeed> = object : Parcelable.Creator<IdentityFeed> {
      override fun createFromParcel(source: Parcel): IdentityFeed {
        return IdentityFeed(source)
      }

      override fun newArray(size: Int): Array<IdentityFeed?> {
        // Only allocates a null-filled array of the requested size.
        return arrayOfNulls(size)
      }
    }
  }
}
