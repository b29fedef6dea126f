/*
 * Drives the selfie step of a request flow in two variants, ADD and VERIFY. It turns registration,
 * avatar, camera frame and face processing events into a FaceState, and then into a StepStatus.
 * subscribe registers the long-lived listeners through addDisposable. onBind adds a VERIFY
 * listener that disposes itself after its first result, and release can also dispose it. Each
 * listener writes handlerState, and sometimes the tracking id on feedEntity, then calls
 * notifyStepChanged; resolveStatus maps that shared state to the step status. A preference flag
 * keeps the pending selfie message appearing only until onBind or onResume records it as
 * displayed.
 */
package com.peldavo.app.ui.main.requests.handlers

import android.graphics.Bitmap
import app.face.CameraFrameListener
import app.face.FaceListenerAdapter
import app.capture.ui2.InquiryView
import app.capture.ui2.DocumentFlowView
import app.di.AppComponent
import app.injection5.HandlerCallbacks
import app.request.steps.SelfieStepInfo
import app.status.SessionManager
import app.core.support.AppLogger
import com.galroro.sdk.renvenix.model.Claim
import com.galroro.sdk.facecapture.detector.FaceParams
import com.galroro.sdk.facecapture.manager.FaceErrorException
import com.calrilin.R
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.ui.main.profile.avatar.AvatarManager
import com.peldavo.app.ui.main.rating.RatingTrigger
import com.peldavo.app.ui.main.requests.steps.StepStatus
import com.peldavo.app.ui.main.requests.steps.StepVariant
import face.capture.FaceCapturePresenter
import face.capture.FaceProcessingPresenter
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import schedulers.SchedulerProvider
import app.appregistration.AppRegistrationManager
import app.appregistration.AppRegistrationStatus

