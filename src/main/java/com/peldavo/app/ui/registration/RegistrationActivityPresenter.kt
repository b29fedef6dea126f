/*
 * Drives registration by watching AppRegistrationManager's status stream and turning each status
 * into a router or view command. It also listens to the face-capture tour and capture callbacks,
 * so a captured selfie is fed into registration. The three constructor flags come from the
 * activity's intent. At first attach, selfieOnly decides between two setups: subscribe the tour
 * and capture listeners along with the status stream, or resume capture and watch only the status.
 * Every subscription goes through addDisposable, and stream errors are unwrapped and shown with a
 * retry.
 */
package com.peldavo.app.ui.registration

import android.content.Context
import android.graphics.Bitmap
import app.core.support.AppLogger
import app.encryptedstorage.EncryptedStorage
import app.events.ActionDispatcher
import app.events.ActionListener
import app.face.CameraFrameListener
import app.face.capture.FaceErrorMessages
import app.facecapture.FaceCaptureModule
import app.facecapture4.FaceCaptureStatus
import app.appregistration.AppRegistrationManager
import app.appregistration.AppRegistrationStatus
import app.belriza.FlowOrigin
import app.belriza.routeChoice
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.facecapture.api.ErrorFaceUnexpectedException
import com.galroro.sdk.facecapture.detector.FaceParams
import com.galroro.sdk.facecapture.manager.FaceErrorException
import com.peldavo.app.domain.interactors.analytics.AnalyticsRegistrationInteractor
import com.peldavo.app.domain.interactors.analytics.RegistrationFaceAnalyticsInteractor
import com.peldavo.app.ui.BaseAppRouterPresenter
import com.peldavo.core.analytics.AppAnalyticsUserStory
import com.peldavo.core.analytics.ErrorMessage
import com.peldavo.core.analytics.Screen
import face.capture.FaceCapturePresenter
import io.reactivex.exceptions.CompositeException
import javax.inject.Inject
import moxy.InjectViewState

