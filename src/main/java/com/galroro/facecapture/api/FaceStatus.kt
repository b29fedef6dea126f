/*
 * Holds the face status response parsed by Gson and lets it travel through a Parcel. Nullable enum
 * fields map the JSON keys status, faceStatus, livenessStatus and error, and summary reads the raw
 * status with UNKNOWN as the fallback. The parcel constructor and writeToParcel must read and
 * write the same seven fields in the same order, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.galroro.facecapture.api

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * POJO class for parsing [FaceApiManager.trackFace] response
 */
@Keep
class FaceStatus() : Parcelable {

    @Keep
    @Suppress("unused")
    enum class Summary {
        PROCESSING,
        VIDEO_REQUIRED,
        FACE_ERROR,
        VIDEO_ERROR,
        COMPLETED,
        UNKNOWN
    }

    @Keep
    @Suppress("unused")
    enum class FacePhotoStatus {
        /**
         * Photo status unknown
         */
        UNKNOWN,
        PROCESSING,
        /**
         * Photo processing complete and everything is fine
         */
        SUCCESS,
        /**
         * Photo processing complete and found errors
         */
        ERROR
    }

    @Keep
    @Suppress("unused")
    enum class FaceVideoStatus {
        /**
         * Status unknown
         */
        UNKNOWN,
        AWAITING,
        /**
         * Awaiting to process video
         */
        PENDING,
        /**
         * Processing video
         */
        PROCESSING,

        /**
         * Processing video complete and everything is fine
         */
        SUCCESS,
        /**
         * Processing video complete and found errors
         */
        ERROR
    }

    @Keep
    @Suppress("unused")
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

    @SerializedName("status")
    private var rawSummary: Summary? = null

    /**
     * This is never null: a missing status reads as UNKNOWN, which trackFace treats as still in
     * progress.
     */
    val summary: Summary
        get() = rawSummary ?: Summary.UNKNOWN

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

    constructor(parcel: Parcel) : this() {
        // Enums travel as ordinals, with -1 standing for null, so values()[it] relies on the same
        // constant order as when written. For example, COMPLETED is written as 4 and read back
        // from index 4.
        rawSummary = parcel.readInt().takeIf { it != -1 }?.let { Summary.values()[it] }
        photoStatus = parcel.readInt().takeIf { it != -1 }?.let { FacePhotoStatus.values()[it] }
        videoStatus = parcel.readInt().takeIf { it != -1 }?.let { FaceVideoStatus.values()[it] }
        error = parcel.readInt().takeIf { it != -1 }?.let { FaceError.values()[it] }
        errorDescription = parcel.readString()
        id = parcel.readString()
        updateTime = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order must match the parcel constructor: four ordinals, then three strings.
        dest.writeInt(rawSummary?.ordinal ?: -1)
        dest.writeInt(photoStatus?.ordinal ?: -1)
        dest.writeInt(videoStatus?.ordinal ?: -1)
        dest.writeInt(error?.ordinal ?: -1)
        dest.writeString(errorDescription)
        dest.writeString(id)
        dest.writeString(updateTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Equality uses only the raw summary, photo status, video status and id, and ignores error,
     * errorDescription and updateTime. hashCode covers the same four fields so the two stay
     * consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as FaceStatus

        if (rawSummary != other.rawSummary) return false
        if (photoStatus != other.photoStatus) return false
        if (videoStatus != other.videoStatus) return false
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        var result = rawSummary?.hashCode() ?: 0
        result = 31 * result + (photoStatus?.hashCode() ?: 0)
        result = 31 * result + (videoStatus?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints rawSummary rather than summary, so a missing status shows as null instead of UNKNOWN.
     */
    override fun toString(): String {
        return "FaceStatus(summary=$rawSummary, photoStatus=$photoStatus, videoStatus=$videoStatus, " +
                "error=$error, errorDescription=$errorDescription, id=$id, updateTime=$updateTime)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FaceStatus> = object : Parcelable.Creator<FaceStatus> {
            override fun createFromParcel(source: Parcel): FaceStatus {
                return FaceStatus(source)
            }

            override fun newArray(size: Int): Array<FaceStatus?> {
                return arrayOfNulls(size)
            }
        }
    }

}
