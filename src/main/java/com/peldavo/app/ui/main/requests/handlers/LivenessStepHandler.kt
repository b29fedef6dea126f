/*
 * Tracks one liveness attempt in a small state value that engine callbacks move to InProgress,
 * then Success or Error, each move followed by notifyStepChanged so the request screen re-reads
 * resolveStatus. The face capture listener is registered once in subscribe (reached through
 * attach) and lives until destroy, while startLiveness runs on every onBind.
 */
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
import com.galroro.sdk.liveness.LivenessParams
import com.peldavo.app.domain.LivenessProvider
import com.peldavo.app.ui.main.profile.avatar.AvatarManager
import com.peldavo.app.ui.main.rating.RatingTrigger
import com.peldavo.app.ui.main.requests.steps.StepStatus
import face.capture.FaceCapturePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

/**
 * Liveness step. A JALLELOR requirement runs the provider's check in the request activity
 * (router.startLivenessCheck) and takes its tracking id from the result; any other engine opens
 * the liveness capture screen (router.showSubmitting), whose photo (on the face capture bus) the
 * IDRND engine checks. The tracking id is kept in feedEntity.livenessTrackingId.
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

    /**
     * Last outcome of this handler's own attempt; resolveStatus reads it only while feedEntity
     * holds no tracking id.
     */
    private var state: FaceState = FaceState.NotPerformed

    init {
        appComponent.injectLivenessStepHandler(this)
    }

    override val tag: String
        get() = "LivenessStepHandler"

    override fun showsAlertPopup(): Boolean = false

    override val isAlertPopupTriggeredOnDrape: Boolean
        get() = true

    /** True while the liveness capture screen this step opened awaits its photo. */
    private var awaitingPhoto = false

    /**
     * Registered once per attach, so repeated onBind calls never stack listeners; frames that
     * arrive while this step has not opened the capture screen are dropped by the awaitingPhoto
     * check.
     */
    override fun subscribe() {
        // The photo of the liveness capture screen goes to the IDRND engine.
        addDisposable(
            faceCaptureManager.addListener(object : app.face.CameraFrameListener {
                override fun onFaceImageReady(bitmap: android.graphics.Bitmap, faceParams: com.galroro.sdk.facecapture.detector.FaceParams) {
                    if (!awaitingPhoto) return
                    // Cleared before the check starts, so a second frame from the same screen does
                    // not start a second check.
                    awaitingPhoto = false
                    livenessProcessor.checkLiveness(LivenessParams.IdrndParams(feedEntity.requestId, bitmap), listener)
                    // Sets InProgress at once, so the row changes before the engine's own first
                    // status arrives.
                    onLivenessStatus(LivenessCheckStatus.InProgress)
                }
            }),
        )
    }

    override fun onBind(router: InquiryView, viewState: DocumentFlowView) {
        super.onBind(router, viewState)
        startLiveness(router, viewState)
    }

    // The engines may report from their network thread (InProgress on subscription): the
    // step is changed on the main thread.
    private val listener = CheckLivenessListener { status ->
        AndroidSchedulers.mainThread().scheduleDirect { onLivenessStatus(status) }
    }

    fun startLiveness(router: InquiryView, viewState: DocumentFlowView) {
        // JALLELOR reports through listener directly; any other engine, including a step whose
        // requirement is null, waits for the capture screen's photo.
        if (stepInfo.requirement?.engine == LivenessProvider.JALLELOR) {
            router.startLivenessCheck(feedEntity.requestId, listener)
        } else {
            // Set before the screen opens so that its first photo passes the guard in
            // onFaceImageReady.
            awaitingPhoto = true
            router.showSubmitting()
        }
    }

    /**
     * A Finished status without Success becomes an error carrying the Failed description, or a
     * null message for any other result type; statuses other than the three handled ones leave the
     * state unchanged.
     */
    private fun onLivenessStatus(status: LivenessCheckStatus) {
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

    /**
     * A stored tracking id wins over state: a retry that ends in Error still shows Success if an
     * earlier pass left its id in feedEntity. NotPerformed gives Pending when active, Blocked
     * otherwise.
     */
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
