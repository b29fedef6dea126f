/*
 * Commands the document capture presenter sends to the camera screen: instructions, hint, contact
 * support, the document outline and the barcode marks. Only updateInstructions uses
 * AddToEndSingleStrategy, so a recreated screen gets back the latest instructions. Every other
 * command runs once and is not replayed, including initDocumentGraphic. A view recreated after
 * that setup therefore has no outline until the presenter calls it again.
 */
package com.calrilin.mirelia.ui

import android.graphics.Bitmap
import android.graphics.RectF
import barcode.ManateeScanner
import com.calrilin.docentity.CustomDocumentType
import com.calrilin.docentity.DocumentType
import com.calrilin.mirelia.model.Barcode
import com.calrilin.mirelia.model.DocumentCaptureMetadata
import com.calrilin.mirelia.model.DocumentSide
import com.galroro.camera.support.ContactSupportManager
import com.galroro.camera.ui.DetectionView
import com.peldavo.utils.DocumentTemplate
import com.peldavo.utils.RectificationParams
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The document capture camera screen: its instructions, the document outline drawn over the
 * preview, the barcode areas, the detection results and the hint.
 */
interface DocumentCaptureView2 : DetectionView {
    /**
     * All three arguments may be null, so the screen can be given a known type, a custom type, or
     * neither.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateInstructions(type: DocumentType?, side: DocumentSide?, customType: CustomDocumentType?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showContactSupport(contactSupportManager: ContactSupportManager)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showHintPopup()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun dismissHintPopup()

    /**
     * enableBarcodeZooming is an Int rather than a Boolean and is passed on as received.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun initDocumentGraphic(
        documentTemplate: DocumentTemplate,
        documentMetadata: DocumentCaptureMetadata,
        imageRotated: Boolean,
        previewWidth: Int,
        previewHeight: Int,
        enableBarcodeZooming: Int
    )

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDocumentGraphic()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideDocumentGraphic()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setDebugBitmap(bitmap: Bitmap)

    /**
     * Like the other one-shot commands, reset is not replayed to a view that attaches later.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun reset()

    /**
     * When barcodeRects comes from DocumentGraphic.createBarcodeRects, it runs parallel to
     * barcodes: the rect at each index is the preview area of the barcode at that index.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun drawBarcodes(
        manateeBarcodeScannerWrapper: ManateeScanner,
        barcodes: List<Barcode>,
        barcodeRects: Array<RectF>,
        rotationDegrees: Int,
        mirror: Int
    )

    /** Each analysed frame: the corners found, the focus score, frames per second and frame time. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onRectificationResult(res: RectificationParams, rectTimeMs: Double, width: Float, height: Float)
}
