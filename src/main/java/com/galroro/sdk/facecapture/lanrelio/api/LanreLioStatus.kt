/*
 * Holds one video status record that Gson fills by the serialized names and that travels between
 * Android components as a Parcelable; the raw status text stays private and is read only through
 * the parsed videoStatus.
 */
package com.galroro.sdk.facecapture.lanrelio.api

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class LanreLioStatus(
    @field:SerializedName("id") var id: String? = null,
    @field:SerializedName("description") var description: String? = null,
    @field:SerializedName("error") var error: String? = null,
    @field:SerializedName("status") private var status: String? = null,
    @field:SerializedName("updateTime") private var updateTime: String? = null
) : Parcelable {

    /**
     * Parsed again on every read rather than cached.
     */
    val videoStatus: VideoStatus
        get() = VideoStatus.parse(status)

    enum class VideoStatus {
        UNKNOWN,
        PROCESSING,
        ERROR,
        COMPLETED;
    
        companion object {
            /**
             * Requires the exact constant name: "COMPLETED" gives COMPLETED, but "completed",
             * unknown text or null give UNKNOWN, since valueOf throws and the catch turns that
             * into null.
             */
            fun parse(status: String?): VideoStatus {
                return status?.let {
                    try {
                        valueOf(it)
                    } catch (e: Exception) {
                        null
                    }
                } ?: UNKNOWN
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order must match createFromParcel, which reads the five strings back by position.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(id)
        parcel.writeString(description)
        parcel.writeString(error)
        parcel.writeString(status)
        parcel.writeString(updateTime)
    }

    private class LanreLioStatusCreator : Parcelable.Creator<LanreLioStatus> {
        override fun createFromParcel(parcel: Parcel): LanreLioStatus {
            return LanreLioStatus(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(i: Int): Array<LanreLioStatus?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LanreLioStatus> =
            LanreLioStatusCreator()
    }
}
