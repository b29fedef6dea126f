/*
 * Writes shared documents to disk. It copies files into a cache folder or the public Downloads
 * folder, and exports images as JPEGs with a watermark strip added below them. Image export
 * decodes the picture from its URI, rotates it, and draws it with the watermark onto a new bitmap,
 * retrying at a smaller size after each OutOfMemoryError. Cached and exported files share one
 * directory under the app cache, and clearOldFiles deletes entries there older than two hours.
 */
package app.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.os.Environment
import app.core.support.AppLogger
import share.DocumentImage
import com.galroro.sdk.entity.utils.ImageUtils
import com.calrilin.R
import util.math.FastMath
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit

/*
1. Copies the file to the local cache folder
2. Adds watermark at the bottom of the image
 */

@Suppress("DEPRECATION")
class DocumentCache(
    private val context: Context
) {

    private fun downloadsDirectory(): File {
        return (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS))
    }

    /**
     * Reads the whole source into one byte array sized by its length, then writes it to Downloads
     * under the same name.
     */
    fun copyToDownloads(file: File): File {
        val bufferSize = file.length().toInt()
        val byteArray = ByteArray(bufferSize)
        val exportFile = File(downloadsDirectory(), file.name)
        exportFile.parentFile.mkdirs()
        // createNewFile does nothing if the file already exists, and outputStream truncates it, so
        // a file with the same name is overwritten.
        exportFile.createNewFile()
        file.inputStream().use {
            it.read(byteArray)
        }
        exportFile.outputStream().use {
            it.write(byteArray)
        }
        return exportFile
    }

    /**
     * Same in-memory copy as copyToDownloads, but into the cache directory that clearOldFiles
     * prunes.
     */
    fun copyToCache(file: File): File {
        val fileToCopy: File = fileFor(file.name)
        fileToCopy.parentFile.mkdirs()
        fileToCopy.createNewFile()
        val bufferSize = file.length().toInt()
        val byteArray = ByteArray(bufferSize)
        file.inputStream().use {
            it.read(byteArray)
        }
        fileToCopy.outputStream().use {
            it.write(byteArray)
        }
        return fileToCopy
    }

    private fun buildFileForUri(uri: Uri): File {
        val directory = buildDirectory(context)
        val uriString: String = uri.toString()
        // nameUUIDFromBytes is deterministic, so exporting the same URI again reuses and
        // overwrites the same .jpg file.
        val uuid: String = UUID.nameUUIDFromBytes(uriString.toByteArray()).toString() + ".jpg"

        return File(directory, uuid)
    }

    private fun fileFor(name: String): File {
        return File(buildDirectory(context), name)
    }

    /**
     * Each OutOfMemoryError multiplies scaleFactor by 0.8 and restarts from decoding. The factors
     * tried are 1.0, 0.8, 0.64, 0.512, 0.41, 0.33, 0.26 and 0.21; the next one, 0.17, is below
     * 0.2, so null follows eight failures. Only the output is scaled, and the source is still
     * decoded at full size.
     */
    private fun loadScaledBitmap(shareItem: DocumentImage): Bitmap? {
        var scaleFactor = 1.0f

        while (true) {
            // If the stream cannot be opened or decoding yields null, the let gives null and the
            // method returns null without retrying.
            return try {
                val options = BitmapFactory.Options().apply {
                    // RGB_565 stores two bytes per pixel with no alpha, which reduces bitmap
                    // memory.
                    inPreferredConfig = Bitmap.Config.RGB_565
                }
                val originalBitmap: Bitmap? =
                    context.contentResolver.openInputStream(shareItem.uri)?.use { stream ->
                        BitmapFactory.decodeStream(stream, null, options)
                    }
                val rotatedBitmap =
                    originalBitmap?.let { ImageUtils.rotateBitmap(it, shareItem.rotation) }
                rotatedBitmap?.let {
                    val newWidth = it.width * scaleFactor
                    val newHeight = it.height * scaleFactor
                    val watermarkOptions = BitmapFactory.Options().apply {
                        inPreferredConfig = Bitmap.Config.RGB_565
                    }
                    val watermarkBitmap = BitmapFactory.decodeResource(
                        context.resources, R.drawable.watermark, watermarkOptions
                    )
                    // Example: a 1000x100 watermark gives a ratio of 10, so a 2000x1500 image at
                    // scale 1 gets a 200-pixel strip and a 2000x1700 result.
                    val watermarkRatio =
                        watermarkBitmap.width.toFloat() / watermarkBitmap.height.toFloat()
                    // The watermark is stretched to the image width, keeping its aspect ratio
                    val watermarkHeight = newWidth / watermarkRatio
                    val resultBitmap = Bitmap.createBitmap(
                        FastMath.roundFloat(newWidth),
                        FastMath.roundFloat(newHeight + watermarkHeight),
                        Bitmap.Config.RGB_565
                    )
                    val imageRect =
                        Rect(0, 0, FastMath.roundFloat(newWidth), FastMath.roundFloat(newHeight))
                    // The strip runs from the rounded image height to the bitmap bottom, so any
                    // rounding remainder falls into the strip.
                    val watermarkRect =
                        Rect(
                            0,
                            FastMath.roundFloat(newHeight),
                            FastMath.roundFloat(newWidth),
                            resultBitmap.height
                        )
                    val paintWithAntialias = Paint().apply {
                        isAntiAlias = true
                    }
                    val canvas =
                        Canvas(resultBitmap)
                    // A null source rect draws the whole bitmap, scaled into the destination rect.
                    canvas.drawBitmap(it, null, imageRect, paintWithAntialias)
                    canvas.drawBitmap(watermarkBitmap, null, watermarkRect, paintWithAntialias)
                    // Frees the pixel memory of both inputs once drawn, so neither may be used
                    // afterwards.
                    it.recycle()
                    watermarkBitmap.recycle()
                    return resultBitmap
                }
            } catch (exception: java.lang.OutOfMemoryError) {
                AppLogger.logException(Exception("OutOfMemoryError, scaleFactor is $scaleFactor "))
                scaleFactor *= 0.8f
                if (scaleFactor < 0.2f) {
                    return null
                }
                continue
            }
        }
    }

    /**
     * Returns the JPEG file, or null if the bitmap could not be built or writing threw.
     */
    fun exportImage(shareItem: DocumentImage): File? {
        val file = buildFileForUri(shareItem.uri)
        return try {
            val scaledBitmap: Bitmap = loadScaledBitmap(shareItem) ?: return null
            file.parentFile.mkdirs()
            file.createNewFile()
            file.outputStream().use { stream ->
                scaledBitmap
                    .compress(
                        Bitmap.CompressFormat.JPEG,
                        ImageUtils.DEFAULT_JPEG_QUALITY,
                        stream
                    )
            }
            file.deleteOnExit()
            file
        } catch (exception: Exception) {
            AppLogger.logException(exception)
            null
        }
    }

    companion object Directory {
        /**
         * Two hours, which is 7,200,000 ms.
         */
        private val cacheLifetime: Long = TimeUnit.HOURS.toMillis(2)

        private fun buildDirectory(context: Context): File {
            return File(context.cacheDir, "shared_documents")
        }

        /**
         * Compares each file's last-modified time with now. If the directory does not exist,
         * listFiles returns null and nothing is deleted.
         */
        fun clearOldFiles(context: Context) {
            buildDirectory(context).listFiles()?.forEach { file ->

                if (System.currentTimeMillis() - file.lastModified() > cacheLifetime) {
                    file.delete()
                }
            }
        }
    }
}