@InjectViewState
class RegistrationActivityPresenter(
    private val selfieOnly: Boolean,
    private val skipTourStep1: Boolean,
    private val showSkipSelfie: Boolean
) : BaseAppRouterPresenter<RegistrationFlowView, RegistrationProgressView>(),
    CameraFrameListener, ActionListener {

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var faceCaptureTourManager: ActionDispatcher
    @Inject
    lateinit var faceCaptureManager: FaceCapturePresenter

    @Inject
    lateinit var registrationManager: AppRegistrationManager

    @Inject
    lateinit var analyticsFaceRegistrationInteractor: RegistrationFaceAnalyticsInteractor

    @Inject
    lateinit var analyticsRegistrationInteractor: AnalyticsRegistrationInteractor

    @Inject
    lateinit var faceCapturePersistentHistory: FaceCaptureStatus

    @Inject
    lateinit var faceCapture: FaceCaptureModule

    @Inject
    lateinit var encryptedStorage: EncryptedStorage

    override fun injectDependencies() {
        appComponent.injectRegistrationActivityPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        analyticsUserStoryInteractor.pushUserStory(AppAnalyticsUserStory.Registration)
        // In selfie-only mode the tour and capture listeners are subscribed too. Otherwise capture
        // is resumed first and only the status stream is observed, leaving the listeners
        // unsubscribed until startRegistration runs.
        if (selfieOnly) {
            subscribeToRegistrationEvents()
        } else {
            registrationManager.resumeCapture()
            addDisposable(
                registrationManager.observeStatus()
                    .subscribe(
                        { handleRegistrationEvent(it) },
                        { AppLogger.logException(it) }
                    )
            )
        }
    }

    /**
     * Called from the activity's onActivityResult and, with true, from
     * routeToRegistrationTutorial. True subscribes the listeners and starts the tour; false
     * subscribes the listeners and the status stream.
     */
    fun startRegistration(enabledSelfieOnly: Boolean) {
        when {
            enabledSelfieOnly -> startFaceCaptureTour()
            else -> subscribeToRegistrationEvents()
        }
    }

    /**
     * A valid face clears face analytics and then closes the activity.
     */
    override fun onFaceValid() {
        analyticsFaceRegistrationInteractor.reset()
        viewState.close()
    }

    override fun onCancelAction() = Unit

    override fun onPrimaryAction() {
        // Passes eyeAuxOnly true, which the activity animates as a forward step.
        openFaceCapture(true)
    }

    override fun onSecondaryAction() {
        analyticsFaceRegistrationInteractor.reset()
        router.navigateBackOrFinish()
    }

    /**
     * Behaves like onSecondaryAction: it clears face analytics and leaves through the router's
     * back navigation.
     */
    override fun onFaceCaptureStart() {
        analyticsFaceRegistrationInteractor.reset()
        router.navigateBackOrFinish()
    }

    override fun onFaceCaptureStop() {
        analyticsFaceRegistrationInteractor.markFaceAppeared()
    }

    override fun onFaceInvalid() = Unit

    override fun onFaceLost() {
        analyticsFaceRegistrationInteractor.startCapturing()
    }

    override fun onFaceImageReady(bitmap: Bitmap, faceParams: FaceParams) {
        // The order is: analytics stops capturing with the engine, the capture is recorded, the
        // progress page is requested, and then the bitmap is sent. The bitmap goes out right away
        // even if an open cancel dialog holds back the page switch.
        analyticsFaceRegistrationInteractor.stopCapturing(faceParams.faceEngine)
        faceCapturePersistentHistory.markFaceCaptured()
        showSecuringProgress()
        registrationManager.sendBitmap(bitmap)
        analyticsCommonInteractor.trackFaceEngine(faceParams.faceEngine)
    }

    fun completeRegistration() {
        // Runs from the cancel dialog's positive button. It records the cancellation, logs out of
        // registration and opens the splash screen, whose flags clear the whole task.
        analyticsRegistrationInteractor.cancelRegistration()
        registrationManager.logout()
        router.openSplashScreen()
    }

    override fun onBackPressed(): Boolean {
        // A back press while capture is active shows the confirm dialog and returns true (handled).
        // Otherwise nothing is shown.
        return if (registrationManager.isCaptureActive()) {
            viewState.showSetupComplete()
            true
        } else {
            false
        }
    }

    private fun handleRegistrationEvent(status: AppRegistrationStatus) {
        // NotRegistered routes to the tour or tutorial start, and Unknown shows the securing
        // progress. Error hides the progress and then shows the error, and Registered shows the
        // welcome page.
        when (status) {
            AppRegistrationStatus.NotRegistered -> routeToStartScreen()
            AppRegistrationStatus.Unknown -> showSecuringProgress()
            is AppRegistrationStatus.Error -> {
                // Hidden first so the progress indicator does not stay open behind the error.
                router.hideProgress()
                handleRegistrationError(status.throwable)
            }

            AppRegistrationStatus.Registered -> router.showWelcome()
        }
    }

    private fun routeToStartScreen() {
        if (selfieOnly)
            routeToStartTour()
        else
            routeToRegistrationTutorial()
    }

    private fun routeToRegistrationTutorial() {
        // While the tutorial flag is unset (default false), the landing page is shown. Once it is
        // set, startRegistration(true) starts the tour.
        if (!preferences.getBoolean(PREF_FLAG_START_REGISTRATION_TUTORIAL, false))
            router.showCancelDialog()
        else startRegistration(true)
    }

    private fun routeToStartTour() {
        // While the start-tour flag is unset, the landing page is shown. Once it is set,
        // skipTourStep1 picks the origin passed to routeChoice: true gives StepOrigin and false
        // gives ScreenOrigin.
        if (!preferences.getBoolean(PREF_FLAG_START_TOUR, false))
            router.showCancelDialog()
        else router.routeChoice(
            selfieOnly,
            showSkipSelfie,
            if (skipTourStep1) FlowOrigin.StepOrigin else FlowOrigin.ScreenOrigin
        )
    }

    private fun startFaceCaptureTour() {
        addDisposable(
            faceCaptureTourManager.subscribe(this)
        )
        // The capture the tour opens hands its selfie to this listener (onFaceImageReady).
        addDisposable(
            faceCaptureManager.subscribe(this)
        )
        faceCaptureTourManager.onPrimaryAction()
    }

    private fun subscribeToRegistrationEvents() {
        // Each call adds new subscriptions for the tour listener, the capture listener and the
        // status stream; none are removed here.
        addDisposable(
            faceCaptureTourManager.subscribe(this)
        )
        addDisposable(
            faceCaptureManager.subscribe(this)
        )

        addDisposable(
            registrationManager.observeStatus()
                .subscribe(
                    { status -> handleRegistrationEvent(status) },
                    { AppLogger.logException(it) }
                )
        )
    }

    /**
     * A CompositeException is reduced to its first inner exception, so a composite led by a
     * FaceErrorException is shown as that face error. Errors that are not face errors get a
     * generic error whose retry resumes securing.
     */
    private fun handleRegistrationError(throwable: Throwable) {
        (if (throwable is CompositeException) throwable.exceptions.first() else throwable).let { error ->
            when (error) {
                is FaceErrorException -> showFaceError(
                    FaceErrorMessages.getErrorMessage(error.error),
                    FaceErrorMessages.getErrorTitle(error.error)
                )

                is ErrorFaceUnexpectedException -> showFaceError(
                     error.errorMessageId,  error.errorTitleId
                )

                else -> viewState.showThrowableError(
                    error,
                    false,
                    false,
                    retryCallback = { resumeSecuring() }
                )
            }
        }
    }

    private fun showFaceError(
        messageRes: Int,
        titleRes: Int
    ) {
        // Face errors retry by reopening capture with eyeAuxOnly false instead of resuming
        // securing; they are tracked as ErrorMessage.FaceError.
        viewState.showCodeError(
            messageRes,
            titleRes,
            false,
            false,
            retryCallback = {
                openFaceCapture(false)
            },
            trackingError = ErrorMessage.FaceError
        )
    }

    private fun openFaceCapture(faceWithOutReg: Boolean) {
        router.openRegistrationComplete(
            faceCapture, faceWithOutReg, AnalyticsContext(AppAnalyticsUserStory.Registration)
        )
    }

    private fun resumeSecuring() {
        // The retry for errors that are not face errors: the progress is shown again before
        // capture resumes in the registration manager.
        showSecuringProgress()
        registrationManager.resumeCapture()
    }

    private fun showSecuringProgress() {
        // In selfie-only mode the current content is shown instead of the progress page. Otherwise
        // onOpen exempts SecuringID from analytics just before the activity opens that screen.
        if(selfieOnly)
            router.showContent()
        else
            router.openRegistrationProgress {
                analyticsScreenInteractor.exemptScreens(Screen.SecuringID)
            }
    }

    companion object {
        /**
         * Both keys are read with default false, so the landing page appears until a flag is
         * stored as true.
         */
        private const val PREF_FLAG_START_TOUR = "start_tour_shown"

        private const val PREF_FLAG_START_REGISTRATION_TUTORIAL = "start_registration_tutorial"
    }
}
