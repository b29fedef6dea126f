/*
 * Converts camera and bitmap images between YUV byte layouts and ARGB bitmaps, and also rotates,
 * resizes, copies and WEBP-encodes bitmaps. The OpenCV-based routines (imageProxyToBitmap and
 * bitmapToNv21Array) need the native library, which the object's init block loads on first use.
 * The pure-Kotlin routines pack NV21 themselves (getNV21) or decode NV21-style buffers with a row
 * stride (convertYuvBytesToBitmap). Each OpenCV Mat is released once its data has been copied out,
 * because its native memory is not freed by the Kotlin code. The WEBP encoders share one mutable
 * quality setting.
 */
package com.galroro.sdk.entity.utils

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.util.Log
import androidx.camera.core.ImageProxy
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import org.opencv.android.OpenCVLoader
import org.opencv.android.Utils
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc

internal object ImageUtils {


    /**
     * Quality passed to Bitmap.compress by both WEBP encoders below; changing it affects every
     * later encode.
     */
    var DEFAULT_JPEG_QUALITY: Int = 90

    /**
     * Runs once, the first time the object is accessed. If OpenCV's bundled initialisation fails,
     * the code tries to load the library by name. Only NoClassDefFoundError is caught, and it is
     * only printed.
     */
    init {
        if (!OpenCVLoader.initDebug()) {
            try {
                System.loadLibrary("opencv_java4")
            } catch (e: NoClassDefFoundError) {
                e.printStackTrace()
            }
        }


    }

