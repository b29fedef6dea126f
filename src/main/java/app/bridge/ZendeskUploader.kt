package app.bridge

import android.os.Build
import app.di4.ZendeskWrapper
import app.report.DiagnosticReport
import app.media.getMimeType
import app.screenrecord.CameraConfig
import app.screenrecord.CaptureConfig
import com.galroro.sdk.entity.version.VersionInfo
import io.reactivex.Completable
import io.reactivex.Single
import java.io.File
import support.SupportTicketManager
import zendesk.support.Request
import zendesk.support.UploadResponse

/**
 * SupportTicketManager implementation that registers a diagnostic support ticket with Zendesk
 * by uploading the recording file as an attachment, assembling a diagnostic report, and
 * then building and submitting the final ticket request.
 *
 * This class is stateless with respect to ticket state: every state must be provided via
 * the arguments of each [uploadRecording] call.
 */
class ZendeskUploader(
    // Zendesk SDK wrapper that uploads attachments and creates support tickets
    private val zendesk: ZendeskWrapper,
    // App version metadata used in the ticket subject and diagnostic report
    private val versionInfo: VersionInfo
) : SupportTicketManager {

    override fun uploadRecording(
        email: String?,
        subject: String,
        uploadingParams: CameraConfig,
        statistics: CaptureConfig,
        fileName: String,
        recordingFile: File,
        mimeType: String
    ): Completable {

        // Supply an anonymous identity if none has been set yet
        if (zendesk.identity == null) {
            // Runs only when no identity is set yet. An existing identity is kept and email is not
            // applied.
            zendesk.setAnonymousIdentity(email)
        }

        // The attachment name and MIME type come from recordingFile itself, with the type taken
        // from its extension.
        return zendesk.uploadAttachment(recordingFile.name, recordingFile, recordingFile.getMimeType())
            .flatMap { result: UploadResponse -> buildTicketRequest(uploadingParams, statistics, result) }
            .ignoreElement()
    }

    private fun buildTicketRequest(
        uploadingParams: CameraConfig,
        statistics: CaptureConfig,
        attachmentUploaded: UploadResponse
    ): Single<Request> {

        // The ticket refers to the upload only by its token, so a failed upload means no ticket is
        // created. The created request is dropped, and the Completable finishes once creation
        // succeeds.
        return zendesk.createRequest(
            subject = buildSubject(),
            description = DiagnosticReport(
                uploadingParams,
                statistics.primary,
                statistics.secondary,
                statistics.rotation,
                statistics.scale
            ).buildReport(versionInfo),
            attachments = listOf(attachmentUploaded.token.toString())
        )
    }

    private fun buildSubject(): String {
        // The SDK version and Android release are read each time a ticket is built.
        return "[Tessera ${versionInfo.versionName}][Android ${Build.VERSION.RELEASE}] Face capture problem"
    }

}
