/*
 * Picasso Target whose three callbacks are empty, so loading into it fetches the image but ignores
 * the bitmap, the error and the placeholder. Only this module can construct it.
 */
package com.peldavo.app.ui.registration

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class ImageLoadCallback internal constructor() : Target {

    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
    }

    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
    }
}