    /**
     * Packs the Y plane, then each chroma plane in plane order, into one contiguous buffer with
     * the row and pixel padding removed. It then converts that buffer with OpenCV into an ARGB
     * bitmap the size of the converted Mat.
     */
    fun imageProxyToBitmap(image: ImageProxy): Bitmap {
        val imageHeight = image.height
        val imageWidth = image.width
        // getBitsPerPixel returns 12 for YUV_420_888. A 640x480 frame therefore needs 640*480*12/8
        // = 460800 bytes.
        val subsamplingX = ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888)
        val ySize = imageWidth * imageHeight * subsamplingX / 8
        val nv21 = ByteArray(ySize)
        val imagePlanes = image.planes
        var currentImageByteArrayIndex = 0
        // One row buffer sized to the Y row stride is reused for every chroma row, because chroma
        // rows are never longer than Y rows.
        var currentPlaneRowData = ByteArray(imagePlanes[0].rowStride)
        for (imagePlaneIndex in imagePlanes.indices) {
            val imagePlane = imagePlanes[imagePlaneIndex]
            val currentPlaneBuff = imagePlane.buffer
            currentPlaneBuff.rewind()
            val currentPlaneRowStride = imagePlane.rowStride
            val currentPlanePixelStride = imagePlane.pixelStride
            val currentImagePlaneWidth: Int
            val currentImagePlaneHeight: Int
            // Plane 0 is full size and the chroma planes are half size in both dimensions, so
            // 640x480 gives chroma planes of 320x240.
            if (imagePlaneIndex == 0) {
                currentImagePlaneWidth = imageWidth
                currentImagePlaneHeight = imageHeight
            } else {
                currentImagePlaneWidth = imageWidth / 2
                currentImagePlaneHeight = imageHeight / 2
            }
            for (rowIndex in 0 until currentImagePlaneHeight) {
                val pixelSizeBits = ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888)
                // 12/8 gives 1, so the fast path below handles only planes whose samples are
                // packed with no gaps (pixel stride 1).
                val bytesPerPixelComponent = pixelSizeBits / 8
                if (currentPlanePixelStride == bytesPerPixelComponent) {
                    val sizeToCopy = bytesPerPixelComponent * currentImagePlaneWidth
                    currentPlaneBuff.get(nv21, currentImageByteArrayIndex, sizeToCopy)
                    // The padding skip is left out after the final row, since the buffer may end
                    // there and setting the position past its limit would throw.
                    if (currentImagePlaneHeight - rowIndex != 1) {
                        currentPlaneBuff.position(currentPlaneBuff.position() + currentPlaneRowStride - sizeToCopy)
                    }
                    currentImageByteArrayIndex += sizeToCopy
                } else {
                    // For an interleaved plane the last row ends just after its last sample. With
                    // width 640 and pixel stride 2 that is 639 bytes, so reading a whole row
                    // stride there would run out of buffer.
                    val lastRowCopySize = imageWidth - currentPlanePixelStride + 1
                    if (currentImagePlaneHeight - rowIndex == 1) {
                        currentPlaneBuff.get(currentPlaneRowData, 0, lastRowCopySize)
                    } else {
                        currentPlaneBuff.get(currentPlaneRowData, 0, currentPlaneRowStride)
                    }
                    val subsamplingX = currentImagePlaneWidth
                    // Takes every pixelStride-th byte, which separates one chroma channel out of
                    // an interleaved row.
                    for (columnIndex in 0 until subsamplingX) {
                        nv21[currentImageByteArrayIndex++] =
                            currentPlaneRowData[columnIndex * currentPlanePixelStride]
                    }
                }
            }
        }
        // One byte channel, with height*1.5 rows: 480 + 240 = 720 rows of 640 bytes, which holds
        // the whole 460800-byte buffer.
        val yuvMat = Mat(imageHeight + (imageHeight / 2), imageWidth, CvType.CV_8UC1)
        yuvMat.put(0, 0, nv21)
        val rgbMat = Mat()
        Imgproc.cvtColor(yuvMat, rgbMat, 104)
        val bitmap = Bitmap.createBitmap(rgbMat.cols(), rgbMat.rows(), Bitmap.Config.ARGB_8888)
        Utils.matToBitmap(rgbMat, bitmap)
        // Both Mats own native memory, so they are released here now that the bitmap holds the
        // pixels.
        yuvMat.release()
        rgbMat.release()
        return bitmap
    }

    /**
     * Converts a bitmap to I420 through OpenCV, then reorders the bytes into NV21. The true flag
     * makes bitmapToMat un-premultiply alpha first.
     */
    fun bitmapToNv21Array(bitmap: Bitmap): ByteArray {
        val yuvMat = Mat()
        val bgrMat = Mat()
        val rgbMat = Mat()
        Utils.bitmapToMat(bitmap, rgbMat, true)
        Imgproc.cvtColor(rgbMat, bgrMat, 3)
        rgbMat.release()
        Imgproc.cvtColor(bgrMat, yuvMat, Imgproc.COLOR_BGR2YUV_I420)
        bgrMat.release()
        // total() times channels() is the I420 byte count, width*height*3/2. A 4x2 image gives 12
        // bytes.
        val dataLength = (yuvMat.total() * yuvMat.channels()).toInt()
        val data = ByteArray(dataLength)
        yuvMat.get(0, 0, data)
        yuvMat.release()
        return i420ToNv21(data, bitmap.width, bitmap.height)
    }

    /**
     * I420 holds Y, then the whole U plane, then the whole V plane. NV21 holds Y, then V and U
     * interleaved. For 4x2: ySize 8 and quarter 2, so nv21[8]=i420[10] (first V) and
     * nv21[9]=i420[8] (first U).
     */
    private fun i420ToNv21(i420: ByteArray, width: Int, height: Int): ByteArray {
        val ySize = width * height
        val quarter = ySize / 4
        val nv21 = ByteArray(i420.size)
        System.arraycopy(i420, 0, nv21, 0, ySize)
        for (i in 0 until quarter) {
            nv21[ySize + 2 * i] = i420[ySize + quarter + i]
            nv21[ySize + 2 * i + 1] = i420[ySize + i]
        }
        return nv21
    }

    /**
     * Decodes NV21-style bytes: a Y plane of yStride*imageHeight bytes, then VU pairs, with V
     * first. The maths is integer fixed-point and each channel is clamped to 0..262143 before its
     * top 8 bits are kept. With Y=235 and neutral chroma, pixel is 219, 1192*219 = 261048, and
     * 261048 shr 10 gives 254 for r, g and b.
     */
    fun convertYuvBytesToBitmap(yuvByteArray: ByteArray, imageWidth: Int, imageHeight: Int, yStride: Int): Bitmap {
        // Sized by stride, so the output index can track the Y byte index one for one, including
        // the padding columns.
        val rgbBuffer = IntArray(yStride * imageHeight)
        var yArrayIndex = 0
        var r: Int
        var g: Int
        var b: Int
        var pixel: Int
        var v = 0
        var u = 0
        var uvp: Int
        for (j in 0 until imageHeight) {
            // Two luma rows share one interleaved chroma row
            uvp = yStride * imageHeight + (j shr 1) * yStride
            for (i in 0 until yStride) {
                pixel = (0xFF and yuvByteArray[yArrayIndex].toInt()) - 16
                pixel = if (pixel < 0) 0 else pixel
                // Each even column reads a fresh V,U pair, which the next odd column reuses.
                if ((i and 1) == 0) {
                    v = (0xFF and yuvByteArray[uvp++].toInt()) - 128
                    u = (0xFF and yuvByteArray[uvp++].toInt()) - 128
                }
                val y1192 = 1192 * pixel
                r = (y1192 + 1634 * v)
                g = (y1192 - 833 * v - 400 * u)
                b = (y1192 + 2066 * u)
                r = if (r < 0) 0 else (if (r > 262143) 262143 else r)
                g = if (g < 0) 0 else (if (g > 262143) 262143 else g)
                b = if (b < 0) 0 else (if (b > 262143) 262143 else b)
                rgbBuffer[yArrayIndex] =
                    (-0x1000000 or (r shl 6 and 0xFF0000) or (g shr 2 and 0xFF00) or (b shr 10 and 0xFF))
                yArrayIndex++
            }
        }
        val image = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888)
        // Passing yStride as the row stride makes setPixels skip the padding columns, copying only
        // imageWidth pixels from each row.
        image.setPixels(rgbBuffer, 0, yStride, 0, 0, imageWidth, imageHeight)
        return image
    }

    fun convertYuvBytesToBitmap(
        yuvByteArray: ByteArray?,
        imageWidth: Int,
        imageHeight: Int,
        rotationDegrees: Float,
        yStride: Int,
    ): Bitmap {
        // A null array throws here because of the non-null assertion.
        val rotatedBitmay = convertYuvBytesToBitmap(yuvByteArray!!, imageWidth, imageHeight, yStride)
        // A rotation of exactly 0 returns the decoded bitmap and skips a second allocation.
        if (0f == rotationDegrees) {
            return rotatedBitmay
        }
        return rotateBitmap(rotatedBitmay, rotationDegrees)
    }

    fun rotateBitmap(source: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degrees)
        // The filter flag smooths the result. A 90-degree turn swaps width and height.
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }

    fun rotateBitmap(source: Bitmap, degrees: Int): Bitmap = rotateBitmap(source, degrees.toFloat())

    fun getNV21(bitmap: Bitmap): ByteArray {
        val inputWidth = bitmap.width
        val inputHeight = bitmap.height
        val argb = IntArray(inputWidth * inputHeight)
        bitmap.getPixels(argb, 0, inputWidth, 0, 0, inputWidth, inputHeight)
        // Y takes width*height bytes and the VU pairs take half that again, so 4x2 needs 12 bytes.
        val yuv = ByteArray(inputWidth * inputHeight * 3 / 2)
        encodeYuv420SP(yuv, argb, inputWidth, inputHeight)
        return yuv
    }

    /**
     * Writes all Y bytes in row order from index 0. It also writes one V,U pair for each even-row,
     * even-index pixel, starting at frameSize.
     */
    private fun encodeYuv420SP(yuv420sp: ByteArray, argb: IntArray, width: Int, height: Int) {
        val frameSize = width * height
        var yIndex = 0
        var uvIndex = frameSize
        var a: Int
        var R: Int
        var G: Int
        var B: Int
        var Y: Int
        var U: Int
        var V: Int
        var index = 0
        for (j in 0 until height) {
            for (i in 0 until width) {
                a = argb[index] and -0x1000000 shr 24 // a is not used obviously
                R = argb[index] and 0xff0000 shr 16
                G = argb[index] and 0xff00 shr 8
                B = argb[index] and 0xff shr 0
                // well known RGB to YUV algorithm
                Y = (66 * R + 129 * G + 25 * B + 128 shr 8) + 16
                // For white (255,255,255): Y = ((66+129+25)*255+128) shr 8 + 16 = 235, and U and V
                // come out at 128. Infix shr binds looser than +, so the whole sum is shifted.
                U = (-38 * R - 74 * G + 112 * B + 128 shr 8) + 128
                V = (112 * R - 94 * G - 18 * B + 128 shr 8) + 128
                // NV21 has a plane of Y and interleaved planes of VU each sampled by a factor of 2
                //    meaning for every 4 Y pixels there are 1 V and 1 U.  Note the sampling is every other
                //    pixel AND every other scanline.
                yuv420sp[yIndex++] = (if (Y < 0) 0 else if (Y > 255) 255 else Y).toByte()
                // With an even width, index parity matches column parity, so a 4x2 image writes 2
                // pairs (4 bytes) after its 8 Y bytes.
                if (j % 2 == 0 && index % 2 == 0) {
                    yuv420sp[uvIndex++] = (if (V < 0) 0 else if (V > 255) 255 else V).toByte()
                    yuv420sp[uvIndex++] = (if (U < 0) 0 else if (U > 255) 255 else U).toByte()
                }
                index++
            }
        }
    }

    /**
     * Encodes to WEBP in memory and logs how long it took. Nanoseconds are divided by 1e6, so
     * 12345678 ns logs as "12.35ms".
     */
    fun prepareWebpImageData(bitmap: Bitmap): ByteArray {

        val start = System.nanoTime()
        val bos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.WEBP, DEFAULT_JPEG_QUALITY, bos)
        val jpegByteArray = bos.toByteArray()
        val end = System.nanoTime()
        Log.d("ImageUtils", "webp encode %.2fms".format((end - start).toFloat() / 1000000))
        return jpegByteArray
    }

    /**
     * Writes into the caller's stream without flushing or closing it; the caller keeps ownership
     * of the stream.
     */
    fun compressToWebpAndSave(bitmap: Bitmap, outputStream: OutputStream) {
        val start = System.nanoTime()
        bitmap.compress(Bitmap.CompressFormat.WEBP, DEFAULT_JPEG_QUALITY, outputStream)
        val end = System.nanoTime()
        Log.d("ImageUtils", "webp encode to file %.2fms".format((end - start).toFloat() / 1000000))
    }

    fun resizeBitmap(source: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        // Bounds of 0 or less count as "no limit". If neither bound is positive, the source is
        // returned as is.
        if (maxHeight > 0 || maxWidth > 0) {
            val width = source.width
            val height = source.height
            // This only shrinks. If a positive bound is larger than the source, the source is
            // returned unscaled, and a bound of 0 always passes this check.
            if (maxWidth <= width && maxHeight <= height) {
                val ratio = width.toFloat() / height
                val resizedWidth: Int
                val resizedHeight: Int
                // A source no wider than the box's aspect ratio, or a missing width bound, pins the
                // height, otherwise the width, keeping the aspect ratio. 4000x3000 into 1600x1200
                // gives 1600x1200.
                if (maxWidth <= 0 || (maxHeight > 0 && ratio <= maxWidth.toFloat() / maxHeight)) {
                    // Height-bound case: 4000x3000 with maxWidth 0 and maxHeight 1000 gives ratio
                    // 1.333, so the result is 1333x1000.
                    resizedWidth = (maxHeight * ratio).toInt()
                    resizedHeight = maxHeight
                } else {
                    resizedWidth = maxWidth
                    // Width-bound case: 4000x2000 into 1600x1200 has ratio 2, which is above
                    // 1.333, so the result is 1600x800.
                    resizedHeight = (resizedWidth / ratio).toInt()
                }
                return Bitmap.createScaledBitmap(source, resizedWidth, resizedHeight, true)
            }
        }
        return source
    }

    /**
     * Copies the pixels through an int array into a new ARGB_8888 bitmap, which is mutable
     * whatever the source's config. It uses w*h ints of temporary memory.
     */
    fun getMutableBitmap(src: Bitmap): Bitmap {
        val w = src.width
        val h = src.height
        val argbBatch = IntArray(w * h)
        src.getPixels(argbBatch, 0, w, 0, 0, w, h)

        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply {
            setPixels(argbBatch, 0, w, 0, 0, w, h)
        }
    }



}
