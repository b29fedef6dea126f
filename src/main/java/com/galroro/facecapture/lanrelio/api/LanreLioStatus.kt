/*
 * Holds one video-processing status record as Gson reads it from JSON. The raw status string stays
 * private and is exposed only through videoStatus, which parses it into an enum that falls back to
 * UNKNOWN. The class is Parcelable: writeToParcel and CREATOR must move the five strings in the
 * same order as the constructor's parameters.
 */
package com.galroro.facecapture.lanrelio.api

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class LanreLioStatus(
    @SerializedName("id") var id: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("error") var error: String? = null,
    @SerializedName("status") private var status: String? = null,
    @SerializedName("updateTime") private var updateTime: String? = null
) : Parcelable {

    enum class VideoStatus {
        UNKNOWN,
        PROCESSING,
        ERROR,
        COMPLETED;

        companion object {
            /**
             * valueOf matches exactly and is case-sensitive, so a lower-case or unlisted value
             * gives UNKNOWN, just as null does.
             */
            fun parse(s: String?): VideoStatus {
                return if (s != null) try {
                    valueOf(s)
                } catch (e: Exception) {
                    UNKNOWN
                } else UNKNOWN
            }
        }
    }

    /**
     * It is parsed again on every read, so it always reflects the current value of status.
     */
    val videoStatus: VideoStatus
        get() = VideoStatus.parse(status)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(description)
        dest.writeString(error)
        dest.writeString(status)
        dest.writeString(updateTime)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LanreLioStatus> = object : Parcelable.Creator<LanreLioStatus> {
            // These reads must follow the order used in writeToParcel. Because all five fields are
            // strings, swapping two reads would silently swap their values instead of failing.
            override fun createFromParcel(`in`: Parcel): LanreLioStatus {
                return LanreLioStatus(
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString()
                )
            }

            override fun newArray(size: Int): Array<LanreLioStatus?> {
                return arrayOfNulls(size)
            }
        }
    }
}
