/*
 * Drives the backup-restore progress screen. On first attach it either uploads the face bitmap and
 * then verifies the tracking id it returns, or goes straight to observing restore state. Upload
 * results pass through handleUploadSingle: on a 404 it cancels the repository's restore, falls
 * back to the current upload, and hands the tracking id to restoreBundles, whose success routes to
 * the preview. Restore-state events are mapped to progress display, a route to retake, or an
 * error. Failures are sorted in handleRestoreFailure into capture-id, face, upload-retry or
 * generic cases, and each case gets its own retry action.
 */
package com.peldavo.app.ui.backup.restore

import android.graphics.Bitmap
import app.capture.ui.CaptureRepository
import app.capture.ui.CaptureState
import app.capture.ui.CaptureStatus
import app.capture.ui.CaptureView
import app.capture.ui.ResultView
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.facecapture.manager.FaceErrorException
import com.galroro.sdk.facecapture.manager.WrongCaptureIdException
import com.galroro.sdk.http.errors.KnownApiException
import com.calrilin.R
import com.peldavo.app.data.AuthManager
import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.peldavo.app.ui.main.rating.RatingTrigger
import com.peldavo.core.analytics.AppAnalyticsUserStory
import com.peldavo.core.network.requests.FaceUploadOperation
import app.documents4.DocumentRepository
import app.facecapture.FaceCaptureModule
import face.capture.FaceProcessingPresenter
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import java.net.HttpURLConnection
import javax.inject.Inject
import app.core.support.AppLogger
import moxy.InjectViewState
import app.logging.RegistrationRepository
import schedulers.SchedulerProvider

