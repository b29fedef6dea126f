/*
 * Tracks a video verification step by turning events from the SDK client's listener into a private
 * VerificationState, then mapping that state to a StepStatus. subscribe registers the listener
 * through addDisposable, and each callback replaces the state and calls notifyStepChanged.
 * resolveStatus first lets a tracking id stored on feedEntity override the state, then maps it and
 * stores the id of any Success back on feedEntity. onBind always shows the success view.
 */
package com.peldavo.app.ui.main.requests.handlers

import app.di.AppComponent
import app.capture.ui2.InquiryView
import app.capture.ui2.DocumentFlowView
import app.sdk.FolioSdk
import app.injection5.HandlerCallbacks
import app.request.steps.StepInfo
import com.peldavo.app.ui.main.requests.steps.StepStatus
import javax.inject.Inject
import lanrelio.LanreLioListener

class VideoVerificationStepHandler(
    appComponent: AppComponent,
    stepInfo: StepInfo,
    handlerCallbacks: HandlerCallbacks,
    hasInquiry: Boolean
) : BaseStepHandler<StepInfo>(stepInfo, handlerCallbacks, hasInquiry) {
    @Inject
    lateinit var videoVerificationManager: FolioSdk

    /**
     * Starts as NotPerformed, which resolves through getStatusByIsSelected. Each listener callback
     * replaces it, and so does a stored tracking id in resolveStatus.
     */
    private var verificationState: VerificationState = VerificationState.NotPerformed

    init {
        // Fills the lateinit videoVerificationManager, which subscribe uses.
        appComponent.injectVideoVerificationStepHandler(this)
    }

    override fun subscribe() {
        addDisposable(
            videoVerificationManager.apiClient.addListener(
                object : LanreLioListener {
                    override fun notifyTrackingId(trackingId: String) {
                        // The id reaches feedEntity only when resolveStatus next runs while this
                        // Success state is current.
                        verificationState = VerificationState.Success(trackingId)
                        notifyStepChanged()
                    }

                    override fun notifyCancel() {
                        // Cancellation becomes an error with a fixed message, so it resolves to
                        // Alert.
                        verificationState =
                            VerificationState.Error(Throwable("Video upload error"))
                        notifyStepChanged()
                    }

                    // The tracking id from the tracking-started event is not kept; only
                    // notifyTrackingId stores one.
                    override fun notifyTrackingStarted(trackingId: String) {
                        verificationState = VerificationState.InProgress
                        notifyStepChanged()
                    }

                    override fun notifyReset() {
                        // A reset moves the step to InProgress rather than NotPerformed, and it
                        // replaces an earlier Error.
                        verificationState = VerificationState.InProgress
                        notifyStepChanged()
                    }

                    // Tracking and general errors both become Alert. A later notifyReset,
                    // notifyTrackingStarted or notifyTrackingId replaces the error.
                    override fun notifyTrackingError(
                        trackingId: String,
                        throwable: Throwable,
                        retryCallback: () -> Unit
                    ) {
                        verificationState = VerificationState.Error(throwable)
                        notifyStepChanged()
                    }

                    override fun notifyError(throwable: Throwable, retryCallback: () -> Unit) {
                        verificationState = VerificationState.Error(throwable)
                        notifyStepChanged()
                    }
                }
            )
        )
    }

    override fun resolveStatus(isSelected: Boolean): StepStatus {
        // A tracking id stored in feedEntity takes precedence over listener events, so once stored
        // the step stays Success. The Success branch writes the id back, which also persists an id
        // from notifyTrackingId.
        verificationState = feedEntity.videoVerificationTrackingId?.let { VerificationState.Success(it) } ?: verificationState
        return when (val state = verificationState) {
            // Only the untouched state depends on isSelected; the base class getStatusByIsSelected
            // picks that status.
            VerificationState.NotPerformed -> getStatusByIsSelected(isSelected)
            VerificationState.InProgress -> StepStatus.InProgress
            is VerificationState.Success -> {
                feedEntity.videoVerificationTrackingId = state.trackingId
                StepStatus.Success
            }
            is VerificationState.Error -> StepStatus.Alert
        }
    }

    override fun onBind(router: InquiryView, viewState: DocumentFlowView) {
        super.onBind(router, viewState)
        // Every bind shows the success view, whatever the current state.
        router.showSuccess()
    }

    override val tag: String
        get() = "VideoVerificationStepHandler"

    override val isAlertPopupTriggeredOnDrape: Boolean
        get() = true

    /**
     * Private to this handler; Success carries the tracking id that resolveStatus writes to
     * feedEntity.
     */
    private sealed class VerificationState {
        object NotPerformed : VerificationState() {
            override fun toString(): String {
                return "NotPerformed"
            }
        }

        object InProgress : VerificationState() {
            override fun toString(): String {
                return "InProgress"
            }
        }

        data class Success(val trackingId: String) : VerificationState()
        data class Error(val throwable: Throwable) : VerificationState()
    }
}
