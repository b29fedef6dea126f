/*
 * Carries what is needed to show the result of capturing a custom document type: the type, an
 * index, whether capture was automatic, and the side. It travels between components as a
 * Parcelable in a Bundle. The screen's presenter calls createResultPresenter to turn it into a
 * CustomCaptureResultPresenter, which then handles frames and cancellation.
 */
package com.calrilin.mirelia.ui.result

import android.os.Parcel
import android.os.Parcelable
import com.galroro.baseui.analytics.AnalyticsContext
import com.calrilin.mirelia.analytics.DocumentAnalytics
import com.calrilin.mirelia.manager.DocumentCaptureManager
import com.calrilin.mirelia.model.DocumentSide
import com.calrilin.mirelia.processing.DocumentManager
import com.calrilin.mirelia.processing.PendingDocumentStorage
import com.calrilin.docentity.CustomDocumentType

class CustomDocumentCaptureResult(
    val customDocumentType: CustomDocumentType,
    val index: Int,
    val autoCaptured: Boolean,
    val documentSide: DocumentSide
) : CaptureResult, Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order here must match the reads in createFromParcel. Enums are stored by name,
        // so renaming a constant breaks restoring a parcel written before the rename.
        dest.writeString(customDocumentType.name)
        dest.writeInt(index)
        dest.writeInt(if (autoCaptured) 1 else 0)
        dest.writeString(documentSide.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun createResultPresenter(
        analyticsDocument: DocumentAnalytics,
        analyticsContext: AnalyticsContext,
        documentCaptureManager: DocumentCaptureManager,
        documentManager: DocumentManager,
        pendingStorage: PendingDocumentStorage,
        view: DocumentCaptureResultView
    ): CaptureResultPresenter {
        return CustomCaptureResultPresenter(
            this,
            analyticsDocument,
            analyticsContext,
            documentCaptureManager,
            documentManager,
            pendingStorage,
            view
        )
    }

    companion object CREATOR : Parcelable.Creator<CustomDocumentCaptureResult> {
        override fun createFromParcel(parcel: Parcel): CustomDocumentCaptureResult {
            return CustomDocumentCaptureResult(
                CustomDocumentType.valueOf(parcel.readString()!!),
                parcel.readInt(),
                parcel.readInt() != 0,
                DocumentSide.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<CustomDocumentCaptureResult?> {
            return arrayOfNulls(size)
        }
    }
}