@InjectViewState
class BackupRestoreProgressFragmentPresenter(
    private val bitmap: Bitmap?
) : BaseAppRoutablePresenter<CaptureView, ResultView>() {

    @Inject
    lateinit var restoreBackupManager: CaptureRepository
    @Inject
    lateinit var sessionStore: RegistrationRepository
    @Inject
    lateinit var authManager: AuthManager
    @Inject
    lateinit var analyticsTracker: FaceProcessingPresenter
    @Inject
    lateinit var faceCapture: FaceCaptureModule
    @Inject
    lateinit var ratingTrigger: RatingTrigger
    @Inject
    lateinit var eventTracker: DocumentRepository

    override fun injectDependencies() {
        appComponent.injectBackupRestoreProgressFragmentPresenter(this)
    }

    /**
     * Read only in onFirstViewAttach, so it must be set before the first view attaches; changing
     * it later has no effect.
     */
    var firstAction = FirstAction.UPLOAD_FACE

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showCapturing()
        when (firstAction) {
            FirstAction.UPLOAD_FACE -> {
                // With no bitmap there is nothing to upload, so a generic error is shown whose
                // retry sends the user back to retake the face.
                val image = bitmap
                if (image != null) {
                    faceCapture.faceRepository
                        .uploadBitmap(image, FaceUploadOperation.BACKUP_RESTORING.name)
                        .handleUploadSingle()
                        .let { addDisposable(it) }
                } else {
                    viewState.showCodeError(
                        R.string.folio_bui_something_went_wrong, null, false, null, null, null,
                        { onRetakeFaceClick() }
                    )
                }
            }

            // Skips the upload entirely and only starts observing restore state.
            FirstAction.RESTORE_BUNDLES -> startRestore()
        }
    }

    /**
     * Extension used by the first upload and by the retry in handleRestoreFailure, so both share
     * the same 404 fallback and result handling. It returns the Disposable, which each caller
     * registers with addDisposable.
     */
    private fun Single<String>.handleUploadSingle() = this
        .onErrorResumeNext { error ->
            if (error is KnownApiException && error.httpCode == HttpURLConnection.HTTP_NOT_FOUND) {
                // on 404 prepare the restore and continue with the last face upload
                restoreBackupManager.cancel().andThen(faceCapture.faceRepository.currentUpload()!!)
            } else {
                // Any other error, including a KnownApiException with a code other than 404,
                // reaches the error handler below unchanged.
                Single.error(error)
            }
        }
        .subscribe(
            { trackingId -> restoreBundles(trackingId) },
            { e ->
                if (e is RestoreBackupManager.BackupNotStartedException) {
                    // A restore that was never started is shown as complete rather than treated as
                    // a failure, and nothing is logged.
                    viewState.showCaptureComplete()
                } else {
                    AppLogger.logException(e)
                    // Logged first, then classified so the user gets a retry that suits the error.
                    handleRestoreFailure(e)
                }
            }
        )

    /**
     * Results are observed on the main thread because both branches touch the view or the router.
     * On error the retry calls this method again with the same tracking id.
     */
    private fun restoreBundles(trackingId: String) {
        restoreBackupManager.verifyToken(trackingId)
            .observeOn(SchedulerProvider.mainThread())
            .doOnSubscribe { viewState.showCapturing() }
            .subscribe(
                {
                    restoreBackupManager.reset()
                    router()?.showPreview()
                },
                { e -> showErrorWithRetry(e) { restoreBundles(trackingId) } }
            )
            .let { addDisposable(it) }
    }

    /**
     * Passes logoutAndExit and the caller's retry as the two callbacks; the other optional slots
     * are left null.
     */
    private fun showErrorWithRetry(e: Throwable, retry: () -> Unit) {
        viewState.showThrowableError(
            e,
            false, null,
            { logoutAndExit() }, null,
            retry
        )
    }

    private fun showSomethingWentWrong(retry: () -> Unit) {
        viewState.showCodeError(R.string.folio_bui_something_went_wrong, null, false, null, null, null, retry)
    }

    /**
     * Errors from state observation retry by starting the whole observation again, which disposes
     * the previous subscription.
     */
    private fun handleError(e: Throwable) {
        showErrorWithRetry(e) { startRestore() }
    }

    private fun finishRestore() {
        router()?.showRetake()
    }

    private fun showFaceError(e: FaceErrorException) {
        viewState.showError(e.error)
    }

    fun openBackupHelp() {
        router()?.showGuide()
    }

    /**
     * Public so the view can call it, and also used as the logout callback of showErrorWithRetry.
     */
    fun logoutAndExit() {
        authManager.scheduleRestart()
            .observeOn(SchedulerProvider.mainThread())
            .subscribe()
    }

    /**
     * Idle is the one status that leaves the screen, through finishRestore. Stopped and Finished
     * clear the progress display with nulls, in-progress events show progress with total and
     * synced sizes, and errors go to handleError.
     */
    private fun handleRestoreState(stateEvent: CaptureState) {
        when (val eventStatus = stateEvent.status) {
            is CaptureStatus.Idle -> finishRestore()
            is CaptureStatus.Stopped ->
                viewState.showProgress(null, null, null)

            is CaptureStatus.StatusInProgress -> {
                viewState.showProgress(
                    eventStatus.progress,
                    eventStatus.size,
                    eventStatus.syncedSize
                )
            }

            is CaptureStatus.Finished -> {
                viewState.showProgress(null, null, null)
            }

            is CaptureStatus.StatusError ->
                handleError(eventStatus.throwable)
        }
    }

    /**
     * Checks run in priority order: a WrongCaptureIdException, alone or inside a
     * CompositeException, leads to retake; then a direct FaceErrorException; then the first
     * FaceErrorException inside a composite; then a retry of the current upload if one exists;
     * otherwise a generic error with retake. The rating trigger is notified on every call.
     */
    private fun handleRestoreFailure(e: Throwable) {
        ratingTrigger.notifyFaceError()
        val compositeException = e as? CompositeException
        // For a non-composite exception the any-check yields null, and == true turns that null
        // into false.
        val isFaceIdError = e is WrongCaptureIdException || compositeException?.exceptions?.any {
            it is WrongCaptureIdException
        } == true
        if (isFaceIdError) {
            showSomethingWentWrong { onRetakeFaceClick() }
            return
        }
        if (e is FaceErrorException) {
            showFaceError(e)
            return
        }
        // For example, a CompositeException holding an IOException and then a FaceErrorException
        // yields the FaceErrorException.
        val faceError = compositeException?.exceptions?.firstOrNull { it is FaceErrorException }
        if (faceError is FaceErrorException) {
            showFaceError(faceError)
            return
        }

        // if there is a last face upload, offer to retry handling it
        val uploadSingle = faceCapture.faceRepository.currentUpload()
        // The retry runs the same upload Single through handleUploadSingle again, so a 404 on
        // retry again falls back to cancel plus the current upload.
        if (uploadSingle != null) {
            showErrorWithRetry(e) { uploadSingle.handleUploadSingle().let { addDisposable(it) } }
            return
        }

        showSomethingWentWrong { onRetakeFaceClick() }
    }

    /**
     * Kept apart from the other disposables so startRestore can drop its previous state
     * subscription; it is also registered through addDisposable.
     */
    private var restoreStateDisposable: Disposable? = null

    private fun startRestore() {
        // Disposing first keeps two state subscriptions from both reacting when a retry calls
        // startRestore again.
        restoreStateDisposable?.dispose()
        restoreBackupManager.reset()
        restoreBackupManager.observeState()
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(
                { stateEvent -> handleRestoreState(stateEvent) },
                { e -> handleError(e) }
            )
            .let {
                restoreStateDisposable = it
                addDisposable(it)
            }
    }

    /**
     * Used as the retry action for missing-bitmap, capture-id and generic errors; the analytics
     * context marks the flow as backup restore.
     */
    fun onRetakeFaceClick() {
        router()?.showResult(faceCapture, AnalyticsContext(AppAnalyticsUserStory.RESTORE_BACKUP))
    }

    override fun routerClass(): Class<ResultView> = ResultView::class.java

    /**
     * Chooses what onFirstViewAttach does: upload the constructor bitmap and then verify, or
     * observe restore state directly.
     */
    enum class FirstAction {
        UPLOAD_FACE,
        RESTORE_BUNDLES
    }
}
