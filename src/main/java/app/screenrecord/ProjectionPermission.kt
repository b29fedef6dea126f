/*
 * Holds a screen-capture consent result; isGranted is true only for RESULT_OK.
 */
package app.screenrecord

import android.app.Activity
import android.content.Intent

class ProjectionPermission(
    val resultCode: Int,
    val data: Intent
) {
    val isGranted = resultCode == Activity.RESULT_OK
}
