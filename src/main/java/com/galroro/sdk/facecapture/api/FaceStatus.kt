/*
 * Holds a face-check status that Gson parses from JSON and that can pass between Android
 * components as a Parcelable. The three statuses are private and reached through summary, which
 * turns a missing status into UNKNOWN. Equality and hashCode use only the summary, photo status,
 * video status and id, so two objects that differ only in error, description or updateTime count
 * as equal. The parcel constructor must read the fields in exactly the order writeToParcel writes
 * them.
 */
package com.galroro.sdk.facecapture.api

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class FaceStatus() : Parcelable {
    @Keep
    enum class FaceError {
        FACE_NOT_CAPTURED,
        INSUFFICIENT_QUALITY,
        YAW_INVALID,
        PITCH_INVALID,
        ROLL_INVALID,
        FACE_DOES_NOT_MATCH,
        IMAGE_UNSUPPORTED_FORMAT,
        UNEXPECTED
    }
    @Keep
    enum class FacePhotoStatus {
        UNKNOWN,
        PROCESSING,
        SUCCESS,
        ERROR
    }
    @Keep
    enum class FaceVideoStatus {
        UNKNOWN,
        AWAITING,
        PENDING,
        PROCESSING,
        SUCCESS,
        ERROR
    }
    @Keep
    enum class Summary {
        PROCESSING,
        VIDEO_REQUIRED,
        FACE_ERROR,
        VIDEO_ERROR,
        COMPLETED,
        UNKNOWN,
    }

    /**
     * Read from outside only through summary, which never returns null.
     */
    @SerializedName("status")
    private var rawSummary: Summary? = null

    @SerializedName("faceStatus")
    private var photoStatus: FacePhotoStatus? = null

    @SerializedName("livenessStatus")
    private var videoStatus: FaceVideoStatus? = null

    @SerializedName("error")
    var error: FaceError? = null

    @SerializedName("description")
    var errorDescription: String? = null

    @SerializedName("id")
    var id: String? = null

    @SerializedName("updateTime")
    private var updateTime: String? = null

    // Falls back to UNKNOWN when the server sent no status
    val summary get(): Summary = rawSummary ?: Summary.UNKNOWN

    // region equals/hashCode/toString

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as FaceStatus

        if (rawSummary != other.rawSummary) return false
        if (photoStatus != other.photoStatus) return false
        if (videoStatus != other.videoStatus) return false
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same four fields that equals compares, so equal objects get the same hash.
        var result = rawSummary?.hashCode() ?: 0
        result = 31 * result + (photoStatus?.hashCode() ?: 0)
        result = 31 * result + (videoStatus?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints the raw status, so a missing one shows as null rather than UNKNOWN.
     */
    override fun toString(): String = "FaceStatus(summary=${rawSummary}, photoStatus=$photoStatus, videoStatus=$videoStatus, error=$error, errorDescription=$errorDescription, id=$id, updateTime=$updateTime)"

    // endregion

    // region Parcelable
    constructor(parcel: Parcel) : this() {
        // Each enum is read back as an ordinal index into values(), where -1 means null; the enum
        // declaration order must match the one used when the parcel was written.
        val summaryOrdinal = parcel.readInt()
        rawSummary = if (summaryOrdinal != -1) Summary.values()[summaryOrdinal] else null
        val photoStatusOrdinal = parcel.readInt()
        photoStatus = if (photoStatusOrdinal != -1) FacePhotoStatus.values()[photoStatusOrdinal] else null
        val videoStatusOrdinal = parcel.readInt()
        videoStatus = if (videoStatusOrdinal != -1) FaceVideoStatus.values()[videoStatusOrdinal] else null
        val errorOrdinal = parcel.readInt()
        error = if (errorOrdinal != -1) FaceError.values()[errorOrdinal] else null
        // The strings follow the four ints in the same order writeToParcel uses.
        errorDescription = parcel.readString()
        id = parcel.readString()
        updateTime = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null enum is written as -1 because ordinals start at 0.
        dest.writeInt(rawSummary?.ordinal ?: -1)
        dest.writeInt(photoStatus?.ordinal ?: -1)
        dest.writeInt(videoStatus?.ordinal ?: -1)
        dest.writeInt(error?.ordinal ?: -1)
        dest.writeString(errorDescription)
        dest.writeString(id)
        dest.writeString(updateTime)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FaceStatus> {
            override fun createFromParcel(source: Parcel): FaceStatus {
                return FaceStatus(source)
            }

            // Parcelable.Creator requires this method for array creation; every slot starts as
            // null.
            override fun newArray(size: Int): Array<FaceStatus?> {
                return arrayOfNulls(size)
            }
        }
    }
    // endregion
}
