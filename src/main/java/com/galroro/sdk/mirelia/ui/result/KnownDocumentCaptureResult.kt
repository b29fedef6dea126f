/*
 * Holds the outcome of choosing a known document and builds the capture presenter from it. As a
 * ScanPresenterFactory, create hands this object and the supplied collaborators to
 * KnownCapturePresenter. As a Parcelable, writeToParcel and the private ParcelCreator move the
 * seven fields through a Parcel in one fixed order, so the two must change together.
 */
package com.galroro.sdk.mirelia.ui.result

import android.os.Parcel
import android.os.Parcelable
import app.analytics2.AnalyticsDocument
import capture.DocumentCaptureManager
import app.documents.DocumentFileStore
import app.documents.DocumentManager
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.ui.nfcscan.NfcDocumentKey
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.entity.logger.Logger
import valvono.view.BaseCapturePresenter
import valvono.view.KnownCapturePresenter
import valvono.view.ScanPresenterFactory
import valvono.view.ScanView

/**
 * documentType and documentSide travel as enum names, so renaming a constant makes valueOf throw
 * on a parcel written with the old name.
 */
class KnownDocumentCaptureResult(
    val documentType: DocumentType,
    val country: Country,
    val captureMetadata: DocumentCaptureMetadata,
    val documentId: Long,
    val documentSide: DocumentSide,
    val nfcDocumentKey: NfcDocumentKey?,
    val nfcEnabled: Boolean
) : ScanPresenterFactory, Parcelable {

    override fun create(
        analyticsDocument: AnalyticsDocument,
        analyticsContext: AnalyticsContext,
        documentCaptureManager: DocumentCaptureManager,
        documentManager: DocumentManager,
        pendingStorage: DocumentFileStore,
        view: ScanView,
        logger: Logger
    ): BaseCapturePresenter {
        // The presenter takes this object first and the logger second, which is not the order of
        // create's own parameters.
        return KnownCapturePresenter(
            this, logger, analyticsDocument, analyticsContext, documentCaptureManager, documentManager,
            pendingStorage, view
        )
    }

    /**
     * 0 means the parcel carries no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(documentType.name)
        country.writeToParcel(out, flags)
        captureMetadata.writeToParcel(out, flags)
        out.writeLong(documentId)
        out.writeString(documentSide.name)
        // A 0/1 marker goes before the optional key so the reader knows whether key data follows.
        // For example, a null key writes 0, and the next int is then nfcEnabled.
        if (nfcDocumentKey == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            nfcDocumentKey.writeToParcel(out, flags)
        }
        // Booleans are written as ints: true writes 1, and the reader treats any non-zero value as
        // true.
        out.writeInt(if (nfcEnabled) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<KnownDocumentCaptureResult> = ParcelCreator()
    }

    /**
     * Класс для распаковки результата обратно из Parcel.
     */
    private class ParcelCreator : Parcelable.Creator<KnownDocumentCaptureResult> {

        override fun createFromParcel(parcel: Parcel): KnownDocumentCaptureResult {
            // Reads in exactly the order writeToParcel writes. The !! throws if a type or side
            // string is missing.
            return KnownDocumentCaptureResult(
                DocumentType.valueOf(parcel.readString()!!),
                Country.CREATOR.createFromParcel(parcel),
                DocumentCaptureMetadata.CREATOR.createFromParcel(parcel),
                parcel.readLong(),
                DocumentSide.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else {
                    NfcDocumentKey.CREATOR.createFromParcel(parcel)
                },
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<KnownDocumentCaptureResult?> {
            return arrayOfNulls(size)
        }
    }
}
