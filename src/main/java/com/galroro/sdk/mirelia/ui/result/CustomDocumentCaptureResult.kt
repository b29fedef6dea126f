/*
 * Describes a custom-document capture as a parcelable value and turns it into the presenter that
 * drives that capture. The fragment stores it in its arguments bundle, CREATOR rebuilds it from
 * the parcel, and create() passes it together with the capture services and the view to
 * CustomCapturePresenter.
 */
package com.galroro.sdk.mirelia.ui.result

import app.analytics2.AnalyticsDocument
import android.os.Parcel
import android.os.Parcelable
import capture.DocumentCaptureManager
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.entity.logger.Logger
import valvono.view.BaseCapturePresenter
import valvono.view.CustomCapturePresenter
import valvono.view.ScanPresenterFactory
import valvono.view.ScanView
import app.documents.DocumentFileStore
import app.documents.DocumentManager

class CustomDocumentCaptureResult(
    val documentType: DocumentType,
    val number: Int,
    val enabled: Boolean,
    val documentSide: DocumentSide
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
        return CustomCapturePresenter(this,
            logger, analyticsDocument, analyticsContext, documentCaptureManager, documentManager, pendingStorage, view)
    }

    override fun describeContents() = 0
    /**
     * Field order here must match createFromParcel exactly: type name, number, enabled as 0 or 1,
     * then side name. Enums travel by name, so renaming a constant makes reading an older parcel
     * throw in valueOf.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(documentType.name)
        out.writeInt(number)
        out.writeInt(if (enabled) 1 else 0)
        out.writeString(documentSide.name)
    }


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CustomDocumentCaptureResult> {
            override fun createFromParcel(parcel: Parcel): CustomDocumentCaptureResult {
                // Reads in the same order writeToParcel wrote; any nonzero int counts as enabled,
                // and a null string fails at the !! assertion.
                return CustomDocumentCaptureResult(
                    DocumentType.valueOf(parcel.readString()!!),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    DocumentSide.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<CustomDocumentCaptureResult?> = arrayOfNulls(size)
        }

    }
}
