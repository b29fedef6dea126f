/*
 * Wraps the system MediaProjectionManager: it supplies the intent that asks the user for
 * screen-capture consent and turns a stored consent result, code plus data, into a
 * MediaProjection.
 */
package app.screenrecord

import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager

class MediaProjectionHelper(context: Context) {
    private val mediaProjectionManager =
        context.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager

    fun createCaptureIntent(): Intent = mediaProjectionManager.createScreenCaptureIntent()

    fun getMediaProjection(permissionResult: ProjectionPermission): MediaProjection =
        mediaProjectionManager.getMediaProjection(permissionResult.resultCode, permissionResult.data)
}
