/*
 * Carries the result of capturing a recognized document (type, country, metadata, timestamp, side,
 * optional NFC key and an NFC flag) between Android components as a Parcelable, and builds the
 * presenter for its result screen. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in exactly the same order. Enums travel by name, nested parcelables are written inline
 * and read back by their own creators, and the nullable key is preceded by a presence marker.
 */
package com.calrilin.mirelia.ui.result

import android.os.Parcel
import android.os.Parcelable
import com.galroro.baseui.analytics.AnalyticsContext
import com.calrilin.mirelia.analytics.DocumentAnalytics
import com.calrilin.mirelia.manager.DocumentCaptureManager
import com.calrilin.mirelia.model.Country
import com.calrilin.mirelia.model.DocumentCaptureMetadata
import com.calrilin.mirelia.model.DocumentSide
import com.calrilin.mirelia.processing.DocumentManager
import com.calrilin.mirelia.processing.PendingDocumentStorage
import com.calrilin.mirelia.ui.nfcscan.NfcDocumentKey
import com.calrilin.docentity.DocumentType

class KnownDocumentCaptureResult(
    val documentType: DocumentType,
    val country: Country,
    val captureMetadata: DocumentCaptureMetadata,
    val timestamp: Long,
    val documentSide: DocumentSide,
    val nfcDocumentKey: NfcDocumentKey?,
    val nfcScanned: Boolean
) : CaptureResult, Parcelable {

    /**
     * Passes this result itself to KnownDocumentCaptureResultPresenter along with the
     * collaborators, so the presenter reads the captured fields straight from it.
     */
    override fun createPresenter(
        analyticsDocument: DocumentAnalytics,
        analyticsContext: AnalyticsContext,
        documentCaptureManager: DocumentCaptureManager,
        documentManager: DocumentManager,
        pendingStorage: PendingDocumentStorage,
        view: DocumentCaptureResultView
    ) : CaptureResultPresenter {
        return KnownDocumentCaptureResultPresenter(
            this,
            analyticsDocument,
            analyticsContext,
            documentCaptureManager,
            documentManager,
            pendingStorage,
            view
        )
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Enums are stored by name, so if a stored name no longer matches a constant, valueOf
        // throws IllegalArgumentException on read.
        dest.writeString(documentType.name)
        // Nested objects are written inline with flags 0 and read back by their own CREATOR at the
        // same position, so both sides must use the same field layout.
        country.writeToParcel(dest, 0)
        captureMetadata.writeToParcel(dest, 0)
        dest.writeLong(timestamp)
        dest.writeString(documentSide.name)
        // A one-int presence marker: a null key writes only 0, while a present key writes 1 and
        // then its fields. The reader parses the key only when the marker is nonzero.
        if (nfcDocumentKey != null) {
            dest.writeInt(1)
            nfcDocumentKey.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        // Stored as 1 or 0 and read back as != 0, so any nonzero int counts as true.
        dest.writeInt(if (nfcScanned) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<KnownDocumentCaptureResult> {
        /**
         * Reads in the order writeToParcel writes. readString()!! throws NullPointerException if a
         * null string was stored.
         */
        override fun createFromParcel(parcel: Parcel): KnownDocumentCaptureResult {
            return KnownDocumentCaptureResult(
                documentType = DocumentType.valueOf(parcel.readString()!!),
                country = Country.CREATOR.createFromParcel(parcel),
                captureMetadata = DocumentCaptureMetadata.CREATOR.createFromParcel(parcel),
                timestamp = parcel.readLong(),
                documentSide = DocumentSide.valueOf(parcel.readString()!!),
                nfcDocumentKey = if (parcel.readInt() != 0) NfcDocumentKey.CREATOR.createFromParcel(parcel) else null,
                nfcScanned = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<KnownDocumentCaptureResult?> {
            return arrayOfNulls(size)
        }

    }
}
