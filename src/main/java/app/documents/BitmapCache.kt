/*
 * Holds bitmaps in a plain HashMap under fresh random UUID strings, so each added bitmap gets a
 * new id, and unknown or removed ids read back as null.
 */
package app.documents

import android.graphics.Bitmap
import java.util.HashMap
import java.util.UUID

class BitmapCache {
    private val bitmaps = HashMap<String, Bitmap>()

    fun addBitmap(bitmap: Bitmap): String {
        val uuid = UUID.randomUUID().toString()
        bitmaps[uuid] = bitmap
        return uuid
    }

    fun getBitmap(bitmapId: String): Bitmap? {
        return bitmaps.get(bitmapId)
    }

    fun removeBitmap(bitmapId: String) {
        bitmaps.remove(bitmapId)
    }
}
