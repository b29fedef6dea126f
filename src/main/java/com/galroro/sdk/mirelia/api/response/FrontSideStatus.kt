/*
 * Holds one front-side check result from Gson and carries it between components as a Parcelable.
 * It has the same shape as the back-side result but its own Status and FrontSideError constants.
 * The status and error getters turn a missing value into UNKNOWN, while equals, hashCode and the
 * parcel code work on the raw nullable fields. Writing and reading must keep the same order: a
 * presence int and a name for each enum, then the description.
 */
package com.galroro.sdk.mirelia.api.response

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FrontSideStatus(
        @field:SerializedName("status")
        private var mStatus: Status? = null,

        @field:SerializedName("error")
        private var mError: FrontSideError? = null,

        @field:SerializedName("description")
        var errorDescription: String? = null
) : Parcelable {
    /**
     * Returns UNKNOWN when mError is null, so callers get a usable constant without a null check.
     */
    val error: FrontSideError
        get() = mError ?: FrontSideError.UNKNOWN

    val status: Status
        get() = mStatus ?: Status.UNKNOWN

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares the raw fields, so a null status is not equal to an explicit UNKNOWN, even though
     * both getters return UNKNOWN.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FrontSideStatus) return false

        if (mStatus != other.mStatus) return false
        if (mError != other.mError) return false
        if (errorDescription != other.errorDescription) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mStatus?.hashCode() ?: 0
        result = 31 * result + (mError?.hashCode() ?: 0)
        result = 31 * result + (errorDescription?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FrontSideStatus(" +
                "mStatus=$mStatus, " +
                "mError=$mError, " +
                "errorDescription=$errorDescription)"
    }

    /**
     * Example: status OCR with error COUNTRY_MISMATCH writes 1, "OCR", 1, "COUNTRY_MISMATCH", then
     * the description string, which may be null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (mStatus == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(mStatus?.name)
        }
        if (mError == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(mError?.name)
        }
        out.writeString(errorDescription)
    }

    @Keep
    enum class Status {
        UNKNOWN,
        UNAVAILABLE,
        PREPARING,
        PENDING,
        ANALYSIS,
        OCR,
        FACE_MATCH,
        SUCCESS,
        PROCESSING,
        ERROR
    }

    @Keep
    enum class FrontSideError {
        UNKNOWN,
        UNEXPECTED,
        NOT_RECOGNIZED,
        FACE_DOESNT_MATCH,
        COUNTRY_MISMATCH,
        TYPE_MISMATCH
    }

    private class FrontSideStatusCreator : Creator<FrontSideStatus> {
        override fun createFromParcel(`in`: Parcel): FrontSideStatus {
            // Reads in the same order writeToParcel writes. valueOf throws for a name that matches
            // no constant here.
            return FrontSideStatus(
                    mStatus = if (`in`.readInt() == 0) null else Status.valueOf(`in`.readString()!!),
                    mError = if (`in`.readInt() == 0) null else FrontSideError.valueOf(`in`.readString()!!),
                    errorDescription = `in`.readString()
            )
        }

        override fun newArray(size: Int): Array<FrontSideStatus?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Static field that Android looks up by name when rebuilding a FrontSideStatus from a parcel.
     */
    companion object {
        @JvmField
        val CREATOR: Creator<FrontSideStatus> = FrontSideStatusCreator()
    }
}
