/*
 * Runs the face-capture camera screen. It reads its options from the arguments that newInstance
 * sets, builds the presenter from FaceCaptureModule.component, and then acts as the SelfieView
 * that the presenter drives. Presenter calls switch the timer, face guide, countdown and skip
 * widgets, and they open modal dialogs. showDialog keeps at most one tracked dialog, and each
 * dialog's dismiss listener reports declineCapture unless a confirming button cleared it first.
 * Light-sensor readings and the bound screen-capture service go to the presenter, and the sensor
 * listener is registered only between onStart and onStop.
 */
package com.galroro.sdk.facecapture.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.IBinder
import android.os.SystemClock
import android.text.Html
import android.util.Size
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.camera.view.PreviewView
import app.camera.ui.BaseCameraFragment
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.camera.GraphicOverlay
import com.galroro.sdk.camera.ui.BaseCameraPresenter
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.facecapture.screencrecording.DisplayCaptureManagerService
import com.calrilin.databinding.FaceCaptureBinding
import app.face.FaceTracker
import app.face.FrameAnalyzer
import app.facecapture.FaceCaptureModule
import com.calrilin.R
import ui.feedback.FeedbackHandler
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import app.screenrecord.CameraConfig
import app.screenrecord.ProjectionPermission
import app.face2.SelfieView

/**
 * Implements SelfieView itself, so every view command the presenter issues lands on one of the
 * overrides below.
 */
class FaceCaptureFragment : BaseCameraFragment<SelfieView, FaceCaptureFragmentPresenter>(), SelfieView {

    /**
     * Filled by the presenters binder with the object createPresenter returns, so the sensor
     * listener and service callbacks can only reach it after Moxy has bound it.
     */
    @InjectPresenter
    lateinit var faceCapturePresenter: FaceCaptureFragmentPresenter

    @ProvidePresenter
    override fun createPresenter(): FaceCaptureFragmentPresenter {
        // Arguments come from newInstance. requireArguments throws if the fragment was built
        // without them, and the !! on the analytics context throws if that key is missing.
        val showBack = requireArguments().getBoolean(EXTRA_SHOW_BACK, false)
        // Every dependency except the logger is read from this component, so the module must be
        // set up before the presenter is created.
        val component = FaceCaptureModule.component
        return FaceCaptureFragmentPresenter(showBack,
                component.application,
                component.reporter,
                component.preferences,
                component.feedbackHandler,
                component.tracker,
                component.client,
                component.versionInfo,
                component.buildInfo,
                component.config,
                logger,
                component.extra,
                component.session,
                requireArguments().getParcelable<AnalyticsContext>(EXTRA_ANALYTICS_CONTEXT)!!,
                requireArguments().getBoolean(EXTRA_IS_REGISTRATION, false)
            )
    }

    /**
     * Lazy, so FaceCaptureModule.component is only read the first time the logger is used.
     */
    private val loggerLazy = lazy { FaceCaptureModule.component.logger }

    /**
     * Reads through the lazy holder, so the base class and this fragment share the component's one
     * logger.
     */
    override val logger: Logger
        get() = loggerLazy.value

    private lateinit var binding: FaceCaptureBinding
    /**
     * Built only by initFaceTracker once an overlay exists; onResume stops it, and null-safe calls
     * skip it while it is unset.
     */
    private var faceAreaProcessor: FaceTracker? = null
    private var graphicOverlay: GraphicOverlay? = null
    /**
     * Looked up by id in onViewCreated rather than through the binding; the null-safe writes below
     * do nothing before then.
     */
    private var countdownView: TextView? = null
    private var messageView: View? = null

