/*
 * Shows the camera screen for face capture with a document liveness check and connects it to a
 * Moxy presenter. newInstance puts the analytics context into the arguments, and createPresenter
 * reads it back. setupOverlay hands the preview and overlay views to the base camera fragment;
 * setFaceDetector then builds a face processor on that overlay, with the presenter as its
 * interactor, and attaches it to the detector. The presenter drives the view methods, which show
 * or hide the countdown and prompt texts, and passes finished files up to the host activity.
 */
package com.galroro.facecapture.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.galroro.baseui.analytics.AnalyticsContext
import com.galroro.camera.CameraSourcePreview
import com.galroro.camera.GraphicOverlay
import com.galroro.camera.ui.BaseCameraFragment
import com.galroro.camera.ui.BaseDetectionFragmentPresenter
import com.galroro.entity.logger.Logger2
import com.calrilin.R
import com.galroro.facecapture.detector.FaceDetectionProcessor
import com.galroro.facecapture.detector.FaceDetector
import com.galroro.facecapture.di.AppComponentHolder
import java.io.File
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class FaceWithDocLivenessFragment : BaseCameraFragment(), FaceWithDocLivenessView {

    companion object {
        /**
         * createPresenter reads this argument with !!, so a fragment created without newInstance
         * throws when its presenter is made.
         */
        fun newInstance(analyticsContext: AnalyticsContext) =
            FaceWithDocLivenessFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        "extra.analytics_context",
                        analyticsContext
                    )
                }
            }
    }

    /**
     * Moxy sets this field from createPresenter.
     */
    @InjectPresenter
    lateinit var presenter: FaceWithDocLivenessFragmentPresenter

    override val logger: Logger2
            by lazy { AppComponentHolder.component.logger }
    /**
     * Stays null until setFaceDetector finds an overlay; while it is null, onResume has no
     * processor to resume.
     */
    private var detector: FaceDetectionProcessor? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_face_with_doc_liveness, container, false)
    }

    override fun setupOverlay() {
        // Needs the view to exist: with a null view the casts to these non-null types throw.
        val graphicOverlay: GraphicOverlay = view?.findViewById<View>(R.id.graphicOverlay) as GraphicOverlay
        val cameraPreview: CameraSourcePreview = view?.findViewById<View>(R.id.cameraPreview) as CameraSourcePreview
        Log.v(
            "FaceCaptureFragment",
            "setup overlay graphicOverlay=$graphicOverlay cameraPreview=$cameraPreview"
        )
        bindOverlay(cameraPreview, graphicOverlay)
    }

    override fun setFaceDetector(faceDetector: FaceDetector) {
        // A processor is built only when an overlay is present; if none is, any processor from an
        // earlier call is attached again.
        graphicOverlay?.let {
            detector = FaceDetectionProcessor(
                graphicOverlay = it,
                faceAreaView = requireView().findViewById<ImageView>(R.id.imageFaceArea),
                interactor = presenter
            ).apply {
                // New processors start with detection turned off.
                setDetecting(false)
            }
        }
        detector?.let { faceDetector.setProcessor(it) }
    }

    override fun onResume() {
        super.onResume()
        detector?.resume()
    }

    override fun getDetectionPresenter(): BaseDetectionFragmentPresenter {
        return getFacePresenter()
    }

    /**
     * The file reaches the activity only when it implements FileListener; otherwise it is dropped
     * without notice.
     */
    override fun onFileReady(file: File) {
        val activity = activity
        if (activity is FileListener) {
            activity.onFileReady(file)
        }
    }

    override fun getFacePresenter(): FaceWithDocLivenessFragmentPresenter {
        return presenter
    }

    /**
     * Shows the countdown and the face prompt and hides the face search text.
     */
    override fun showCountdown() {
        requireView().findViewById<TextView>(R.id.countDownTimeText).isVisible = true
        requireView().findViewById<TextView>(R.id.showYourFaceText).isVisible = true
        requireView().findViewById<TextView>(R.id.searchFaceText).isGone = true
    }

    override fun finish() {
        activity?.finish()
    }

    override fun hideRecordingTimer() {
        requireView().findViewById<TextView>(R.id.countDownTimeText).isGone = true
    }

    /**
     * Switches the screen to its recording state: it shows the recording layout and search text
     * and hides the prompt and countdown, which is the opposite of showCountdown.
     */
    fun onRecordingStarted() {
        presenter.requestRecording()
        requireView().findViewById<LinearLayout>(R.id.recordingStateLayout).isVisible = true
        requireView().findViewById<TextView>(R.id.searchFaceText).isVisible = true
        requireView().findViewById<TextView>(R.id.showYourFaceText).isGone = true
        requireView().findViewById<TextView>(R.id.countDownTimeText).isGone = true
    }

    @ProvidePresenter
    protected fun createPresenter(): FaceWithDocLivenessFragmentPresenter {
        return FaceWithDocLivenessFragmentPresenter(
            AppComponentHolder.component.application,
            AppComponentHolder.component.analyticsErrorLogger,
            logger,
            AppComponentHolder.component.appLockStateManager,
            AppComponentHolder.component.analyticsHelper,
            requireArguments().getParcelable("extra.analytics_context")!!
        )
    }

    /**
     * Host activities implement this to receive files from onFileReady.
     */
    interface FileListener {
        fun onFileReady(file: File)
    }
}
