/*
 * Holds one back-side check result, filled by Gson from the JSON keys named in the annotations and
 * passed between Android components as a Parcelable. The raw nullable fields keep exactly what
 * arrived, and the public error and status getters replace a missing value with UNKNOWN.
 * writeToParcel and the nested creator must handle the same fields in the same order. For each
 * enum that is a presence int (0 for null, 1 otherwise) followed by the constant's name, and the
 * description string comes last.
 */
package com.galroro.sdk.mirelia.api.response

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BackSideStatus(
        @field:SerializedName("status")
        private var mStatus: Status? = null,

        @field:SerializedName("error")
        private var mError: BackSideError? = null,

        @field:SerializedName("description")
        var errorDescription: String? = null
) : Parcelable {
    /**
     * Returns UNKNOWN whenever mError is null, so callers never need a null check.
     */
    val error: BackSideError
        get() = mError ?: BackSideError.UNKNOWN

    val status: Status
        get() = mStatus ?: Status.UNKNOWN

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares the raw fields, not the getters. So a null status and an explicit UNKNOWN are not
     * equal, even though both read back as UNKNOWN.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BackSideStatus) return false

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
        return "BackSideStatus(" +
                "mStatus=$mStatus, " +
                "mError=$mError, " +
                "errorDescription=$errorDescription)"
    }

    /**
     * Example: status PENDING with no error writes 1, "PENDING", 0, then the description.
     * writeString also stores a null description, so that field needs no flag.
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
    enum class Status(private val mReadableStr: String) {
        UNKNOWN("Unknown"),
        UNAVAILABLE("Unavailable"),
        AWAITING("Awaiting"),
        PENDING("Pending"),
        ANALYSIS("Analysis"),
        READING("Reading"),
        VERIFICATION("Verification"),
        SKIPPED("Skipped"),
        SUCCESS("Success"),
        ERROR("Error")
    }

    @Keep
    enum class BackSideError(private val mTitle: String, private val mDescription: String) {
        UNKNOWN("unknown", "Unknown backside error"),
        UNEXPECTED("unexpected", "Unhandled server error"),
        NOT_RECOGNIZED("not_recognized", "Unable to read back of ID"),
        FRONT_AND_BACK_DIFFER("front_and_back_differ", "Front and back sides do not match")
    }

    private class BackSideStatusCreator : Creator<BackSideStatus> {
        /**
         * Named arguments are evaluated in the order written here, which matches the write order.
         * valueOf throws if a stored name matches no constant, so renaming a constant breaks
         * parcels that hold the old name.
         */
        override fun createFromParcel(`in`: Parcel): BackSideStatus {
            return BackSideStatus(
                    mStatus = if (`in`.readInt() == 0) null else Status.valueOf(`in`.readString()!!),
                    mError = if (`in`.readInt() == 0) null else BackSideError.valueOf(`in`.readString()!!),
                    errorDescription = `in`.readString()
            )
        }

        override fun newArray(size: Int): Array<BackSideStatus?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Creator<BackSideStatus> = BackSideStatusCreator()
    }
}
