/*
 * Maps each face capture error to a title string resource and a message string resource. Title and
 * message are chosen separately, so one error can pair its own title with the common message.
 */
package app.face.capture

import androidx.annotation.StringRes
import com.galroro.sdk.facecapture.api.FaceStatus.FaceError
import com.calrilin.R

object FaceErrorMessages {

    @StringRes
    fun getErrorTitle(error: FaceError) = when (error) {
        FaceError.INSUFFICIENT_QUALITY -> R.string.error_title_face_insufficient_quality
        // The three head-angle errors share one title, and any error not listed falls back to the
        // generic unable-to-capture title.
        FaceError.YAW_INVALID, FaceError.ROLL_INVALID, FaceError.PITCH_INVALID -> R.string.error_title_face_bad_face_position
        FaceError.FACE_DOES_NOT_MATCH -> R.string.error_title_face_face_does_not_match
        FaceError.FACE_NOT_CAPTURED -> R.string.error_title_face_not_captured
        else -> R.string.error_title_face_unable_to_capture
    }

    @StringRes
    fun getErrorMessage(error: FaceError) = when (error) {
        FaceError.IMAGE_UNSUPPORTED_FORMAT -> R.string.error_message_please_retake_photo
        FaceError.UNEXPECTED -> R.string.error_message_please_retake_selfie
        FaceError.YAW_INVALID, FaceError.ROLL_INVALID, FaceError.PITCH_INVALID -> R.string.error_message_face_bad_face_position
        else -> R.string.error_message_face_capture_common
    }
}
