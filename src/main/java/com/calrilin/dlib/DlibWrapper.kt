/*
 * Provides one shared instance that loads the native library, makes sure the landmark model file
 * sits in app-private storage and hands its path to native init before any face query can run.
 * getInstance builds and initialises the instance once under a lock: init loads the library, then
 * copyAssets returns the model path, or null if copying failed, for nDlibInit. dlibGetFace
 * forwards an NV21 frame and a crop rectangle to native code and fills in a default margin
 * rectangle when none is given.
 */
package com.calrilin.dlib

import android.content.Context
import android.graphics.Rect
import com.galroro.sdk.entity.logger.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Wrapper class for dlib library.
 */
class DlibWrapper private constructor(private val logger: Logger) {

    companion object {
        private var instance: DlibWrapper? = null
        private const val TAG = "DlibWrapper"
        private const val DLIB_MODEL_FILE_NAME = "predictor_11points_default_options.dat"

        /**
         * Synchronized so concurrent first calls create and init only one instance; the context
         * and logger of every later call are ignored.
         */
        @Synchronized
        fun getInstance(context: Context, logger: Logger): DlibWrapper {
            if (this.instance == null) {
                val wrapper = DlibWrapper(logger)
                wrapper.init(context)
                this.instance = wrapper
            }
            return this.instance!!
        }
    }

    /**
     * Returns the model's absolute path. An existing file is reused without checking its content;
     * otherwise the asset is streamed into a ".part" file that is then renamed. Any IOException is
     * logged and yields null.
     */
    private fun copyAssets(context: Context): String? {
        val dlibModelFile = File(context.filesDir, DLIB_MODEL_FILE_NAME)

        if (!dlibModelFile.exists()) {
            val assetManager = context.assets

            try {
                assetManager.open(DLIB_MODEL_FILE_NAME).use { inputStream ->
                    logger.d(TAG, "Copying dlib model file to ${dlibModelFile.absolutePath}")
                    // Renamed only once complete, so a cut-off copy is never taken for the model.
                    val partFile = File(context.filesDir, "$DLIB_MODEL_FILE_NAME.part")
                    FileOutputStream(partFile).use { outputStream ->
                        inputStream.copyTo(outputStream, 1024)
                        logger.d(TAG, "Dlib model file copied!")
                    }
                    // renameTo reports failure only by returning false, so throwing here sends
                    // that case into the same catch and null result.
                    if (!partFile.renameTo(dlibModelFile)) throw IOException("Failed to rename ${partFile.absolutePath}")
                    return dlibModelFile.absolutePath
                }
            } catch (e: IOException) {
                logger.e(TAG, "Failed to copy asset file: $DLIB_MODEL_FILE_NAME")
                logger.logNonFatalException(e)
            }
        } else {
            logger.d(TAG, "No need to copy Dlib model. Already exists: ${dlibModelFile.absolutePath}")
            return dlibModelFile.absolutePath
        }

        return null
    }

    private fun init(context: Context) {
        logger.d(TAG, "Loading dlib library...")
        // A missing library throws UnsatisfiedLinkError, which is not caught, so getInstance fails
        // and instance stays null for the next try.
        System.loadLibrary("folioDlib")
        logger.d(TAG, "Loading dlib library success!")
        // nDlibInit receives null when the model copy failed.
        nDlibInit(copyAssets(context))
    }


    private external fun nDlibInit(modelPath: String?)
    private external
    fun nDlibGetFace(nv21in: ByteArray, width: Int, height: Int, imageOrientation: Int, left_coordinate: Int, top_coordinate: Int, right_coordinate: Int, bottom_coordinate: Int): DlibFace
    private external fun nDlibTest()

    fun dlibGetFace(nv21in: ByteArray, width: Int, height: Int, imageOrientation: Int, cropRect: Rect?): DlibFace {
        // Default margins: left and top take ten percent of width and height, while right and
        // bottom both subtract ten percent of height. For 640x480 this gives left 64, top 48,
        // right 592 and bottom 432.
        val rect = cropRect ?: Rect(
                (width * 0.1).toInt(),
                (height * 0.1).toInt(),
                width - (height * 0.1).toInt(),
                height - (height * 0.1).toInt()
        )

        return nDlibGetFace(nv21in, width, height, imageOrientation,
                rect.left,
                rect.top,
                rect.right,
                rect.bottom
        )
    }

    fun dlibTest() {
        nDlibTest()
    }

}
