package com.galroro.camera.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import java.io.ByteArrayOutputStream

/** Turns a camera frame (NV21 bytes) into a bitmap. */
object BitmapEncoder {
    /** The frame is turned by rotation degrees, so a frame taken at 90 comes out upright. */
    @JvmStatic
    fun encode(data: ByteArray, width: Int, height: Int, rotation: Int): Bitmap {
        val jpeg = ByteArrayOutputStream()
        YuvImage(data, ImageFormat.NV21, width, height, null).compressToJpeg(Rect(0, 0, width, height), 100, jpeg)
        val bytes = jpeg.toByteArray()
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        if (rotation % 360 == 0) return bitmap
        val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
