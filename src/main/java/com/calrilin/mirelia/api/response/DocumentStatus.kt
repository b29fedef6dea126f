/*
 * Combines the server's document verification result into one Parcelable object parsed by Gson:
 * overall summary, tracking id, front and back side results, spoofing status, capture metadata and
 * an inner document status. Getters wrap the raw fields: summary falls back to UNKNOWN, barcodes
 * come from the metadata, and isExpired is false when no inner status exists. Parceling writes a
 * presence flag before each nullable part and hands nested objects to their own writeToParcel, so
 * CREATOR must read in exactly that order. Equality and hashing compare all seven fields.
 */
package com.calrilin.mirelia.api.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.calrilin.mirelia.model.Barcode
import com.calrilin.mirelia.model.DocumentCaptureMetadata
import com.google.gson.annotations.SerializedName
import java.util.Objects

@Keep
class DocumentStatus(
    @SerializedName("status")
    var mSummary: Summary? = null,
    @SerializedName("id")
    @get:JvmName("getTrackingId")
    val trackingId: String?,
    @SerializedName("frontsideStatus")
    val frontSideStatus: FrontSideStatus?,
    @SerializedName("backsideStatus")
    val backSideStatus: BackSideStatus?,
    @SerializedName("spoofingStatus")
    private val mSpoofingStatus: SpoofingStatus?,
    @SerializedName("meta")
    val metadata: DocumentCaptureMetadata?,
    @SerializedName("documentStatus")
    val innerDocumentStatus: InnerDocumentStatus?
) : Parcelable {

    val summary: Summary
        get() = mSummary ?: Summary.UNKNOWN

    val barcodes: List<Barcode>?
        get() = metadata?.barcodes

    val isExpired: Boolean
        get() {
            val documentStatus = innerDocumentStatus
            return documentStatus != null && documentStatus.expired
        }

    /**
     * Uses an exact class check rather than is, so an instance of a subclass never equals a
     * DocumentStatus. The raw nullable summary is compared, so a null summary and UNKNOWN are
     * unequal here even though the summary getter returns UNKNOWN for both.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || DocumentStatus::class.java != other.javaClass) return false

        return !(
            mSummary != (other as DocumentStatus).mSummary ||
                trackingId != other.trackingId ||
                frontSideStatus != other.frontSideStatus ||
                backSideStatus != other.backSideStatus ||
                mSpoofingStatus != other.mSpoofingStatus ||
                metadata != other.metadata ||
                innerDocumentStatus != other.innerDocumentStatus
            )
    }

    /**
     * Hashes the same seven fields that equals compares, which keeps the two consistent.
     */
    override fun hashCode(): Int =
        Objects.hash(mSummary, trackingId, frontSideStatus, backSideStatus, mSpoofingStatus, metadata, innerDocumentStatus)

    override fun toString(): String =
        "DocumentStatus{" +
            "mSummary=" + mSummary +
            ", mId='" + trackingId +
            "', mFrontSideStatus=" + frontSideStatus +
            ", mBackSideStatus=" + backSideStatus +
            ", mSpoofingStatus=" + mSpoofingStatus +
            ", mMetadata=" + metadata +
            ", mDocumentStatus=" + innerDocumentStatus +
            "}"

    override fun describeContents(): Int = 0

    /**
     * The tracking id is written directly with no flag, since writeString accepts null; every
     * other field gets a 1 or 0 presence flag. Spoofing status is stored by name, like the
     * summary. The three nested objects append their own fields inline, so their CREATORs must
     * mirror that layout as well.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        mSummary?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        parcel.writeString(trackingId)
        frontSideStatus?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        backSideStatus?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        mSpoofingStatus?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        metadata?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        innerDocumentStatus?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentStatus> = object : Parcelable.Creator<DocumentStatus> {
            // Arguments are evaluated in order, so each readInt flag is consumed just before the
            // value it guards. For example, a parcel that starts with 0 and then a string yields a
            // null summary and uses that string as the tracking id.
            override fun createFromParcel(parcel: Parcel) =
                DocumentStatus(
                    if (parcel.readInt() != 0) Summary.valueOf(parcel.readString()!!) else null,
                    parcel.readString(),
                    if (parcel.readInt() != 0) FrontSideStatus.CREATOR.createFromParcel(parcel) as FrontSideStatus else null,
                    if (parcel.readInt() != 0) BackSideStatus.CREATOR.createFromParcel(parcel) else null,
                    if (parcel.readInt() != 0) SpoofingStatus.valueOf(parcel.readString()!!) else null,
                    if (parcel.readInt() != 0) DocumentCaptureMetadata.CREATOR.createFromParcel(parcel) as DocumentCaptureMetadata else null,
                    if (parcel.readInt() != 0) InnerDocumentStatus.CREATOR.createFromParcel(parcel) as InnerDocumentStatus else null
                )

            override fun newArray(size: Int): Array<DocumentStatus?> = arrayOfNulls(size)
        }
    }

    @Keep
    enum class Summary {
        UNKNOWN,
        UNAVAILABLE,
        PROCESSING,
        READING,
        VERIFICATION,
        CLAIMS_MATCH,
        SUCCESS,
        BACKSIDE_REQUIRED,
        BACKSIDE_OPTIONAL,
        FRONTSIDE_ERROR,
        BACKSIDE_ERROR,
        COMPLETED,
        DUPLICATED,
        DUPLICATED_CONFLICT
    }

    @Keep
    enum class SpoofingStatus(private val mReadableStr: String) {
        UNKNOWN("Unknown"),
        AWAITING("Awaiting"),
        PENDING("Pending"),
        PROCESSING("Processing"),
        SUCCESS("Success"),
        ERROR("Error");
    }
}
