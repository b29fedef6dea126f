/*
 * Holds the title, subtitle and body of a push message, set by Gson from those JSON keys or by
 * callers. It passes them through a Parcel as three strings, and any of them may be null.
 */
package com.peldavo.app.data.model.feed

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keeps the class from being removed or renamed when code shrinking runs.
 */
@Keep
class PushData(@SerializedName("title") var title: String? = null,
  @SerializedName("subTitle") var subTitle: String? = null,
  @SerializedName("body") var body: String? = null) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(this.title)
    out.writeString(this.subTitle)
    out.writeString(this.body)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<PushData> = object : Parcelable.Creator<PushData> {
      override fun createFromParcel(parcelIn: Parcel): PushData {
        // Kotlin evaluates arguments left to right, so the reads match the write order: title,
        // subTitle, body.
        return PushData(parcelIn.readString(), parcelIn.readString(), parcelIn.readString())
      }

      override fun newArray(size: Int): Array<PushData?> {
        return arrayOfNulls(size)
      }
    }
  }
}
