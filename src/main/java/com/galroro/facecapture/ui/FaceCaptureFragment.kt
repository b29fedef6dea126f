/*
 * Runs the face capture camera screen as the view of FaceCaptureFragmentPresenter. The presenter
 * drives the screen through the FaceCaptureView overrides, and the fragment sends taps, dialog
 * answers, light sensor readings, screen-capture permission results and the bound recording
 * service's callback back to it. Moxy builds the presenter in providePresenter from the arguments
 * that newInstance stores and from objects held by AppContainer. One AlertDialog at a time is
 * tracked in dialog, and showing a new one also stops the camera and closes capture. onStart
 * resets the presenter to idle and registers the light listener, and onStop and onDestroy both
 * finish capture.
 */
package com.galroro.facecapture.ui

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
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.galroro.baseui.analytics.AnalyticsContext
import com.galroro.baseui.view.showPopupArrowBottom
import com.galroro.camera.CameraSourcePreview
import com.galroro.camera.GraphicOverlay
import com.galroro.camera.support.ContactSupportManager
import com.galroro.camera.ui.BaseCameraFragment
import com.galroro.camera.ui.BaseDetectionFragmentPresenter
import com.galroro.entity.logger.Logger
import com.galroro.facecapture.AppContainer
import com.calrilin.R
import com.galroro.facecapture.detector.FaceCheckResult
import com.galroro.facecapture.detector.FaceDetectionProcessor
import com.galroro.facecapture.detector.FaceDetector
import com.galroro.facecapture.detector.FaceParams
import com.galroro.facecapture.screencrecording.DisplayCaptureManagerService
import com.galroro.facecapture.screencrecording.ProjectionPermission
import com.galroro.facecapture.screencrecording.UploadParams
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

/**
 * Passed to startActivityForResult by startScreenRecordingRequest; onActivityResult handles no
 * other request code.
 */
private const val REQUEST_CODE_SCREEN_CAPTURE = 1

class FaceCaptureFragment : BaseCameraFragment(), FaceCaptureView {

    @InjectPresenter
    lateinit var faceCapturePresenter: FaceCaptureFragmentPresenter

    /**
     * Resolved on first access from the shared container, so providePresenter hands the presenter
     * this same logger instance.
     */
    protected override val logger: Logger by lazy {
        AppContainer.holder.container.logger
    }

    /**
     * Built in setFaceDetector only when the base overlay exists; until then onResume has nothing
     * to resume.
     */
    private var faceDetectionProcessor: FaceDetectionProcessor? = null
    /**
     * Created on the first showFaceParams call that finds a view, then reused for later parameter
     * updates.
     */
    private var faceParamsOverlay: FaceParamsOverlay? = null
    /**
     * The dialog last shown through showDialog; dismissDialog dismisses it if still showing and
     * resets this to null.
     */
    private var dialog: AlertDialog? = null

    /**
     * These three are filled by initLightSensor and stay null on devices without a light sensor,
     * so onStart and onStop then skip registering and unregistering.
     */
    private var sensorManager: SensorManager? = null
    private var lightSensor: Sensor? = null
    private var lightListener: SensorEventListener? = null

    /**
     * Holds the popup returned by showPopupArrowBottom so that dismissHintPopup can close it
     * later.
     */
    private var hintPopup: PopupWindow? = null

