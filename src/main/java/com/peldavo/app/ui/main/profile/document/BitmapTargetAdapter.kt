/*
 * Adapts a Picasso Target to an optional ImageLoadCallback. A loaded bitmap is reported only as
 * success, and the bitmap itself is not kept; a failure passes its exception on.
 */
package com.peldavo.app.ui.main.profile.document

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class BitmapTargetAdapter internal constructor(private val callback: ImageLoadCallback?) : Target {

    override fun onBitmapLoaded(
        bitmap: Bitmap,
        from: Picasso.LoadedFrom?
    ) {
        callback?.onSuccess()
    }

    override fun onBitmapFailed(
        e: Exception?,
        drawable: Drawable?
    ) {
        callback?.onError(e)
    }

    /**
     * The placeholder drawable is ignored, so nothing changes while the load is pending.
     */
    override fun onPrepareLoad(drawable: Drawable?) {}
}
