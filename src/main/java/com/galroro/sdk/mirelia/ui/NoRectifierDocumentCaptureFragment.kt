/*
 * Runs a document camera capture screen on top of BaseDetectionFragment. onViewCreated sets up the
 * camera preview and wires the buttons: the capture button and the leading icon both go through
 * consumeBackPress, which triggers a capture, the switch button reports the raw orientation, and
 * the info button asks for contact support. The presenter is built by Moxy in providePresenter
 * from DocumentManager.component and the argument's analytics context, and it drives the view
 * through the HintPopupView callbacks. The binding and the hint popup are kept in fields that tie
 * them to the current view.
 */
package com.galroro.sdk.mirelia.ui

import android.hardware.Camera
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.view.isVisible
import app.mirelia.ui.HintPopupView
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.camera.CameraSourcePreview
import com.galroro.sdk.camera.ui.BaseDetectionFragmentPresenter
import com.galroro.sdk.entity.logger.Logger
import app.binding.CameraScanBinding
import app.camera.ui.BaseDetectionFragment
import app.documents3.DocumentManager
import com.calrilin.R
import ui.feedback.FeedbackHandler
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import app.ui.widget.PopupUtils.showAbove

class NoRectifierDocumentCaptureFragment : BaseDetectionFragment<HintPopupView, NoRectifierDocumentCaptureFragmentPresenter>(), HintPopupView {
    companion object {
        fun newInstance(analyticsContext: AnalyticsContext): NoRectifierDocumentCaptureFragment {
            return NoRectifierDocumentCaptureFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("extra.analytics_context", analyticsContext)
                }
            }
        }
    }

    @InjectPresenter
    lateinit var mireLiaPresenter: NoRectifierDocumentCaptureFragmentPresenter

    private var binding: CameraScanBinding? = null
    /**
     * Holds the most recent popup so that dismissHintPopup can close it; it stays null until
     * showHintPopup finds an overlay binding, and a second show replaces the reference.
     */
    private var hintPopup: PopupWindow? = null
    /**
     * Lazy, so the component is only asked for a logger on first use, which can happen in
     * providePresenter.
     */
    override val logger: Logger by lazy { DocumentManager.component.logger() }

    /**
     * Both accessors return the same Moxy-injected instance.
     */
    override fun getPresenter(): NoRectifierDocumentCaptureFragmentPresenter = createPresenter()

    /**
     * Every call triggers a capture before the base back-press handling. So the capture button and the
     * leading icon both capture through here, and any caller using this as a plain check captures
     * too.
     */
    override fun consumeBackPress(): Boolean {
        mireLiaPresenter.triggerCapture()
        return super.consumeBackPress()
    }

    override fun createPresenter(): NoRectifierDocumentCaptureFragmentPresenter {
        return mireLiaPresenter
    }

    @ProvidePresenter
    fun providePresenter(): NoRectifierDocumentCaptureFragmentPresenter {
        val component = DocumentManager.component
        // The !! throws if the fragment was created without the argument that newInstance puts in.
        val analyticsContext = requireArguments().getParcelable<AnalyticsContext>("extra.analytics_context")!!
        return NoRectifierDocumentCaptureFragmentPresenter(
            component.documentCaptureManager(),
            component.preferences(),
            component.feedbackHandler(),
            component.application(),
            component.analyticsError(),
            logger,
            component.appLockStateManager(),
            component.analyticsScreenInteractor(),
            analyticsContext,
        )
    }

    override fun showHintPopup() {
        // The offset is read in pixels before the binding is checked, then passed to showAbove
        // after the 0.
        val popupOffset = resources.getDimensionPixelOffset(R.dimen.hintPopupOffset)
        binding?.overlayBinding?.let {
            val infoButton = it.infoButton
            hintPopup = showAbove(
                infoButton,
                getString(R.string.captureHintText),
                0,
                popupOffset,
                null,
                null,
            ) {
                // The popup's dismiss callback goes to the presenter instead of changing any state
                // here.
                mireLiaPresenter.dismissHint()
            }
        }
    }

    override fun dismissHintPopup() {
        // Does nothing if no popup has been shown yet.
        hintPopup?.dismiss()
    }

    override fun contactSupport(contactSupportManager: FeedbackHandler) {
        // If the fragment is detached, no prompt is shown.
        activity?.let { contactSupportManager.showFeedbackPrompt(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return CameraScanBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        clearMessage(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
        // The preview is found by id rather than through the binding, and the cast throws if that
        // view is not a CameraSourcePreview.
        setUp(view.findViewById<View>(app.documents3.IdRes.camera_preview) as CameraSourcePreview, null, true)

        binding?.let {
            // Each tap captures and then runs the base back-press handling, as described on
            // consumeBackPress.
            it.captureButton.setOnClickListener { consumeBackPress() }
            it.switchButton.setOnClickListener {
                // Passes the base class's orientation helper reading at the moment of the tap.
                mireLiaPresenter.onOrientationChanged(orientationHelper.rawOrientation)
            }
        }

        binding?.overlayBinding?.let {
            it.titleText.setText(R.string.actionText)
            it.leadingIcon.setOnClickListener { consumeBackPress() }
            it.infoButton.isVisible = true
            // Here the info button opens contact support; the hint popup is only anchored to it.
            it.infoButton.setOnClickListener { mireLiaPresenter.showContactSupport() }
        }
    }

    override fun stopCamera() {
        // cameraSourcePreview comes from the base class; if it is null, nothing is stopped.
        cameraSourcePreview?.stopCamera()
    }
}
