/*
 * Holds the server's back-side check result and makes it Parcelable so it can be passed between
 * Android components. Gson fills a nullable status, a nullable error and a free-text description.
 * The public status and error getters return UNKNOWN when a value is missing. Parceling keeps the
 * raw nulls by writing a presence flag before each enum name. The CREATOR must read the fields in
 * the same order that writeToParcel writes them.
 */
package com.calrilin.mirelia.api.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BackSideStatus(
    @SerializedName("status")
    private var mStatus: Status? = null,
    @SerializedName("error")
    private var mError: BackSideError? = null,
    @SerializedName("description")
    var errorDescription: String? = null
) : Parcelable {

    val status: Status
        get() = mStatus ?: Status.UNKNOWN

    val error: BackSideError
        get() = mError ?: BackSideError.UNKNOWN

    override fun describeContents(): Int = 0

    /**
     * Each enum is written as the flag 1 followed by its constant name, or as a lone 0 when it is
     * null. For example, a SUCCESS status with no error writes 1, "SUCCESS", 0 and then the
     * description.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        mStatus?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        mError?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        parcel.writeString(errorDescription)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BackSideStatus> = object : Parcelable.Creator<BackSideStatus> {
            // valueOf throws IllegalArgumentException if the stored name matches no constant of
            // the current enum.
            override fun createFromParcel(parcel: Parcel) = BackSideStatus(
                mStatus = if (parcel.readInt() != 0) Status.valueOf(parcel.readString()!!) else null,
                mError = if (parcel.readInt() != 0) BackSideError.valueOf(parcel.readString()!!) else null,
                errorDescription = parcel.readString()
            )

            override fun newArray(size: Int): Array<BackSideStatus?> = arrayOfNulls(size)
        }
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
        ERROR("Error");
    }

    @Keep
    enum class BackSideError(
        private val mTitle: String?,
        private val mDescription: String?
    ) {
        UNKNOWN("unknown", "Unknown backside error"),
        UNEXPECTED("unexpected", "Unhandled server error"),
        NOT_RECOGNIZED("not_recognized", "Unable to read back of ID"),
        FRONT_AND_BACK_DIFFER("front_and_back_differ", "Front and back sides do not match");
    }
}
