/*
 * Forwards app events to AppAnalytics, one call per method, mostly renaming arguments on the way.
 * Error reports are the exception: trackError adds context from two interactors, the current user
 * story from AnalyticsUserStoryInteractor and the current screen and states from
 * AnalyticsScreenInteractor. That context is read at the moment each error is tracked.
 */
package com.peldavo.app.domain.interactors.analytics

import app.analytics.AppAnalytics
import com.peldavo.core.analytics.ErrorMessage
import com.galroro.sdk.facecapture.detector.FaceEngine
import com.peldavo.core.common.analytics.RegistrationSource

class AnalyticsReporter(
    private val analytics: AppAnalytics,
    private val screenInteractor: AnalyticsScreenInteractor,
    private val userStoryInteractor: AnalyticsUserStoryInteractor,
) {

    fun trackStart() = analytics.trackClose()

    fun trackStop() = analytics.trackResume()

    fun trackReset() = analytics.trackLaunch()

    /**
     * The story, screen and states are read at call time, so the report shows where the user is
     * when the error happens. With an empty story stack the story is General, and the description
     * stays null when no message is passed.
     */
    fun trackError(errorMessage: ErrorMessage, message: String? = null) =
            analytics.trackStoryOutcome(
                    userStory = userStoryInteractor.getCurrentUserStory(),
                    errorMessage = errorMessage,
                    description = message,
                    view = screenInteractor.getCurrentScreen(),
                    states = screenInteractor.getCurrentStates(),
            )

    /**
     * Only the throwable's message is forwarded, not its type or stack trace, so a throwable
     * without a message gives a null description.
     */
    fun trackThrownError(errorMessage: ErrorMessage, throwable: Throwable) =
            trackError(errorMessage, throwable.message)

    fun trackDocument(documentName: String, index: Int, step: Int) =
            analytics.trackPaused(
                    documentName = documentName,
                    totalImages = index,
                    sharedImages = step
            )

    fun trackDocumentType(documentType: String) =
            analytics.setLabel(documentType = documentType)

    fun trackRegistration(registrationSource: RegistrationSource) {
        trackDocumentCounts()
        trackLivenessEnabled()
        disableAnalytics()
    }

    fun trackDeviceId(deviceId: String) = analytics.setUserGroup(deviceId)

    fun trackDocumentFailure(documentName: String, index: Int, step: Int) =
            analytics.trackPin(
                    documentName = documentName,
                    totalImages = index,
                    sharedImages = step
            )

    fun trackLivenessEnabled(enabled: Boolean = false) =
            analytics.setFlag(flag = enabled)

    fun disableAnalytics() =
            analytics.updateHasPinProperty()

    fun trackFinish() = analytics.trackFinish()

    /** Sets the "backup" user property. */
    fun setHasBackupProperty(hasBackup: Boolean) =
            analytics.setFlag(flag = hasBackup)

    fun trackFaceEngine(faceEngine: FaceEngine) =
            analytics.updateFaceEngineProperty(faceEngine = faceEngine)

    fun trackFaceResult(index: Int, step: Int, result: Boolean) =
            analytics.trackCaptureResult(emailCount = index, phoneCount = step, hasSelfie = result)

    /**
     * Called with no argument, this sends a fresh DocumentCounts in which every counter is zero.
     */
    fun trackDocumentCounts(documentCounts: DocumentCounts = DocumentCounts()) =
        analytics.trackInteractor(documentCounts)
}
