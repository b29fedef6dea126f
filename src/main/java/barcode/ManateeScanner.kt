/*
 * Sets up the native Manatee barcode scanner for barcode types and regions found earlier, then
 * decodes grayscale frames and reports a result count for each. scanBarcodes registers the SDK,
 * builds a combined type mask and one scanning rectangle per type in percent of the image, and
 * clears the pause flag. decodeFrame, called directly or through decodeAsync on a thread pool,
 * scans a frame and calls back once. After pause, decodeFrame makes no callbacks until
 * scanBarcodes runs again with a non-empty list.
 */
package barcode

import android.app.Activity
import android.graphics.Rect
import android.graphics.RectF
import app.capture2.YuvFrame
import com.galroro.sdk.mirelia.model.Barcode
import com.galroro.sdk.entity.logger.Logger
import com.manateeworks.BarcodeScanner
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.concurrent.Executors

class ManateeScanner(
    val logger: Logger
) {
    private val tag = "ManateeBarcodeScanner"

    /**
     * Set by pause and cleared by scanBarcodes. decodeFrame checks it after the native scan, so a
     * frame still being scanned when pause runs is dropped without a callback.
     */
    var stopped = false

    /**
     * onResult receives a count, not a type code: the number of Manatee results, 1 for a raw
     * result, or 0 when nothing was found.
     */
    interface ResultCallback {
        fun onResult(barcodeType: Int)
    }

    fun pause() {
        stopped = true
    }

    // Scanning is sped up by limiting the area to be scanned: the detected barcode bounds are widened
    // by these fractions of their width and height.
    private val marginX = 0.1

    private val marginY = 0.3

    private val oneRect = Rect(3, 3, 94, 94)

    // Manatee code masks: 64 for PDF417, 32 for Code 128, 0 for none.
    private fun toScannerCode(barcodeType: Barcode.Type): Int {
        return when (barcodeType) {
            Barcode.Type.PDF417 -> 64
            Barcode.Type.CODE128 -> 32
            else -> 0
        }
    }

    /**
     * Nothing happens when types is null or empty. types and barcodeRects are read by the same
     * index, so barcodeRects needs at least as many entries. Each rect is normalised in place,
     * which changes the caller's array.
     */
    fun scanBarcodes(activity: Activity, types: List<Barcode>?, barcodeRects: Array<RectF>, imageWidth: Int, imageHeight: Int) {

        types?.let { barcodes ->
            if (barcodes.size > 0) {
                // Registration runs on every call with a non-empty list. Its result is only
                // logged, and setup continues even after an error code.
                val resultCode = BarcodeScanner.MWBregisterSDK("", activity)

                // Registration result codes
                when (resultCode) {
                    -1 -> logger.e(tag, "[MANATEE] Registration Invalid Key")
                    -2 -> logger.e(tag, "[MANATEE] Registration Invalid Checksum")
                    -3 -> logger.e(tag, "[MANATEE] Registration Invalid Application")
                    -4 -> logger.e(tag, "[MANATEE] Registration Invalid SDK Version")
                    -5 -> logger.e(tag, "[MANATEE] Registration Invalid Key Version")
                    -7 -> logger.e(tag, "[MANATEE] Registration Key Expired")
                    -6 -> logger.e(tag, "[MANATEE] Registration Invalid Platform")
                    0 -> logger.i(tag, "[MANATEE] Registration OK")
                    else -> logger.e(tag, "[MANATEE] Registration Unknown Error")
                }

                logger.d(tag, "[MANATEE] initialized")
                stopped = false

                var activeCodes = 0

                for (j in 0 until barcodes.size) {
                    val type = barcodes[j]

                    // A null type throws here. Types that map to 0 add nothing to the mask but
                    // still get a scanning rect set under code 0.
                    val currentCode = toScannerCode(type.type!!)
                    activeCodes = activeCodes or currentCode

                    // The mask is sent again on each pass, so after the loop the scanner holds the
                    // OR of all types. For example, PDF417 then Code 128 gives 64 or 32 = 96.
                    BarcodeScanner.MWBsetActiveCodes(activeCodes)

                    val barcodeBoundingBox = barcodeRects[j]

                    // Corners may arrive flipped. Swapping them makes left <= right and top <=
                    // bottom, so width() and height() are not negative.
                    if (barcodeBoundingBox.left > barcodeBoundingBox.right) {
                        val tempXmin = barcodeBoundingBox.left

                        barcodeBoundingBox.left = barcodeBoundingBox.right

                        barcodeBoundingBox.right = tempXmin
                    }

                    if (barcodeBoundingBox.top > barcodeBoundingBox.bottom) {

                        val tempYmin = barcodeBoundingBox.top

                        barcodeBoundingBox.top = barcodeBoundingBox.bottom

                        barcodeBoundingBox.bottom = tempYmin
                    }

                    val widthAddition = (barcodeBoundingBox.width() * marginX).toInt()
                    val heightAddition = (barcodeBoundingBox.height() * marginY).toInt()

                    // Example: box 200..400 by 100..200 in a 1000x500 image gives additions 20 and
                    // 30, so point (180*100/1000, 70*100/500) = (18, 14) and size (240*100/1000,
                    // 160*100/500) = (24, 32).
                    var traPtX = ((barcodeBoundingBox.left - widthAddition) * 100 / imageWidth).toInt()
                    var traPtY = ((barcodeBoundingBox.top - heightAddition) * 100 / imageHeight).toInt()
                    var traSizeX =
                        (((barcodeBoundingBox.width() + widthAddition * 2) * 100 / imageWidth).toInt())
                    var traSizeY =
                        ((barcodeBoundingBox.height() + heightAddition * 2) * 100 / imageHeight).toInt()

                    // Clamping keeps the area inside 0..100. For example, left 10 minus 20 gives
                    // -1, which becomes 0; point 90 with size 24 shrinks the size to 10.
                    if (traPtX < 0) traPtX = 0
                    if (traPtY < 0) traPtY = 0
                    if (traPtX + traSizeX > 100) traSizeX = 100 - traPtX
                    if (traPtY + traSizeY > 100) traSizeY = 100 - traPtY

                    val rect = Rect(traPtX, traPtY, traSizeX, traSizeY)

                    logger.d(tag, "[MANATEE] activeCodes = $activeCodes currentCode = $currentCode rect = $rect")

                    // Each type code keeps one rect, so if the same type appears twice, only the
                    // last rect is kept for it.
                    BarcodeScanner.MWBsetScanningRect(currentCode, rect)
                }

                BarcodeScanner.MWBsetDirection(1)
                BarcodeScanner.MWBsetLevel(2)
            }
        }
    }

    /**
     * Sized to the processor count, so several frames can be decoded at once. Callbacks run on
     * these pool threads, not the caller's thread.
     */
    private val executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors())

    fun decodeFrame(data: ByteArray, width: Int, height: Int, callback: ResultCallback) {
        val t1 = System.nanoTime()

        val resultbytes: ByteArray? = BarcodeScanner.MWBscanGrayscaleImage(data, width, height)

        if (stopped) {
            return
        }

        // Result type 2 is Manatee's own result format, 1 is raw bytes.
        if (null != resultbytes && BarcodeScanner.MWBgetResultType() == 2) {
            // Only the count of the parsed results is passed on; the results themselves are not
            // used.
            val rawResult = BarcodeScanner.MWResults(resultbytes)

            logger.d(tag, "[MANATEE] result MWB_RESULT_TYPE_MW #" + rawResult.count)

            callback.onResult(rawResult.count)
        } else if (null != resultbytes && BarcodeScanner.MWBgetResultType() == 1) {
            try {
                logger.d(tag, "[MANATEE] result MWB_RESULT_TYPE_RAW " + String(resultbytes, Charset.forName("UTF-8")))
            } catch (e: UnsupportedEncodingException) {
                logger.e(tag, "[MANATEE] result MWB_RESULT_TYPE_RAW couldn't convert to string!")
            }
            callback.onResult(1)
        } else {
            logger.d(tag, "[MANATEE] result NOTHING!")
            // Also reached when there are result bytes but the result type is neither 1 nor 2.
            callback.onResult(0)
        }

        // Timing is logged only on paths that made a callback, because the paused path returns
        // before this line.
        val t2 = System.nanoTime()
        logger.d(tag, String.format("[MANATEE] decode time = %.2fms", (t2 - t1) / 1000000.0))
    }

    fun decodeAsync(document: YuvFrame, listener: ResultCallback) {
        this.executor.execute {
            // The frame's stride is passed as the width argument of decodeFrame.
            decodeFrame(document.data, document.stride, document.height, listener)
        }
    }
}
