package support

import app.screenrecord.CameraConfig
import app.screenrecord.CaptureConfig
import io.reactivex.Completable
import java.io.File

/**
 * Files a support ticket with a screen recording attached (app.bridge.ZendeskUploader).
 */
interface SupportTicketManager {
    fun uploadRecording(
        email: String?,
        subject: String,
        uploadingParams: CameraConfig,
        statistics: CaptureConfig,
        fileName: String,
        recordingFile: File,
        mimeType: String
    ): Completable
}
