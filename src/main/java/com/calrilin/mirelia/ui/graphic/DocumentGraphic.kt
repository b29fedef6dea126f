package com.calrilin.mirelia.ui.graphic

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import com.calrilin.docentity.DocumentType
import com.calrilin.mirelia.model.Barcode
import com.galroro.sdk.camera.GraphicOverlay
import com.peldavo.utils.DocumentTemplate
import overlay.BarcodeOverlay

/**
 * Draws over the camera preview where the document should lie (the placed template), its barcode
 * areas, and the corners the rectifier last found. Hidden graphics draw nothing.
 */
class DocumentGraphic(
    private val context: Context,
    overlay: GraphicOverlay,
    private val documentTemplate: DocumentTemplate,
    private val documentType: DocumentType?,
    barcodes: List<Barcode>,
    private val previewWidth: Int,
    private val previewHeight: Int,
    private val enableBarcodeZooming: Int
) : GraphicOverlay.Graphic(overlay) {

    private val barcodeRects = createBarcodeRects(barcodes, documentTemplate)

    @Volatile
    private var visible = true

    @Volatile
    private var corners: IntArray? = null

    @Volatile
    private var cornersScore = -1.0

    fun setVisible(visible: Boolean) {
        this.visible = visible
        invalidateOverlay()
    }

    /**
     * Keeps the latest corners for the next draw; a negative score means none were found, and
     * then only the template is drawn.
     */
    fun updateRectification(cornersScore: Double, rectTimeMs: Double, width: Float, height: Float, corners: IntArray?) {
        this.cornersScore = cornersScore
        this.corners = corners
        invalidateOverlay()
    }

    override fun draw(canvas: Canvas) {
        if (!visible) return
        BarcodeOverlay.drawBoundingBox(
            context, canvas, documentTemplate.scaledDocRect, barcodeRects.firstOrNull(),
            documentTemplate.scaledRadius, documentTemplate.delta
        )
        val found = corners
        if (cornersScore >= 0 && found != null && found.size >= 8) {
            BarcodeOverlay.drawQuad(canvas, found)
        }
    }

    companion object {
        /**
         * Each barcode area in preview coordinates: scaled by the template scale and moved by the
         * template origin plus its margins.
         */
        fun createBarcodeRects(barcodes: List<Barcode>, template: DocumentTemplate): Array<RectF> {
            val ratio = template.scale
            val dx = template.x + (template.margin + template.extraMargin) * ratio
            val dy = template.y + (template.margin + template.extraMargin) * ratio
            return barcodes.map {
                RectF(
                    it.left * ratio + dx,
                    it.top * ratio + dy,
                    (it.left + it.width) * ratio + dx,
                    (it.top + it.height) * ratio + dy
                )
            }.toTypedArray()
        }

        fun drawTemplate(context: Context, canvas: Canvas, left: Int, top: Int, width: Int, height: Int) {
            val rect = RectF(left.toFloat(), top.toFloat(), (left + width).toFloat(), (top + height).toFloat())
            BarcodeOverlay.drawBoundingBox(context, canvas, rect, null, 0f, 0)
        }

        fun drawCorners(canvas: Canvas, corners: IntArray?) {
            if (corners != null && corners.size >= 8) BarcodeOverlay.drawQuad(canvas, corners)
        }
    }
}
