package com.peldavo.app.ui.main.requests.handlers

import app.appregistration.AppRegistrationManager
import app.capture.ui2.DocumentFlowView
import app.capture.ui2.InquiryView
import app.di.AppComponent
import app.facecapture.FaceCaptureModule
import app.injection5.HandlerCallbacks
import app.request.steps.StepInfo
import com.galroro.sdk.liveness.CheckLivenessListener
import com.galroro.sdk.liveness.ILivenessProcessor
import com.galroro.sdk.liveness.LivenessCheckResult
import com.galroro.sdk.liveness.LivenessCheckStatus
import com.peldavo.app.domain.LivenessProvider
import com.peldavo.app.ui.main.profile.avatar.AvatarManager
import com.peldavo.app.ui.main.rating.RatingTrigger
import com.peldavo.app.ui.main.requests.steps.StepStatus
import face.capture.FaceCapturePresenter
import javax.inject.Inject

/**
 * Liveness step. A JALLELOR requirement runs the provider's check in the request activity
 * (router.startLivenessCheck) and takes its tracking id from the result; any other engine opens
 * the liveness capture screen (router.showSubmitting), whose result comes back on the face
 * processing bus of the face capture module. The tracking id is kept in feedEntity.livenessTrackingId.
 */
class LivenessStepHandler(
    appComponent: AppComponent,
    stepInfo: StepInfo,
    handlerCallbacks: HandlerCallbacks,
    isCancellable: Boolean,
) : BaseStepHandler<StepInfo>(stepInfo, handlerCallbacks, isCancellable) {

    @Inject
    lateinit var avatarManager: AvatarManager
    @Inject
    lateinit var faceCapture: FaceCaptureModule
    @Inject
    lateinit var faceCaptureManager: FaceCapturePresenter
    @Inject
    lateinit var livenessProcessor: ILivenessProcessor
    @Inject
    lateinit var ratingTrigger: RatingTrigger
    @Inject
    lateinit var registrationManager: AppRegistrationManager

    private var state: FaceState = FaceState.NotPerformed

    init {
        appComponent.injectLivenessStepHandler(this)
    }

    override val tag: String
        get() = "LivenessStepHandler"

    override fun showsAlertPopup(): Boolean = false

    override val isAlertPopupTriggeredOnDrape: Boolean
        get() = true

    override fun subscribe() {
        addDisposable(
            faceCapture.faceCaptureRegistry.addListener(object : app.face.FaceListenerAdapter() {
                override fun onWarning(trackingId: String) {
                    onLivenessPassed(trackingId)
                }

                override fun onError(trackingId: String, exception: com.galroro.sdk.facecapture.manager.FaceErrorException) {
                    onLivenessFailed(exception)
                }

                override fun onCaptureCancelled() {
                    if (state == FaceState.InProgress) {
                        state = FaceState.NotPerformed
                        notifyStepChanged()
                    }
                }
            }),
        )
    }

    override fun onBind(router: InquiryView, viewState: DocumentFlowView) {
        super.onBind(router, viewState)
        startLiveness(router, viewState)
    }

    fun startLiveness(router: InquiryView, viewState: DocumentFlowView) {
        if (stepInfo.requirement?.engine == LivenessProvider.JALLELOR) {
            router.startLivenessCheck(feedEntity.requestId, CheckLivenessListener { status ->
                when (status) {
                    is LivenessCheckStatus.InProgress -> {
                        state = FaceState.InProgress
                        notifyStepChanged()
                    }
                    is LivenessCheckStatus.Finished -> when (val result = status.result) {
                        is LivenessCheckResult.Success -> onLivenessPassed(result.trackingId)
                        else -> onLivenessFailed(IllegalStateException((result as? LivenessCheckResult.Failed)?.description))
                    }
                    is LivenessCheckStatus.Error -> onLivenessFailed(status.error)
                    else -> {}
                }
            })
        } else {
            router.showSubmitting()
        }
    }

    private fun onLivenessPassed(trackingId: String) {
        feedEntity.livenessTrackingId = trackingId
        state = FaceState.Success
        notifyStepChanged()
    }

    private fun onLivenessFailed(error: Throwable) {
        ratingTrigger.notifyFaceError()
        state = FaceState.Error(error)
        notifyStepChanged()
    }

    override fun resolveStatus(active: Boolean): StepStatus {
        if (feedEntity.livenessTrackingId != null) return StepStatus.Success
        return when (state) {
            FaceState.NotPerformed -> statusFor(active)
            FaceState.InProgress -> StepStatus.InProgress
            FaceState.Success -> StepStatus.Success
            is FaceState.Error -> StepStatus.Alert
        }
    }
}
