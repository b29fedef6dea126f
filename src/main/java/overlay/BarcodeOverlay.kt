/*
 * Holds static helpers for drawing barcode detections on a camera overlay canvas. Barcode boxes in
 * template coordinates are scaled by the template scale, shifted by its position plus margins, and
 * optionally turned by a right angle within the canvas size. drawBoundingBox outlines such a rect
 * with a rounded rectangle and four corner dots, using the yellow paint from createPaint. drawQuad
 * draws a red four-corner outline.
 */
package overlay

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF

import com.galroro.sdk.camera.GraphicOverlay
import com.galroro.sdk.mirelia.model.Barcode
import com.peldavo.utils.DocumentTemplate

import app.documents3.ResourceIds

abstract class BarcodeOverlay protected constructor() : GraphicOverlay.Graphic(null) {

    companion object {
        /**
         * corners holds four x,y pairs and needs at least 8 entries; the path joins them in order
         * and closes back to the first point.
         */
        fun drawQuad(c: Canvas, corners: IntArray) {
            val path = Path()
            val startPoint = PointF(corners[0].toFloat(), corners[1].toFloat())
            path.moveTo(startPoint.x, startPoint.y)
            val vertexPoint2 = PointF(corners[2].toFloat(), corners[3].toFloat())
            path.lineTo(vertexPoint2.x, vertexPoint2.y)
            val vertexPoint3 = PointF(corners[4].toFloat(), corners[5].toFloat())
            path.lineTo(vertexPoint3.x, vertexPoint3.y)
            val vertexPoint4 = PointF(corners[6].toFloat(), corners[7].toFloat())
            path.lineTo(vertexPoint4.x, vertexPoint4.y)
            path.close()
            val paint = Paint()
            paint.color = Color.RED
            paint.strokeWidth = 10f
            paint.style = Paint.Style.STROKE
            c.drawPath(path, paint)
        }

        /**
         * A null rect skips the outline and dots, and a null highlightRect skips the highlight, so
         * either can be drawn alone.
         */
        fun drawBoundingBox(context: Context, canvas: Canvas, rect: RectF?, highlightRect: RectF?, cornerRadius: Float, dotRadius: Int) {
            val paint = createPaint(context)
            rect?.let {
                canvas.drawRoundRect(it, cornerRadius, cornerRadius, paint)
                // Draw circle in all 4 corners
                canvas.drawCircle(rect.left, rect.top, dotRadius.toFloat(), paint)
                canvas.drawCircle(rect.left, rect.bottom, dotRadius.toFloat(), paint)
                canvas.drawCircle(rect.right, rect.top, dotRadius.toFloat(), paint)
                canvas.drawCircle(rect.right, rect.bottom, dotRadius.toFloat(), paint)
            }
            if (highlightRect != null) {
                // The copy keeps color and style but triples the stroke, so a 4 px base gives 12
                // px, and the paint used above stays unchanged.
                val highlightPaint = Paint(paint).apply {
                    strokeWidth = paint.strokeWidth * 3
                }
                canvas.drawRect(highlightRect, highlightPaint)
            }
        }

        fun createPaint(context: Context): Paint = Paint()
            .apply {
                color = Color.argb(255, 255, 202, 0)
                style = Paint.Style.STROKE
                strokeWidth = context.resources.getDimensionPixelSize(ResourceIds.overlayStrokeWidth).toFloat()
                isAntiAlias = true
                textSize = context.resources.getDimensionPixelSize(ResourceIds.overlayTextSize).toFloat()
                letterSpacing = 0.2f
            }

        /**
         * With scale 2, x 10, margin 5 and extraMargin 0, dx is 20, so a box at left 3 with width
         * 4 maps to 26..34. The result has one entry per barcode, in the same order.
         */
        fun transformRects(rects: List<Barcode>, template: DocumentTemplate, canvasWidth: Int, canvasHeight: Int, rotationDegrees: Int): Array<RectF?> {
            val ratio = template.scale
            val dx = template.x + (template.margin + template.extraMargin) * ratio
            val dy = template.y + (template.margin + template.extraMargin) * ratio
            val barcodeRects = arrayOfNulls<RectF>(rects.size)
            for (i in rects.indices) {
                val barcodeRect = rects[i]
                val rect = RectF(
                    barcodeRect.left * ratio + dx,
                    barcodeRect.top * ratio + dy,
                    (barcodeRect.left + barcodeRect.width) * ratio + dx,
                    (barcodeRect.top + barcodeRect.height) * ratio + dy
                )
                barcodeRects[i] = rotateRect(rect, canvasWidth.toFloat(), canvasHeight.toFloat(), rotationDegrees)
            }
            return barcodeRects
        }

        fun getBarcodeRects(listBarcodes: List<Barcode>, template: DocumentTemplate): Array<RectF?> {
            // Rotation 0 returns each rect unrotated, so the zero canvas size has no effect.
            return transformRects(listBarcodes, template, 0, 0, 0)
        }
        
        /**
         * Only 90, 180 and 270 rotate; any other value returns the same rect. With rotation 90 and
         * height 100, (10,20,30,40) becomes (60,10,80,30).
         */
        fun rotateRect(rect: RectF, width: Float, height: Float, rotationDegrees: Int): RectF {
            return when (rotationDegrees) {
                90 -> RectF(height - rect.bottom, rect.left, height - rect.top, rect.right)
                180 -> RectF(width - rect.right, height - rect.bottom, width - rect.left, height - rect.top)
                270 -> RectF(rect.top, width - rect.right, rect.bottom, width - rect.left)
                else -> rect
            }
        }
    }
}
