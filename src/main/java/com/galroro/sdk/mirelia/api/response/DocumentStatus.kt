/*
 * Aggregates the server's status for one captured document, all filled by Gson from JSON. It holds
 * an overall summary, front- and back-side results, a spoofing status, capture metadata and an
 * inner document status. Callers read summary and barcodes through getters that hide nulls or
 * unwrap metadata, and isExpired treats a missing inner status as not expired. Across Android
 * components it travels as a Parcelable and hands nested objects to their own writeToParcel and
 * CREATOR. The field order in writeToParcel and DocumentStatusCreator must therefore stay in step.
 */
package com.galroro.sdk.mirelia.api.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.galroro.sdk.mirelia.model.Barcode
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import java.util.Objects
import com.google.gson.annotations.SerializedName

@Keep
class DocumentStatus(
        @field:SerializedName("status")
        var mSummary: Summary? = null,

        @field:SerializedName("id")
        val trackingId: String?,

        @field:SerializedName("frontsideStatus")
        val frontSideStatus: FrontSideStatus?,

        @field:SerializedName("backsideStatus")
        val backSideStatus: BackSideStatus?,

        @field:SerializedName("spoofingStatus")
        private val mSpoofingStatus: SpoofingStatus?,

        @field:SerializedName("meta")
        val metadata: DocumentCaptureMetadata?,

        @field:SerializedName("documentStatus")
        val innerDocumentStatus: InnerDocumentStatus?
) : Parcelable {
    /**
     * Reads as UNKNOWN when mSummary is null. mSummary itself is public and mutable, so it can
     * still be null or be changed later.
     */
    val summary: Summary
        get() = mSummary ?: Summary.UNKNOWN

    /**
     * Null both when metadata is absent and when metadata carries no barcode list.
     */
    val barcodes: List<Barcode>?
        get() = metadata?.barcodes

    /**
     * Comparing with true makes a null innerDocumentStatus yield false instead of throwing.
     */
    fun isExpired(): Boolean {
        return innerDocumentStatus?.expired == true
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact runtime class, then compares every field, including the raw summary.
        // A null mSummary therefore differs from an explicit UNKNOWN.
        if (other?.javaClass != DocumentStatus::class.java) return false

        val that: DocumentStatus = other as DocumentStatus
        return mSummary == that.mSummary &&
                trackingId == that.trackingId &&
                frontSideStatus == that.frontSideStatus &&
                backSideStatus == that.backSideStatus &&
                mSpoofingStatus == that.mSpoofingStatus &&
                metadata == that.metadata &&
                innerDocumentStatus == that.innerDocumentStatus
    }

    override fun hashCode(): Int {
        // Objects.hash counts each null as 0 and covers the same seven fields as equals.
        return Objects.hash(mSummary, trackingId, frontSideStatus, backSideStatus, mSpoofingStatus, metadata, innerDocumentStatus)
    }

    override fun toString(): String {
        return "DocumentStatus{" +
                "mSummary=" + mSummary +
                ", mId='" + trackingId + '\'' +
                ", mFrontSideStatus=" + frontSideStatus +
                ", mBackSideStatus=" + backSideStatus +
                ", mSpoofingStatus=" + mSpoofingStatus +
                ", mMetadata=" + metadata +
                ", mDocumentStatus=" + innerDocumentStatus +
                '}'
    }

    /**
     * Layout: a summary flag and name, then trackingId with no flag, then a 0/1 flag for each
     * remaining field, followed by its data when the flag is 1. Example: with only trackingId set,
     * the parcel is 0, the id, 0, 0, 0, 0, 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (mSummary == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(mSummary?.name)
        }
        out.writeString(trackingId)
        if (frontSideStatus == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // frontSideStatus is a val, so inside this branch it is smart-cast to non-null. The
            // nested status writes its own fields inline with the same flags.
            frontSideStatus.writeToParcel(out, flags)
        }
        if (backSideStatus == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            backSideStatus.writeToParcel(out, flags)
        }
        if (mSpoofingStatus == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(mSpoofingStatus?.name)
        }
        if (metadata == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            metadata.writeToParcel(out, flags)
        }
        if (innerDocumentStatus == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            innerDocumentStatus.writeToParcel(out, flags)
        }
    }

    @Keep
    enum class Summary {
        /**
         * Gson matches the JSON value against these constant names, so each must equal the
         * server's string exactly.
         */
        UNKNOWN, UNAVAILABLE, PROCESSING, READING, VERIFICATION, CLAIMS_MATCH, SUCCESS, BACKSIDE_REQUIRED, BACKSIDE_OPTIONAL, FRONTSIDE_ERROR, BACKSIDE_ERROR, COMPLETED, DUPLICATED, DUPLICATED_CONFLICT
    }

    @Keep
    enum class SpoofingStatus(private val mReadableStr: String) {
        UNKNOWN("Unknown"), AWAITING("Awaiting"), PENDING("Pending"), PROCESSING("Processing"), SUCCESS("Success"), ERROR("Error")
    }

    private class DocumentStatusCreator : Parcelable.Creator<DocumentStatus> {
        /**
         * Arguments are evaluated top to bottom in the order written here. Reordering these lines
         * still compiles because the arguments are named, but the parcel would then be misread.
         */
        override fun createFromParcel(`in`: Parcel): DocumentStatus {
            return DocumentStatus(
                    mSummary = if (`in`.readInt() == 0) null else Summary.valueOf(`in`.readString()!!),
                    trackingId = `in`.readString(),
                    frontSideStatus = if (`in`.readInt() == 0) null else FrontSideStatus.CREATOR.createFromParcel(`in`),
                    backSideStatus = if (`in`.readInt() == 0) null else BackSideStatus.CREATOR.createFromParcel(`in`),
                    mSpoofingStatus = if (`in`.readInt() == 0) null else SpoofingStatus.valueOf(`in`.readString()!!),
                    metadata = if (`in`.readInt() == 0) null else DocumentCaptureMetadata.CREATOR.createFromParcel(`in`),
                    innerDocumentStatus = if (`in`.readInt() == 0) null else InnerDocumentStatus.CREATOR.createFromParcel(`in`)
            )
        }

        override fun newArray(size: Int): Array<DocumentStatus?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentStatus> = DocumentStatusCreator()
    }
}
