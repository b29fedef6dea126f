/*
 * Carries a document's front-side check result, which Gson parses from JSON and Android passes
 * between components as a Parcel. The nullable backing fields keep what the JSON held, while
 * status and error report UNKNOWN instead of null. writeToParcel and FrontSideStatusCreator must
 * write and read the same entries in the same order.
 */
package com.calrilin.mirelia.api.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FrontSideStatus(
    @SerializedName("status") private var mStatus: Status? = null,
    @SerializedName("error") private var mError: FrontSideError? = null,
    @SerializedName("description") var errorDescription: String? = null
) : Parcelable {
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
        ERROR
    }

    /**
     * Falls back to UNKNOWN when the JSON had no status or held null, so this getter never returns
     * null.
     */
    val status: Status
        get() = mStatus ?: Status.UNKNOWN

    val error: FrontSideError
        get() = mError ?: FrontSideError.UNKNOWN


    @Keep
    enum class FrontSideError {
        UNKNOWN,
        UNEXPECTED,
        NOT_RECOGNIZED,
        FACE_DOESNT_MATCH,
        COUNTRY_MISMATCH,
        TYPE_MISMATCH,
    }


    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each enum is written as a flag, 1 when set and 0 when null, and its name follows only
        // when set, so a null field takes a single int.
        if (this.mStatus != null) {
            parcel.writeInt(1)
            parcel.writeString(this.mStatus?.name)
        } else {
            parcel.writeInt(0)
        }
        if (this.mError != null) {
            parcel.writeInt(1)
            parcel.writeString(this.mError?.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(this.errorDescription)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FrontSideStatus> = FrontSideStatusCreator()
    }

    class FrontSideStatusCreator : Parcelable.Creator<FrontSideStatus> {

        override fun createFromParcel(`in`: Parcel): FrontSideStatus {
            val status = if (`in`.readInt() != 0) {
                // valueOf throws IllegalArgumentException when the stored name matches no Status
                // constant.
                Status.valueOf(
                    `in`.readString()!!
                )
            } else null
            val error = if (`in`.readInt() != 0) {
                FrontSideError.valueOf(
                    `in`.readString()!!
                )
            } else null
            return FrontSideStatus(
                status,
                error,
                `in`.readString()
            )
        }

        override fun newArray(size: Int): Array<FrontSideStatus?> {
            return arrayOfNulls(size)
        }

    }
}