class SelfieStepHandler(
    appComponent: AppComponent,
    stepInfo: SelfieStepInfo,
    handlerCallbacks: HandlerCallbacks,
    autoAdvance: Boolean
) : BaseStepHandler<SelfieStepInfo>(stepInfo, handlerCallbacks, autoAdvance) {
    @Inject
    lateinit var registrationManager: AppRegistrationManager
    @Inject
    lateinit var faceCaptureManager: FaceCapturePresenter
    @Inject
    lateinit var faceProcessingManager: FaceProcessingPresenter
    @Inject
    lateinit var avatarManager: AvatarManager
    @Inject
    lateinit var ratingTrigger: RatingTrigger

    /**
     * Holds the latest status written by the registration subscriptions, or an error when the
     * tracking id is missing.
     */
    private var registrationStatus: AppRegistrationStatus = AppRegistrationStatus.NotRegistered
    /**
     * Feeds resolveStatus unless the VERIFY tracking-id shortcut applies there; it starts as
     * NotPerformed, which maps to Pending.
     */
    private var handlerState: FaceState = FaceState.NotPerformed
    /**
     * Set by applyStatus when Pending is applied and the popup has not been shown; the next onBind
     * or onResume clears it and writes the displayed flag.
     */
    private var selfiePopupPending = false
    /**
     * Holds the listener added on the latest VERIFY bind, so a rebind or release can dispose it.
     */
    private var verifySubscription: Disposable? = null

    /**
     * Read from preferences on each access rather than cached; it is false until
     * setSelfieDisplayed(true) writes it.
     */
    private val isSelfieDisplayed: Boolean
        get() = preferences.getBoolean(PREF_SELFIE_DISPLAYED, false)

    private fun setSelfieDisplayed(displayed: Boolean) {
        preferences.putBoolean(PREF_SELFIE_DISPLAYED, displayed)
    }

    // Only the first biometrics requirement is checked for a selfie condition.
    private val hasSelfieRequirement: Boolean
        get() = feedEntity.requirementsOf(InquiryRequirement.InquiryRequirementType.BIOMETRICS)
            .firstOrNull()
            ?.conditions
            ?.any { it.claim == Claim.SELFIE } ?: false

    init {
        // Fills the lateinit @Inject fields, which subscribe and onBind rely on.
        appComponent.injectSelfieStepHandler(this)
    }

    /** Marks the step as failed because the face tracking id is missing. */
    private fun handleMissingTrackingId() {
        // handlerState gets the error so resolveStatus returns Alert (outside the VERIFY
        // shortcut), and notifyStepChanged then publishes it.
        handlerState = FaceState.Error(IllegalStateException("Face tracking id missing!"))
        registrationStatus = AppRegistrationStatus.Error(IllegalStateException("Face tracking id missing!"))
        notifyStepChanged()
    }

    /** Drops the stored tracking id and fails the step when a selfie is required. */
    fun retryIfRequired() {
        // Without a selfie requirement this does nothing, so the stored tracking id and the state
        // are left as they are.
        if (hasSelfieRequirement) {
            feedEntity.faceTrackingId = null
            handleMissingTrackingId()
        }
    }

    fun release() {
        // Only disposes the per-bind VERIFY listener; listeners from subscribe were passed to
        // addDisposable and are not touched here.
        verifySubscription?.dispose()
    }

    override fun subscribe() {
        when (stepInfo.variant) {
            StepVariant.ADD -> {
                // Registration status is only observed for a cancellable ADD step.
                if (isCancellable) {
                    addDisposable(
                        registrationManager.observeStatus()
                            .doOnNext { status ->
                                registrationStatus = status
                                // doOnNext runs before observeOn, so the status is stored and
                                // onStepCompleted is called on the emitting thread, while
                                // notifyStepChanged runs on the main scheduler. Any status other
                                // than Registered only refreshes the step.
                                when (status) {
                                    is AppRegistrationStatus.Registered ->
                                        handlerCallbacks.onStepCompleted()
                                    else -> {}
                                }
                            }
                            .observeOn(SchedulerProvider.main())
                            .subscribe({ notifyStepChanged() }, AppLogger::logException),
                    )
                }

                // When a selfie is required, the current avatar state is skipped.
                val skip = if (hasSelfieRequirement) 1L else 0L
                // CHANGED maps to Success and IN_PROGRESS to InProgress. Every emission, whether
                // mapped or not, ends in notifyStepChanged.
                addDisposable(
                    avatarManager.observeState()
                        .skip(skip)
                        .subscribe { state ->
                            when (state) {
                                AvatarManager.AvatarState.CHANGED ->
                                    handlerState = FaceState.Success
                                AvatarManager.AvatarState.IN_PROGRESS ->
                                    handlerState = FaceState.InProgress
                                AvatarManager.AvatarState.IDLE -> {
                                    // IDLE only undoes InProgress. For example, IN_PROGRESS then
                                    // IDLE leaves NotPerformed (Pending), while CHANGED then IDLE
                                    // keeps Success.
                                    if (handlerState == FaceState.InProgress) {
                                        handlerState = FaceState.NotPerformed
                                    }
                                }
                                else -> {}
                            }
                            notifyStepChanged()
                        },
                )
            }
            StepVariant.VERIFY -> {
                // Unlike the ADD branch, this has no observeOn, so notifyStepChanged runs on the
                // thread that emits the status, and Registered does not complete the step.
                addDisposable(
                    registrationManager.observeStatus()
                        .subscribe(
                            { status ->
                                registrationStatus = status
                                notifyStepChanged()
                            },
                            AppLogger::logException,
                        ),
                )
            }
            else -> error("Unsupported step variant")
        }

        // Each face frame marks the step InProgress, but only when the step is not cancellable;
        // otherwise frames change nothing.
        addDisposable(
            faceCaptureManager.addListener(
                object : CameraFrameListener {
                    override fun onFaceImageReady(data: Bitmap, faceParams: FaceParams) {
                        if (!isCancellable) {
                            handlerState = FaceState.InProgress
                            notifyStepChanged()
                        }
                    }
                },
            ),
        )

        // A VERIFY step whose face processing still has pending work starts InProgress. Otherwise,
        // a profile that already has a selfie counts as Success, unless the biometrics requirement
        // asks for a selfie, in which case the state is left as it is.
        if (stepInfo.variant == StepVariant.VERIFY && faceProcessingManager.hasPendingWork()) {
            handlerState = FaceState.InProgress
            notifyStepChanged()
        } else {
            val profile = SessionManager.getInstance().getProfile()
            if (profile != null && profile.hasSelfie() && !hasSelfieRequirement) {
                // Unlike the branch above, this does not call notifyStepChanged, so the new state
                // shows up on the next status resolution.
                handlerState = FaceState.Success
            }
        }

        // This listener reacts to every processing result for as long as the step subscriptions
        // live; for VERIFY it runs alongside the listener added in onBind.
        addDisposable(
            faceProcessingManager.addListener(
                object : FaceListenerAdapter() {
                    override fun onCaptureCancelled() {
                        ratingTrigger.notifyFaceError()
                        handleMissingTrackingId()
                    }

                    override fun onWarning(trackingId: String) {
                        // Both variants store the id, but only VERIFY turns it into Success. For
                        // ADD the state is unchanged, and the tracking-id shortcut in
                        // resolveStatus does not apply.
                        feedEntity.faceTrackingId = trackingId
                        if (stepInfo.variant == StepVariant.VERIFY) {
                            handlerState = FaceState.Success
                            feedEntity.faceTrackingId = trackingId
                        }
                        notifyStepChanged()
                        // Checked after notifying: a successful VERIFY on a selfie-only step in a
                        // biometrics-only feed also calls onStepStarted.
                        if (stepInfo.variant == StepVariant.VERIFY) {
                            if (handlerState is FaceState.Success &&
                                stepInfo.selfieOnly &&
                                feedEntity.isBiometricsOnly
                            ) {
                                handlerCallbacks.onStepStarted()
                            }
                        }
                    }

                    override fun onError(trackingId: String, exception: FaceErrorException) {
                        ratingTrigger.notifyFaceError()
                        // A cancellable step keeps its state on error and only refreshes.
                        if (!isCancellable) {
                            handlerState = FaceState.Error(exception)
                        }
                        notifyStepChanged()
                        // Attempts are counted only while the state is Error, so a cancellable
                        // VERIFY step counts one only if it already held an earlier error.
                        if (stepInfo.variant == StepVariant.VERIFY && handlerState is FaceState.Error) {
                            val attempts = feedEntity.faceMatchAttemptsCount + 1
                            feedEntity.faceMatchAttemptsCount = attempts
                            // Example: a stored count of 0 becomes 1 with no callback; the next
                            // error makes 2 and cancels the step; a third makes 3 and clears it,
                            // as does every error after that.
                            when {
                                attempts == 2 -> handlerCallbacks.onStepCancelled()
                                attempts > 2 -> handlerCallbacks.onStepCleared()
                            }
                        }
                    }
                },
            ),
        )
    }

    private fun openFaceCapture(router: InquiryView, viewState: DocumentFlowView) {
        // Only shows the permission request; the view state is not used.
        router.showPermissionRequest()
    }

    override fun onBind(router: InquiryView, viewState: DocumentFlowView) {
        super.onBind(router, viewState)

        // A bind while the popup is flagged counts as showing it. The displayed preference is
        // written, so applyStatus stops setting the pending message.
        if (selfiePopupPending) {
            selfiePopupPending = false
            setSelfieDisplayed(true)
        }

        when (stepInfo.variant) {
            // ADD opens capture only for a cancellable step with no session profile; every other
            // ADD bind shows the retry button.
            StepVariant.ADD ->
                if (isCancellable && SessionManager.getInstance().getProfile() == null) {
                    openFaceCapture(router, viewState)
                } else {
                    router.showRetryButton()
                }
            StepVariant.VERIFY -> {
                // The listener disposes its own subscription after the first result.
                verifySubscription?.dispose()
                // Declared before it is assigned so the anonymous listener can capture it and
                // dispose itself.
                var subscription: Disposable? = null
                subscription =
                    faceProcessingManager.addListener(
                        object : FaceListenerAdapter() {
                            // These handlers mirror the subscribe listener, but they do not count
                            // attempts or call onStepStarted; both listeners receive the same
                            // processing result.
                            override fun onCaptureCancelled() {
                                ratingTrigger.notifyFaceError()
                                handleMissingTrackingId()
                                subscription?.dispose()
                            }

                            override fun onWarning(trackingId: String) {
                                handlerState = FaceState.Success
                                feedEntity.faceTrackingId = trackingId
                                notifyStepChanged()
                                subscription?.dispose()
                            }

                            override fun onError(trackingId: String, exception: FaceErrorException) {
                                ratingTrigger.notifyFaceError()
                                if (!isCancellable) {
                                    handlerState = FaceState.Error(exception)
                                }
                                notifyStepChanged()
                                subscription?.dispose()
                            }
                        },
                    )
                // Kept for the next rebind or release, and also passed to disposeOnDestroy.
                verifySubscription = subscription
                disposeOnDestroy(subscription)

                router.showWelcome()
            }
            else -> error("Unsupported step variant")
        }
    }

    override fun onResume() {
        super.onResume()
        // A pending popup is consumed and stored as displayed, as in onBind; each resume without
        // one logs a warning.
        if (selfiePopupPending) {
            selfiePopupPending = false
            setSelfieDisplayed(true)
        } else {
            AppLogger.warning(tag, "Pending popup not displaying")
        }
    }

    override fun applyStatus(status: StepStatus) {
        super.applyStatus(status)
        // The message is set only while the displayed preference is false. Once onBind or onResume
        // writes it, later Pending statuses leave the message unchanged.
        if (status == StepStatus.Pending && !isSelfieDisplayed) {
            selfiePopupPending = true
            stepInfo.message = resources.getString(R.string.request_popup_step_selfie_pending)
        }
    }

    override fun resolveStatus(isSelected: Boolean): StepStatus {
        // A VERIFY step with a stored tracking id and no selfie requirement is Success whatever
        // handlerState holds. With a selfie requirement the state decides: VERIFY with a stored id
        // and state Error gives Alert.
        return if (stepInfo.variant == StepVariant.VERIFY &&
            feedEntity.faceTrackingId != null &&
            !hasSelfieRequirement
        ) {
            StepStatus.Success
        } else {
            when (handlerState) {
                FaceState.NotPerformed -> StepStatus.Pending
                FaceState.InProgress -> StepStatus.InProgress
                FaceState.Success -> StepStatus.Success
                is FaceState.Error -> StepStatus.Alert
            }
        }
    }

    override val isAlertPopupTriggeredOnDrape: Boolean
        get() = true

    override val tag: String
        get() = "SelfieStepHandler"

    companion object {
        /**
         * Preference key for whether the pending selfie popup has been shown; every instance reads
         * and writes the same key.
         */
        private const val PREF_SELFIE_DISPLAYED = "request.popup.selfie_displayed"
    }
}