    /**
     * Passes each reading to the presenter together with the sensor's maximum range and the event
     * accuracy; for a TYPE_LIGHT sensor values[0] is the ambient light level in lux.
     */
    private class LightSensorListener(private val maxRange: Float, private val fragment: FaceCaptureFragment) :
        SensorEventListener {

        override fun onSensorChanged(sensorEvent: SensorEvent) {
            try {
                fragment.faceCapturePresenter.addLuminosityFrame(
                    sensorEvent.values[0],
                    maxRange,
                    sensorEvent.accuracy
                )
            } catch (exception: Exception) {
                // Exceptions thrown by the presenter are logged through the presenter instead of
                // escaping the sensor callback.
                fragment.faceCapturePresenter.logException(exception)
            }
        }

        /**
         * Accuracy changes need no handling here because every reading already carries its own
         * accuracy.
         */
        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        }

    }

    private val captureServiceConnection: ServiceConnection = object : ServiceConnection {
        // A binder of any other type makes the safe cast yield null, so the presenter then
        // receives a null controller just as it does on disconnect.
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            faceCapturePresenter.setRecordingController(
                (binder as? DisplayCaptureManagerService.ServiceBinder)?.callback
            )
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            faceCapturePresenter.setRecordingController(null)
        }
    }

    override fun setupOverlay() {
        // Needs the view to exist: a null from view?.findViewById fails this cast to a non-null
        // type and throws.
        val overlay = view?.findViewById<View>(R.id.graphicOverlay) as GraphicOverlay
        val preview = view?.findViewById<View>(R.id.cameraPreview) as CameraSourcePreview
        logger.debug(TAG, "setup overlay graphicOverlay=$overlay cameraPreview=$preview")
        setupCameraSource(preview, overlay)
    }

    /**
     * getDetectionPresenter returns this same instance, so the base class and this fragment share
     * one presenter.
     */
    protected override fun getFacePresenter(): FaceCaptureFragmentPresenter {
        return faceCapturePresenter
    }

    /**
     * When getOverlay returns null, no new processor is built; any earlier processor is still
     * attached to the new detector, and with none the detector gets no processor.
     */
    override fun setFaceDetector(faceDetector: FaceDetector) {
        getOverlay()?.let {
            val faceAreaImageView = requireView().findViewById<ImageView>(R.id.imageFaceArea)
            faceDetectionProcessor = FaceDetectionProcessor(it, faceAreaImageView, faceCapturePresenter)
        }
        faceDetectionProcessor?.let {
            faceDetector.setProcessor(it)
        }
    }

    override fun unbindCaptureService() {
        context?.unbindService(captureServiceConnection)
    }

    /**
     * Capture is finished before the base class tears down.
     */
    override fun onDestroy() {
        faceCapturePresenter.finishCapture()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.face_capture, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The info button opens the support dialog, and tapping the running timer asks the
        // presenter to stop recording.
        requireView().findViewById<ImageView>(R.id.infoButton).setOnClickListener {
            faceCapturePresenter.showSupportDialog()
        }
        requireView().findViewById<Chronometer>(R.id.recordingChronometer).setOnClickListener {
            faceCapturePresenter.stopRecording()
        }
    }

    override fun onResume() {
        super.onResume()
        // Does nothing if setFaceDetector has not yet created a processor.
        faceDetectionProcessor?.resume()
    }

    override fun onStart() {
        super.onStart()
        faceCapturePresenter.resetToIdle()
        // The presenter is reset first; registration happens only when initLightSensor found a
        // sensor manager, and 10000 µs asks for a reading about every 10 ms.
        sensorManager?.let {
            // sampling period in microseconds
            it.registerListener(lightListener, lightSensor, 10000)
        }
    }

    override fun onStop() {
        // Capture is finished before the light listener is removed, and the listener is removed
        // only if one was created.
        faceCapturePresenter.finishCapture()
        lightListener?.let {
            sensorManager?.unregisterListener(it)
        }
        super.onStop()
    }

    /**
     * Stops the camera and closes capture even when no dialog is open; since showDialog calls
     * this, opening any dialog also ends the camera session.
     */
    override fun dismissDialog() {
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
            dialog = null
        }
        stopCamera()
        closeCapture()
    }

    override fun hideRecordingTimer() {
        // The timer is stopped before it is hidden so that it stops ticking while it is gone.
        requireView().findViewById<Chronometer>(R.id.recordingChronometer).stop()
        requireView().findViewById<Chronometer>(R.id.recordingChronometer).visibility = View.GONE
    }

    override fun startRecordingTimer() {
        // Setting the base to the current elapsed time makes the timer count up from zero.
        requireView().findViewById<Chronometer>(R.id.recordingChronometer).base =
            SystemClock.elapsedRealtime()
        requireView().findViewById<Chronometer>(R.id.recordingChronometer).start()
        requireView().findViewById<Chronometer>(R.id.recordingChronometer).visibility = View.VISIBLE
    }

    override fun bindCaptureService() {
        // Once binding completes, captureServiceConnection hands the service callback to the
        // presenter.
        DisplayCaptureManagerService.bindTo(requireActivity(), captureServiceConnection)
    }

    /**
     * Must run before onStart for the listener to be registered; luminosity statistics are reset
     * only when a light sensor exists, and otherwise a warning is logged.
     */
    override fun initLightSensor() {
        sensorManager = context?.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        lightSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_LIGHT)

        lightSensor?.let { sensor ->
            lightListener = LightSensorListener(sensor.maximumRange, this)
            faceCapturePresenter.resetLuminosityStats()
        } ?: logger.warn(TAG, "The device has no light sensor")
    }

    /**
     * setFaceAreaIdle and setFaceAreaActive switch the face guide image between its idle and
     * active drawables.
     */
    override fun setFaceAreaIdle() {
        requireView().findViewById<ImageView>(R.id.imageFaceArea).setImageResource(R.drawable.face_area_idle)
    }

    override fun setFaceAreaActive() {
        requireView().findViewById<ImageView>(R.id.imageFaceArea).setImageResource(R.drawable.face_area_active)
    }

    override fun showFaceParams(faceParams: FaceParams) {
        // If there is no view yet, these parameters are dropped and the overlay is created on a
        // later call.
        if (faceParamsOverlay == null) {
            view?.let {
                faceParamsOverlay = FaceParamsOverlay(it)
            }
        }
        faceParamsOverlay?.setParams(faceParams)
    }

    override fun showMessage() {
        // The info message is shown through the base class dialog helper.
        showUiDialog(R.string.face_capture_message_text, R.drawable.dialog_info)
    }

    override fun setBackButtonVisible(visible: Boolean) {
        requireView().findViewById<ImageView>(R.id.arrowBack).visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The click listener is attached only when the button is shown and sends back presses to
        // the presenter.
        if (visible) {
            requireView().findViewById<ImageView>(R.id.arrowBack).setOnClickListener {
                faceCapturePresenter.handleBackPress()
            }
        }
    }

    @SuppressLint("InflateParams")
    override fun showTextInputDialog() {
        context?.let { context ->
            val layout = LayoutInflater.from(context).inflate(R.layout.text_input_dialog, null)
            val editText = layout.findViewById<View>(R.id.inputText) as EditText

            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.email_input_title)
            builder.setMessage(R.string.email_input_message)
            builder.setView(layout)
            // With cancelling disabled, only the negative button can cancel; its dialog.cancel()
            // runs the cancel listener, which declines recording and shows the toast.
            builder.setCancelable(false)
            // The typed text is read at the moment the submit button is tapped.
            builder.setPositiveButton(R.string.email_input_submit, TextInputConfirmListener(editText, this))
            builder.setNegativeButton(R.string.cancel, CaptureCancelClickListener)
            builder.setOnCancelListener {
                faceCapturePresenter.declineRecording()
                showCancelToast()
            }

            showDialog(builder.create())
        }
    }

    override fun showRestartDialog() {
        // Confirming asks for screen recording again; dismissing cancels the dialog, which
        // declines recording without showing a toast.
        context?.let { context ->
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.face_capture_restart_dialog_title)
            builder.setMessage(R.string.face_capture_restart_dialog_message)
            builder.setCancelable(false)
            builder.setPositiveButton(R.string.face_capture_restart_dialog_confirm) { _, _ ->
                startDisplayCapture()
            }
            builder.setNegativeButton(R.string.dismiss, DismissCancelClickListener)
            builder.setOnCancelListener {
                faceCapturePresenter.declineRecording()
            }

            showDialog(builder.create())
        }
    }

    override fun finishCapture() {
        // The presenter's finishCapture request maps to closing capture in the base class.
        closeCapture()
    }

    override fun showFaceCheckResult(faceCheckResult: FaceCheckResult) {
        when (faceCheckResult) {
            // WRONG_POSITION shows the same text as OK; the yaw, roll and pitch errors share one
            // angle message, and results without a branch leave the status text unchanged.
            FaceCheckResult.OK, FaceCheckResult.WRONG_POSITION ->
                requireView().findViewById<TextView>(R.id.statusText).setText(R.string.face_capture_face_ok)

            FaceCheckResult.WRONG_YAW,
            FaceCheckResult.WRONG_ROLL,
            FaceCheckResult.WRONG_PITCH ->
                requireView().findViewById<TextView>(R.id.statusText).setText(R.string.face_capture_wrong_angle)

            FaceCheckResult.EYES_DETECTION_PROBLEM ->
                requireView().findViewById<TextView>(R.id.statusText).setText(R.string.face_capture_eyes_problem)

            FaceCheckResult.TOO_BIG ->
                requireView().findViewById<TextView>(R.id.statusText).setText(R.string.face_capture_face_too_big)

            FaceCheckResult.TOO_SMALL ->
                requireView().findViewById<TextView>(R.id.statusText).setText(R.string.face_capture_face_too_small)

            else -> {
                // ignore
            }
        }
    }

    override fun shareContactSupport(contactSupportManager: ContactSupportManager) {
        // Opens support only while the fragment is attached to an activity.
        activity?.let {
            contactSupportManager.openSupport(it)
        }
    }

    override fun launchContactSupport(contactSupportManager: ContactSupportManager, requestCode: Int) {
        // Launches support with the presenter's request code only while an activity is attached.
        activity?.let {
            contactSupportManager.launch(it, requestCode)
        }
    }

    override fun getDetectionPresenter(): BaseDetectionFragmentPresenter {
        return getFacePresenter()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        when (requestCode) {
            // The result code and the returned intent are packed into a ProjectionPermission and
            // passed to the presenter along with the default display; a missing activity or intent
            // is only logged.
            REQUEST_CODE_SCREEN_CAPTURE -> {
                activity?.let { activity ->
                    intent?.let {
                        faceCapturePresenter.startScreenRecording(
                            getDefaultDisplay(activity),
                            ProjectionPermission(resultCode, it)
                        )
                    } ?: logger.error(TAG, "Intent must not be null for screen recording")
                } ?: logger.error(TAG, "Activity required to get a display")
            }
        }
    }

    override fun startScreenRecordingRequest(intent: Intent) {
        // The intent is the one the presenter built; its result comes back to onActivityResult
        // under REQUEST_CODE_SCREEN_CAPTURE.
        startActivityForResult(intent, REQUEST_CODE_SCREEN_CAPTURE)
    }

    @ProvidePresenter
    protected fun providePresenter(): FaceCaptureFragmentPresenter {
        // Needs the arguments set by newInstance: requireArguments throws without them, and the !!
        // throws when no analytics context was stored.
        val arguments = requireArguments()

        val showBackButton = arguments.getBoolean(EXTRA_SHOW_BACK)
        val application = AppContainer.holder.container.application
        val faceCaptureManager = AppContainer.holder.container.faceCaptureManager
        val preferences = AppContainer.holder.container.preferences
        val contactSupportManager = AppContainer.holder.container.contactSupportManager
        val appConfig = AppContainer.holder.container.appConfig
        val recordingFileProvider = AppContainer.holder.container.recordingFileProvider
        val versionInfo = AppContainer.holder.container.versionInfo
        val buildInfo = AppContainer.holder.container.buildInfo
        val analyticsErrorLogger = AppContainer.holder.container.analyticsErrorLogger
        val logger = this.logger
        val appLockStateManager = AppContainer.holder.container.appLockStateManager
        val analyticsHelper = AppContainer.holder.container.analyticsHelper
        val analyticsContext = arguments.getParcelable<AnalyticsContext>(EXTRA_ANALYTICS_CONTEXT)!!

        return FaceCaptureFragmentPresenter(
            showBackButton,
            application,
            faceCaptureManager,
            preferences,
            contactSupportManager,
            appConfig,
            recordingFileProvider,
            versionInfo,
            buildInfo,
            analyticsErrorLogger,
            logger,
            appLockStateManager,
            analyticsHelper,
            analyticsContext
        )
    }

    private fun startDisplayCapture() {
        // Asks the presenter to request recording on the default display; the confirm buttons of
        // the restart and stop dialogs both call this.
        activity?.let {
            faceCapturePresenter.requestRecording(getDefaultDisplay(it))
        } ?: logger.error(TAG, "Activity required to get a display")
    }

    override fun showStopRecordingDialog() {
        context?.let { context ->
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.recording_stop_title)
            builder.setMessage(R.string.recording_question_message)
            // Confirm requests recording, help closes the dialog before opening help, and cancel
            // declines recording and shows the cancel toast through the cancel listener.
            builder.setCancelable(false)
            builder.setPositiveButton(R.string.confirm) { _, _ ->
                startDisplayCapture()
            }
            builder.setNeutralButton(R.string.help_dialog_title) { dialog, _ ->
                dialog.dismiss()
                faceCapturePresenter.showHelp()
            }
            builder.setNegativeButton(R.string.cancel, NoticeCancelClickListener)
            builder.setOnCancelListener {
                faceCapturePresenter.declineRecording()
                showCancelToast()
            }

            showDialog(builder.create())
        }
    }

    override fun showUploadConfirmation(uploadingParams: UploadParams) {
        context?.let { context ->
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.upload_title)
            builder.setMessage(R.string.recording_question_message)
            builder.setCancelable(false)
            // The upload parameters captured when the dialog was built are the ones submitted on
            // confirm.
            builder.setPositiveButton(R.string.confirm) { _, _ ->
                faceCapturePresenter.submitUpload(uploadingParams)
            }
            builder.setNeutralButton(R.string.help_dialog_title) { dialog, _ ->
                dialog.dismiss()
                faceCapturePresenter.showHelp()
            }
            builder.setNegativeButton(R.string.cancel, UploadCancelClickListener)
            builder.setOnCancelListener {
                faceCapturePresenter.declineRecording()
                showCancelToast()
            }

            showDialog(builder.create())
        }
    }

    override fun showHintPopup() {
        // The popup is anchored to the info button, with no horizontal shift and a vertical offset
        // taken from the dimension resource.
        val popupY = resources.getDimensionPixelOffset(R.dimen.face_capture_hint_y_offset)
        hintPopup = showPopupArrowBottom(
            requireView().findViewById<ImageView>(R.id.infoButton),
            getString(R.string.capture_hint_text),
            0,
            popupY,
            null,
            null
        ) {
            // The callback given to the popup tells the presenter never to show the hint again.
            faceCapturePresenter.dismissHintPermanently()
        }
    }

    override fun dismissHintPopup() {
        hintPopup?.dismiss()
    }

    private fun showCancelToast() {
        // Shows the toast only while a context is available.
        context?.let {
            Toast.makeText(
                it,
                R.string.face_capture_recording_cancelled,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun showDialog(dialog: AlertDialog) {
        // The old dialog has to be dismissed first, because dismissDialog sets the field to null
        // and would otherwise clear the new dialog.
        dismissDialog()
        this.dialog = dialog
        dialog.show()
    }

    private class TextInputConfirmListener(
        private val editText: EditText,
        private val fragment: FaceCaptureFragment
    ) : DialogInterface.OnClickListener {

        /**
         * Sends the text in the field at the time of the click as the support email.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            fragment.faceCapturePresenter.submitSupportEmail(editText.text.toString())
        }
    }

    /**
     * This listener and the three below it cancel the dialog, so each one triggers the
     * OnCancelListener set on its builder.
     */
    private object CaptureCancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.cancel()
        }
    }

    private object DismissCancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.cancel()
        }
    }

    private object NoticeCancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.cancel()
        }
    }

    private object UploadCancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.cancel()
        }
    }

    /**
     * The argument keys are shared by newInstance, which writes them, and providePresenter, which
     * reads them.
     */
    companion object {
        private const val TAG = "FaceCaptureFragment"
        private const val EXTRA_SHOW_BACK = "extra.show_back"
        private const val EXTRA_ANALYTICS_CONTEXT = "extra.analytics_context"

        /**
         * windowManager.defaultDisplay is deprecated, so the warning is suppressed for this
         * lookup.
         */
        @Suppress("DEPRECATION")
        private fun getDefaultDisplay(activity: Activity): Display =
            activity.windowManager.defaultDisplay

        /**
         * Stores the two values that providePresenter reads back when Moxy creates the presenter.
         */
        fun newInstance(showBackButton: Boolean, analyticsContext: AnalyticsContext): FaceCaptureFragment {
            val fragment =
                FaceCaptureFragment()
            val args = Bundle()
            args.putBoolean(EXTRA_SHOW_BACK, showBackButton)
            args.putParcelable(EXTRA_ANALYTICS_CONTEXT, analyticsContext)
            fragment.arguments = args
            return fragment
        }
    }

}
