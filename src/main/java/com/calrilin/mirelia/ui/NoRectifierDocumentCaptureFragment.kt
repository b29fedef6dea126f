package com.calrilin.mirelia.ui

import android.hardware.Camera
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.galroro.baseui.analytics.AnalyticsContext
import com.galroro.baseui.view.PopupUtils
import com.galroro.sdk.camera.CameraSourcePreview
import com.galroro.camera.support.ContactSupportManager
import com.galroro.camera.ui.BaseCameraFragment
import com.galroro.camera.ui.BaseDetectionFragmentPresenter
import com.galroro.entity.logger.Logger2
import com.calrilin.mirelia.di.AppComponentHolder
import com.calrilin.R
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

internal class NoRectifierDocumentCaptureFragment : BaseCameraFragment(), DocumentCaptureView3 {

    companion object {
        fun newInstance(analyticsContext: AnalyticsContext) = NoRectifierDocumentCaptureFragment().apply {
            arguments = Bundle().apply {
                putParcelable("extra.analytics_context", analyticsContext)
            }
        }
    }

    /**
     * Lazy, so the component is first read when the logger is used, at the latest when
     * createPresenter passes it on.
     */
    override val logger: Logger2 by lazy { AppComponentHolder.component().logger() }

    @InjectPresenter
    lateinit var mireLiaPresenter: NoRectifierDocumentCaptureFragmentPresenter

    private var infoPopup: PopupWindow? = null

    override val presenter get() = mireLiaPresenter

    /**
     * requireArguments throws if there are no arguments, and !! throws if the context is absent.
     * Create this fragment through newInstance.
     */
    @ProvidePresenter
    fun createPresenter() = AppComponentHolder.run {
        NoRectifierDocumentCaptureFragmentPresenter(
            component().documentCaptureManager(),
            component().preferences(),
            component().contactSupportManager(),
            component().application(),
            component().analyticsErrorLogger(),
            logger,
            component().appLockStateManager(),
            component().analyticsHelper(),
            requireArguments().getParcelable("extra.analytics_context")!!
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_document_capture, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
        val cameraSourcePreview = view.findViewById<View>(R.id.cameraPreview) as CameraSourcePreview
        startPreview(cameraSourcePreview, null)
        // Both back controls go through handleBackPress, so the capture manager is released
        // whichever one is used.
        view.findViewById<Button>(R.id.secondaryButton).setOnClickListener { handleBackPress() }
        // The rotation is read from the camera source at click time, not when the view is created.
        view.findViewById<ImageButton>(R.id.rotateButton).setOnClickListener {  mireLiaPresenter.onDisplayRotationChanged(cameraSource().rotation()) }
        view.findViewById<TextView>(R.id.titleText).setText(R.string.document_capture_title)
        view.findViewById<ImageView>(R.id.backButton).setOnClickListener { handleBackPress() }
        view.findViewById<ImageView>(R.id.infoButton).visibility = View.VISIBLE
        view.findViewById<ImageView>(R.id.infoButton).setOnClickListener { mireLiaPresenter.onContactSupportRequested() }
    }

    /**
     * Does nothing when there is no preview.
     */
    override fun stopPreview() {
        cameraPreviewView?.stopCamera()
    }

    fun getDetectionPresenter(): BaseDetectionFragmentPresenter<*> = presenter

    /**
     * Anchored to the info button with no horizontal offset and the dimen as vertical offset. The
     * returned window is kept so dismissHintPopup can close it, and its dismiss callback notifies
     * the presenter.
     */
    override fun showHintPopup() {
        val dimen = resources.getDimensionPixelOffset(R.dimen.hint_popup_offset)
        val infoView = requireView().findViewById<ImageView>(R.id.infoButton)
        val text = getString(R.string.capture_hint_text)
        infoPopup = PopupUtils.showPopupArrowTop(
            infoView,
            text,
            0,
            dimen,
            showDelay = null,
            dismissDelay = null
        ) { mireLiaPresenter.onDismissHint() }
    }

    /**
     * Does nothing if the hint was never shown.
     */
    override fun dismissHintPopup() {
        infoPopup?.dismiss()
    }

    /**
     * Skipped when the fragment is not attached to an activity.
     */
    override fun openContactSupport(contactSupportManager: ContactSupportManager) {
        activity?.let { contactSupportManager.openContactSupport(it) }
    }


    /**
     * The capture manager is released before the base handling runs, whatever that handling
     * returns.
     */
    override fun handleBackPress(): Boolean {
        mireLiaPresenter.releaseCaptureManager()
        return super.handleBackPress()
    }
}