    /**
     * Passes the bound service's recorder to the presenter; a binder of any other type yields
     * null, the same as after a disconnect.
     */
    private val displayCaptureConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            val binder = service as? DisplayCaptureManagerService.ServiceBinder
            faceCapturePresenter.setRecorder(binder?.displayCaptureService)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            faceCapturePresenter.setRecorder(null)
        }
    }

    /**
     * Set by initLightSensor; the registration in onStart and the removal in onStop both depend on
     * these three fields.
     */
    private var sensorManager: SensorManager? = null
    private var lightListener: SensorEventListener? = null
    private var lightSensor: Sensor? = null
    /**
     * The one dialog opened through showDialog; showError dismisses and clears it before a new one
     * is shown.
     */
    private var dialog: AlertDialog? = null

    /**
     * Both accessors return the injected presenter.
     */
    override fun getPresenter(): FaceCaptureFragmentPresenter {
        return getCameraPresenter()
    }

    fun getCameraPresenter(): FaceCaptureFragmentPresenter {
        return faceCapturePresenter
    }

    override fun getPreviewView(): PreviewView {
        return binding.cameraPreview
    }


    @SuppressLint("InflateParams")
    override fun hideCapturing() {
        context?.also {
            // Inflated with a null parent because the dialog supplies its own container, which is
            // why the lint warning is suppressed.
            val view = LayoutInflater.from(it).inflate(R.layout.email_dialog, null)
            val emailInput = view.findViewById<View>(R.id.email_input) as EditText

            // Not cancelable, so back press and outside touches leave it open. The dismiss
            // listener runs on every dismissal except after the positive button with an e-mail, which
            // clears it first, so an empty e-mail, the negative button and a replacement by showError end
            // in declineCapture and a toast.
            AlertDialog.Builder(it)
                    .setTitle(R.string.email_title)
                    .setMessage(R.string.email_message)
                    .setView(view)
                    .setCancelable(false)
                    .setPositiveButton(R.string.dialog_next) { di, which -> onEmailSubmitted(emailInput, di, which) }
                    .setNegativeButton(R.string.dialog_continue, this::cancelEmailDialog)
                    .setOnDismissListener(this::onEmailDismissed)
                    .create()
                    .also { alertDialog -> showDialog(alertDialog) }
        }
    }

    /**
     * Retry clears the dismiss listener before it requests screen capture. Support dismisses with
     * the listener still attached, so declineCapture and the toast run along with
     * showContactSupport. The negative button cancels, which also ends in onErrorDismissed.
     */
    override fun showCamera() {
        context?.also {
            AlertDialog.Builder(it)
                    .setTitle(R.string.permissions_error)
                    .setMessage(R.string.permission_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.permission_retry) { di, which -> onPermissionRetry(di, which) }
                    .setNeutralButton(R.string.dialog_support) { di, which -> onErrorConfirmed(di, which) }
                    .setNegativeButton(R.string.dialog_continue, this::dismissDialog)
                    .setOnDismissListener { di -> onErrorDismissed(di) }
                    .create()
                    .also { alertDialog -> showDialog(alertDialog) }
        }
    }

    /**
     * The positive button clears the dismiss listener and requests screen capture. Cancelling
     * through the negative button runs onDialogDismissed, which declines the capture but shows no
     * toast.
     */
    override fun showCapturing() {
        context?.also {
            AlertDialog.Builder(it)
                    .setTitle(R.string.app_lock_error_title)
                    .setMessage(R.string.selfie_retry_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.dialog_retry) { di, which -> onRetryConfirmed(di, which) }
                    .setNegativeButton(R.string.selfie_retry_cancel, this::cancelDialog)
                    .setOnDismissListener { di -> onDialogDismissed(di) }
                    .create()
                    .also { alertDialog -> showDialog(alertDialog) }
        }
    }

    /**
     * Stops and hides the timer that showResult starts.
     */
    override fun showRetry() {
        binding.timer.stop()
        binding.timer.visibility = View.GONE
    }

    override fun showResult() {
        val chronometer = binding.timer
        // Setting the base to now makes the chronometer count up from zero, so five seconds after
        // this call it reads 0:05.
        chronometer.base = SystemClock.elapsedRealtime()
        chronometer.start()
        binding.timer.visibility = View.VISIBLE
    }

    override fun hideResult() {
        showInformation(R.string.selfie_your_security_is_our_top_priority,
            R.drawable.ic_illustration_selfie, null)
    }

    override fun changeSkipButtonText() {
        binding.closeButton.text = getString(R.string.dialog_continue)
    }

    /**
     * Finds the sensor and builds a listener but does not register it; onStart does the
     * registering, so a call made after onStart takes effect only at the next start.
     */
    override fun initLightSensor() {
        sensorManager = context?.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        lightSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_LIGHT)
        lightSensor?.let { sensor ->
            val maxRange: Float = sensor.maximumRange
            lightListener = object : SensorEventListener {
                override fun onSensorChanged(sensorEvent: SensorEvent) {
                    try {
                        // For TYPE_LIGHT, values[0] is the ambient level in lux. Any exception the
                        // presenter throws is logged as non-fatal and not allowed to escape the
                        // sensor callback.
                        faceCapturePresenter.updateLuminosityScale(sensorEvent.values[0], maxRange, sensorEvent.accuracy)
                    } catch (ex: Exception){
                        faceCapturePresenter.logNonFatal(ex)
                    }
                }

                override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
                    //Not used
                }
            }
            // Reached only when a sensor exists, so the luminosity state is reset before readings
            // start.
            faceCapturePresenter.resetLuminosity()
        } ?: run {
            logger.d(TAG, "The device has no light sensor")
        }
    }


    /**
     * Handles only the request that startIntent launched; results under any other code are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CAPTURE_REQUEST_CODE) {
            activity?.also { activity ->
                if (data == null) {
                    logger.e(TAG, "Intent must not be null for screen recording")
                } else {
                    // Passes the result code and intent, together with the activity's default
                    // display, to the presenter.
                    faceCapturePresenter.onDisplayPermission(getDefaultDisplay(activity),
                        ProjectionPermission(resultCode, data))
                }
            } ?: logger.e(TAG, "Activity required to get a display")
        }
    }

    override fun bindScreenCaptureManager() {
        // Binds through the activity, and requireActivity throws when the fragment is detached;
        // the connection callbacks then hand the recorder to the presenter.
        DisplayCaptureManagerService.bindService(requireActivity(), displayCaptureConnection)
    }
    
    override fun unbindScreenCaptureManager() {
        // Skipped when detached. unbindService throws IllegalArgumentException for a connection
        // that is not bound, so this call must follow bindScreenCaptureManager.
        context?.also {
            it.unbindService(displayCaptureConnection)
        }
    }

    override fun onDestroy() {
        // beginCapture runs on every stop and again here on destroy.
        faceCapturePresenter.beginCapture()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Stops the tracker on each resume; does nothing while no tracker has been built.
        faceAreaProcessor?.stop()
    }

    override fun onStart() {
        super.onStart()
        // The presenter returns to idle before sensor readings resume.
        faceCapturePresenter.resetToIdle()
        // sampling period in microseconds
        sensorManager?.registerListener(lightListener, lightSensor, 10000)
    }

    override fun onStop() {
        faceCapturePresenter.beginCapture()
        // Removed before super.onStop, which pairs it with the registration in onStart.
        lightListener?.let {
            sensorManager?.unregisterListener(it)
        }
        super.onStop()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Every method that reads binding must run after this assignment.
        binding = FaceCaptureBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        countdownView = view.findViewById(R.id.countdown)
        messageView = view.findViewById(R.id.message)
        binding.closeButton.setOnClickListener { view: View -> this.onCloseClicked(view) }
        // The string resource is parsed as HTML so that its markup shows as styled spans.
        binding.captureMessage.setText(Html.fromHtml(getString(R.string.capture_message)), TextView.BufferType.SPANNABLE)
        // Tapping the timer makes the presenter stop the recorder.
        binding.timer.setOnClickListener { view: View -> this.onStartClicked(view) }
    }

    override fun showFaceGraphic() {
        binding.progressBar.visibility = View.VISIBLE
        binding.faceGuide.visibility = View.VISIBLE
        binding.imageFaceArea.setImageResource(R.drawable.face_guide)
    }

    override fun hideFaceGraphic() {
        // Uses INVISIBLE rather than GONE, so the layout keeps the space of the hidden widgets.
        binding.progressBar.visibility = View.INVISIBLE
        binding.faceGuide.visibility = View.INVISIBLE
        binding.imageFaceArea.setImageResource(R.drawable.face_guide_placeholder)
    }

    /**
     * Dismissing a tracked dialog runs its dismiss listener, so any dialog that no button cleared
     * reports declineCapture when it is replaced. After that, the base class shows its progress
     * and back action.
     */
    override fun showError() {
        dialog?.also { dialog ->
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            this.dialog = null
        }
        showProgress()
        showBackAction()
    }

    override fun setupCameraGraphicsOverlay() {
        // requireView throws before the view exists, so this must run after onViewCreated;
        // initFaceTracker needs the overlay stored here.
        val graphicOverlay = requireView().findViewById<GraphicOverlay>(R.id.graphic_overlay)
        logger.v(TAG, "setup overlay graphicOverlay=$graphicOverlay cameraPreview=${binding.cameraPreview}")
        this.graphicOverlay = graphicOverlay
    }

    override fun initFaceTracker(faceDetector: FrameAnalyzer) {
        // Without an overlay no new tracker is built, and the detector is given whatever tracker
        // an earlier call left behind, if there is one.
        graphicOverlay?.also { graphicOverlay ->
            val display = requireActivity().windowManager.defaultDisplay
            // The tracker receives the full display size in pixels, for example Size(1080, 2340)
            // on a 1080 by 2340 portrait screen.
            val size = Size(display.width, display.height)
            faceAreaProcessor = FaceTracker(graphicOverlay, binding.imageFaceArea, faceCapturePresenter, size)
        }
        faceAreaProcessor?.also { processor ->
            faceDetector.listener = processor
        }
    }

    override fun hideCountdownState() {
        // After either countdown method, exactly one of the message view and the capture message
        // is visible.
        messageView?.visibility = View.GONE
        binding.captureMessage.visibility = View.VISIBLE
    }

    override fun showCountdownState() {
        messageView?.visibility = View.VISIBLE
        binding.captureMessage.visibility = View.GONE
    }

    override fun showError(countdownText: String) {
        countdownView?.text = countdownText
    }

    override fun showErrorRes(error: Int) {
        // The int is used directly as the progress bar's value, not as a resource id.
        binding.progressBar.progress = error
    }

    override fun showPreview() {
        showBackAction()
    }

    /**
     * The click listener is set only when the button is shown; hiding it leaves any earlier
     * listener on the now gone button.
     */
    override fun showBack(showBack: Boolean) {
        binding.skipButton.visibility =if (showBack) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (showBack) {
            binding.skipButton.setOnClickListener { view: View -> this.onSkipClicked(view) }
        }
    }

    fun showErrorToast() {
        context?.also {
            Toast.makeText(it, R.string.problem_report_error, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The positive button clears the dismiss listener and submits the given config. Support and
     * the negative button both close the dialog with the listener attached, so both end in
     * declineCapture and the toast.
     */
    override fun showCaptureResult(uploadingParams: CameraConfig) {
        context?.also {
            AlertDialog.Builder(it)
                    .setTitle(R.string.problem_report_title)
                    .setMessage(R.string.permission_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.permission_retry) { di, which -> onUploadConfirmed(uploadingParams, di, which) }
                    .setNeutralButton(R.string.dialog_support) { di, which -> onUploadErrorConfirmed(di, which) }
                    .setNegativeButton(R.string.dialog_continue, this::cancelUploadDialog)
                    .setOnDismissListener(this::onUploadDismissed)
                    .create()
                    .also { alertDialog -> showDialog(alertDialog) }
        }
    }

    override fun openPostFeedback(contactSupportManager: FeedbackHandler, requestCode: Int) {
        activity?.also {
            contactSupportManager.openPostFeedback(it, requestCode, null)
        }
    }
    

    /**
     * This dialog does not go through showDialog, so it is not tracked, showError cannot close it,
     * and it stays cancelable; only the positive button has an action.
     */
    override fun showSkipSelfieDialog() {
        AlertDialog.Builder(requireContext())
                .setTitle(R.string.not_well_lit_title)
                .setMessage(R.string.not_well_lit_message)
                .setPositiveButton(R.string.dialog_skip) { di, which -> onBackConfirmed(di, which) }
                .setNegativeButton(R.string.dialog_cancel, null)
                .create()
                .show()
    }

    /**
     * The result returns through onActivityResult under CAPTURE_REQUEST_CODE.
     */
    override fun startIntent(intent: Intent) {
        startActivityForResult(intent, CAPTURE_REQUEST_CODE)
    }

    /**
     * Cancelling also dismisses the dialog, so its dismiss listener still runs; the same holds for
     * the other cancel helpers below.
     */
    private fun cancelEmailDialog(di: DialogInterface, which: Int) {
        di.cancel()
    }

    private fun onEmailDismissed(di: DialogInterface) {
        faceCapturePresenter.declineCapture()
        showErrorToast()
    }

    /**
     * Submitting passes the raw text as typed; with an e-mail the dismiss listener is cleared first,
     * so the positive button's dismissal does not run onEmailDismissed (an empty one is refused there).
     */
    private fun onEmailSubmitted(emailInput: EditText, di: DialogInterface, which: Int) {
        // Whitespace counts as text, so input made only of spaces also clears the listener.
        if (emailInput.text.isNotEmpty()) (di as? AlertDialog)?.setOnDismissListener(null)
        val display = requireActivity().windowManager.defaultDisplay
        faceCapturePresenter.onEmailSubmit(emailInput.text.toString(), display)
    }

    private fun cancelDialog(di: DialogInterface, which: Int) {
        di.cancel()
    }

    private fun dismissDialog(di: DialogInterface, which: Int) {
        di.cancel()
    }

    private fun cancelUploadDialog(di: DialogInterface, which: Int) {
        di.cancel()
    }

    /**
     * Unlike the other dismiss handlers, this one shows no toast.
     */
    private fun onDialogDismissed(di: DialogInterface) {
        faceCapturePresenter.declineCapture()
    }

    private fun onRetryConfirmed(di: DialogInterface, which: Int) {
        (di as? AlertDialog)?.setOnDismissListener(null)
        // The listener was cleared first, so the button's automatic dismissal does not decline the
        // capture.
        requestScreenCapture()
    }

    private fun onErrorDismissed(di: DialogInterface) {
        faceCapturePresenter.declineCapture()
        showErrorToast()
    }

    private fun onErrorConfirmed(di: DialogInterface, which: Int) {
        // Dismissing with the listener still attached also runs onErrorDismissed, so the capture
        // is declined while support is shown.
        di.dismiss()
        faceCapturePresenter.showContactSupport()
    }

    private fun onUploadErrorConfirmed(di: DialogInterface, which: Int) {
        // As with the permission dialog, this dismissal also runs onUploadDismissed.
        di.dismiss()
        faceCapturePresenter.showContactSupport()
    }

    private fun onPermissionRetry(di: DialogInterface, which: Int) {
        (di as? AlertDialog)?.setOnDismissListener(null)
        requestScreenCapture()
    }

    private fun onUploadDismissed(di: DialogInterface) {
        faceCapturePresenter.declineCapture()
        showErrorToast()
    }

    private fun onUploadConfirmed(uploadingParams: CameraConfig, di: DialogInterface, which: Int) {
        (di as? AlertDialog)?.setOnDismissListener(null)
        // The listener was cleared first, so submitting the report does not also decline the
        // capture.
        faceCapturePresenter.submitProblemReport(uploadingParams)
    }

    fun showDialog(alertDialog: AlertDialog) {
        // Closes the previous dialog first, so only one dialog is tracked at a time.
        showError()
        dialog = alertDialog
        alertDialog.show()
    }

    private fun onCloseClicked(view: View) {
        faceCapturePresenter.onContinue()
    }

    private fun onSkipClicked(view: View) {
        faceCapturePresenter.consumeBackPress()
    }

    /**
     * Needs an attached activity to get its default display; when detached it only logs.
     */
    fun requestScreenCapture() {
        activity?.also {
            faceCapturePresenter.startRecording(getDefaultDisplay(it))
        } ?: logger.e(TAG, "Activity required to get a display")
    }

    private fun onStartClicked(view: View) {
        faceCapturePresenter.stopRecorder()
    }

    private fun onBackConfirmed(di: DialogInterface, which: Int) {
        // The skip button of the low-light dialog leads here.
        faceCapturePresenter.onRetry()
    }

    companion object Factory {

        private const val TAG = "FaceCaptureFragment"

        /**
         * Shared by startIntent and onActivityResult so the screen-capture result can be matched.
         */
        private const val CAPTURE_REQUEST_CODE = 1

        /**
         * These keys are written by newInstance and read back in createPresenter.
         */
        private const val EXTRA_SHOW_BACK = "extra.show_back"
        private const val EXTRA_ANALYTICS_CONTEXT = "extra.analytics_context"
        private const val EXTRA_IS_REGISTRATION = "extra.is_registration"

        private fun getDefaultDisplay(activity: Activity): Display {
            return activity.windowManager.defaultDisplay
        }

        /**
         * createPresenter needs these arguments, and the analytics context above all, so the
         * fragment should be created through this method.
         */
        fun newInstance(showBack: Boolean, analyticsContext: AnalyticsContext, isRegistration: Boolean): FaceCaptureFragment {

            return FaceCaptureFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(EXTRA_SHOW_BACK, showBack)
                    putBoolean(EXTRA_IS_REGISTRATION, isRegistration)
                    putParcelable(EXTRA_ANALYTICS_CONTEXT, analyticsContext)
                }
            }
        }
    }
}
