/*
 * Drives RectificationUtils on a synthetic 640×480 NV21 frame: initRectificator with a template,
 * then setStride, getDocumentCornersScore and getDocumentImageByCorners. One test puts a light
 * card where the template lies and expects its corners within 2 px and a 440×280 straightened
 * bitmap that is light in the middle. The other passes a frame with no card and expects a score of
 * -1 and no corners.
 */
package com.peldavo.utils

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rectifier finds a document lying near the template, and straightens it to the template's size. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DocumentFindingTest {

    private val width = 640
    private val height = 480

    /** NV21 frame: dark background, a light card from (left, top) to (right, bottom), grey chroma. */
    private fun frame(card: Boolean): ByteArray {
        // NV21 holds a width×height luma plane plus half that again for chroma: 640×480×3/2 =
        // 460800 bytes, all set to 128 first.
        val data = ByteArray(width * height * 3 / 2) { 128.toByte() }
        for (y in 0 until height) for (x in 0 until width) {
            // The card covers x 100..539 and y 80..359, which is 440×280 pixels, the template's
            // size.
            val inside = card && x in 100 until 540 && y in 80 until 360
            data[y * width + x] = (if (inside) 200 else 40).toByte()
        }
        return data
    }

    /**
     * The template sits at (104, 84), 4 px off the card's corner on each axis.
     */
    private fun template() = DocumentTemplate(440, 280, 15, 10, 20).apply { x = 104; y = 84 }

    @Test
    fun cardNearTheTemplateIsFoundAndStraightened() {
        RectificationUtils.initRectificator(width, height, template(), false)
        RectificationUtils.setStride(width)
        val data = frame(card = true)

        val found = RectificationUtils.getDocumentCornersScore(data)
        assertTrue(found.cornersScore >= 0)
        // Read as pairs, the first value is the row and the second the column: (80, 100), (360,
        // 100), (360, 540), (80, 540).
        val expected = intArrayOf(80, 100, 360, 100, 360, 540, 80, 540)
        for (i in expected.indices) assertEquals(expected[i].toDouble(), found.corners[i].toDouble(), 2.0)

        val image = RectificationUtils.getDocumentImageByCorners(data, found.corners)
        assertEquals(440, image.width)
        assertEquals(280, image.height)
        // Pixel (220, 140) is the bitmap's middle, inside the card, whose luma is 200 against the
        // background's 40.
        assertTrue(Color.red(image.getPixel(220, 140)) > 180)
        RectificationUtils.cleanup()
    }

    @Test
    fun emptyFrameHasNoDocument() {
        RectificationUtils.initRectificator(width, height, template(), false)
        RectificationUtils.setStride(width)
        val found = RectificationUtils.getDocumentCornersScore(frame(card = false))
        // A score of -1 with null corners is the result when no document is found.
        assertEquals(-1.0, found.cornersScore, 0.0)
        assertNull(found.corners)
    }
}
