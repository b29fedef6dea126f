/*
 * Runs the screen that records a short front-camera video and hands the finished file to the host
 * activity. Moxy builds the presenter through providePresenter, using the analytics context that
 * newInstance stored in the arguments. The presenter then drives the screen through RecordView
 * callbacks: initFaceTracker connects a FaceTracker to the frame analyzer, showCaptureState asks
 * for a recording, onRecordStarted and stopRecordingChrono switch the layouts, and onVideoRecorded
 * delivers the file. viewBinding is set only between onCreateView and onDestroyView, so every view
 * callback does nothing to the layouts while it is null.
 */
package com.galroro.sdk.facecapture.ui

import android.os.Bundle
import android.util.Log
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.camera.ui.BaseDetectionFragment
import app.face.FaceTracker
import app.face.FrameAnalyzer
import app.face2.RecordView
import app.facecapture.FaceViewIds
import app.sdk.FolioSdk
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.camera.CameraSourcePreview
import com.galroro.sdk.camera.GraphicOverlay
import com.galroro.sdk.camera.ui.BaseDetectionFragmentPresenter
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.facecapture.databinding.FaceWithDocLivenessBinding
import java.io.File
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class FaceWithDocLivenessFragment : BaseDetectionFragment<RecordView, FaceWithDocLivenessFragmentPresenter>(), RecordView {

    /**
     * The host activity implements this to receive the video; if it does not, onVideoRecorded
     * drops the file without any error.
     */
    interface OnVideoFileListener {
        fun onVideoFileSaved(file: File)
    }

    override fun onVideoRecorded(file: File) {
        (activity as? OnVideoFileListener)?.onVideoFileSaved(file)
    }

    companion object {
        /**
         * Create the fragment through this factory, because providePresenter reads the same key
         * with !! and requireArguments, so missing arguments or a missing key throw.
         */
        fun newInstance(analyticsContext: AnalyticsContext) =
            FaceWithDocLivenessFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("extra.analytics_context", analyticsContext)
                }
            }
    }

    /**
     * The SDK component is looked up when the logger is first read, not when the fragment is
     * constructed.
     */
    private val loggerLazy by lazy { FolioSdk.component.logger }

    override val logger: Logger get() = loggerLazy

    /**
     * Both getters return the injected field, so neither may be called before Moxy binds it;
     * reading the lateinit field earlier throws UninitializedPropertyAccessException.
     */
    override fun getPresenter(): FaceWithDocLivenessFragmentPresenter = createPresenter()

    override fun createPresenter(): FaceWithDocLivenessFragmentPresenter = presenter

    @InjectPresenter
    @get:JvmName("getPresenterField")
    lateinit var presenter: FaceWithDocLivenessFragmentPresenter

    /**
     * Moxy calls this through the presenters binder; with(FolioSdk.component) resolves the
     * unqualified arguments on the component, and the logger is qualified so that the fragment's
     * property is used.
     */
    @ProvidePresenter
    fun providePresenter(): FaceWithDocLivenessFragmentPresenter {
        return with(FolioSdk.component) {
            FaceWithDocLivenessFragmentPresenter(
                application,
                analyticsError,
                this@FaceWithDocLivenessFragment.logger,
                appLockStateManager,
                analyticsScreenInteractor,
                requireArguments().getParcelable("extra.analytics_context")!!
            )
        }
    }

    private var viewBinding: FaceWithDocLivenessBinding? = null
    /**
     * Assigned only by initFaceTracker, and only when both the binding and the base class
     * graphicOverlay exist.
     */
    private var faceProcessor: FaceTracker? = null

    override fun navigateBack() {
        activity?.finish()
    }

    /**
     * The presenter calls setupCameraGraphicsOverlay before this, so graphicOverlay can be ready.
     * If the tracker cannot be built now, a tracker left from an earlier call is still attached by
     * the last line, and if there is none the analyzer's listener is left unchanged.
     */
    override fun initFaceTracker(frameAnalyzer: FrameAnalyzer) {
        viewBinding?.let {
            graphicOverlay?.let { graphicOverlay ->
                faceProcessor = FaceTracker(
                    graphicOverlay,
                    it.imageFaceArea,
                    presenter,
                    Size(requireActivity().windowManager.defaultDisplay.width, requireActivity().windowManager.defaultDisplay.height), // TODO Is it required on this screen at all?
                ).apply {
                    drawOverlay = false
                }
            }
        }
        faceProcessor?.let { frameAnalyzer.listener = it }
    }

    override fun stopRecordingChrono() {
        countdownView?.visibility = View.GONE
    }

    /**
     * Runs only after the camera reports that recording has begun, so the recording layout never
     * appears before the camera is actually recording.
     */
    override fun onRecordStarted() {
        viewBinding?.let { b ->
            countdownView?.visibility = View.VISIBLE
            b.recordButton.visibility = View.GONE
            b.recordingLayout.visibility = View.VISIBLE
        }
    }

    /**
     * The request is sent even when the view is gone. Recording itself starts later, on the
     * presenter's next onNoFace callback.
     */
    fun showCaptureState() {
        with(presenter) {
            requestRecording()
        }
        viewBinding?.let { b ->
            b.captureLayout.setVisibility(View.VISIBLE)
            b.recordButton.visibility = View.VISIBLE
            b.recordingLayout.visibility = View.GONE
            countdownView?.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FaceWithDocLivenessBinding.inflate(inflater, container, false)
            .also { viewBinding = it }
            .root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    /**
     * Each time the fragment resumes, any tracker from an earlier initFaceTracker call is stopped;
     * while faceProcessor is null this does nothing.
     */
    override fun onResume() {
        super.onResume()
        faceProcessor?.stop()
    }

    /**
     * The casts are to non-null types, so this throws if the fragment has no view yet or if either
     * id is missing from the layout.
     */
    override fun setupCameraGraphicsOverlay() {
        //TODO Sync with using in FaceCaptureFragment
        val graphicOverlay = view?.findViewById<View>(FaceViewIds.graphicOverlay) as GraphicOverlay
        val preview = view?.findViewById<View>(FaceViewIds.cameraPreview) as CameraSourcePreview
        Log.v("FaceCaptureFragment", "setup overlay graphicOverlay=${graphicOverlay} cameraPreview=${preview}")
        setUp(preview, graphicOverlay)
    }
}
