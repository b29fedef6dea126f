/*
 * Hosts a CameraSourcePreview with an optional GraphicOverlay and forwards permission,
 * camera-start failure and orientation events to a presenter, which in turn drives the views
 * through the PreviewView2 methods. A subclass calls setUp to register the preview. The first
 * preview size change then unregisters the listener and reports whether CAMERA is already granted.
 * onPreviewReady asks for that permission, behind an indefinite Snackbar when a rationale should
 * be shown, and onRequestPermissionsResult turns request code 2 into granted or denied calls. The
 * orientation tracker is created in onViewCreated, enabled in onResume and disabled in
 * hidePreview, which also stops the camera.
 */
package app.camera.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.device.OrientationTracker
import app.dialog.DialogFactory
import app.fragment.AbstractScreenFragment
import camera.capture.CameraRecorder
import camera.capture.CaptureButtonIds
import camera.capture.CaptureStringIds
import com.galroro.sdk.camera.CameraSourcePreview
import com.galroro.sdk.camera.GraphicOverlay
import com.galroro.sdk.camera.ui.BaseDetectionFragmentPresenter
import com.galroro.sdk.entity.logger.Logger
import com.google.android.material.snackbar.Snackbar

abstract class BaseDetectionFragment<VIEW : PreviewView2, PRESENTER : BaseDetectionFragmentPresenter<VIEW>> :
  AbstractScreenFragment<VIEW>(), PreviewView2,
  CameraSourcePreview.PreviewSizeChangedListener {

  /**
   * Stays null until setUp; every use goes through a safe call, so preview calls made before setUp
   * do nothing.
   */
  var cameraSourcePreview: CameraSourcePreview? = null
    private set
  var graphicOverlay: GraphicOverlay? = null
    private set
  /**
   * Assigned in onViewCreated; onResume and hidePreview read it, so they depend on onViewCreated
   * having run first.
   */
  lateinit var orientationHelper: OrientationTracker
  abstract fun getPresenter(): PRESENTER
  abstract val logger: Logger
  private var contentView: View? = null
  private var progressBar: ProgressBar? = null
  var countdownView: TextView? = null
    private set
  private var messageView: TextView? = null
  private var snackbar: Snackbar? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
  }

  fun setUp(
    preview: CameraSourcePreview,
    graphicOverlay: GraphicOverlay?,
    enableFlashMode: Boolean = false
  ) {
    this.cameraSourcePreview = preview
    this.graphicOverlay = graphicOverlay
    // Registering this fragment makes the next size change of the preview run
    // onPreviewSizeChanged.
    this.cameraSourcePreview?.setPreviewSizeChangedListener(this)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    progressBar = view.findViewById(CaptureButtonIds.SWITCH_CAMERA_BUTTON_ID)
    countdownView = view.findViewById(CaptureButtonIds.SHUTTER_BUTTON_ID)
    messageView = view.findViewById(CaptureButtonIds.FLASH_BUTTON_ID)
    contentView = view.findViewById(CaptureButtonIds.GALLERY_BUTTON_ID)
    // Every value the tracker emits is forwarded to the presenter's updateProgress.
    orientationHelper = OrientationTracker(context) {
      getPresenter().updateProgress(it)
    }
  }

   override fun onPreviewSizeChanged(preview: CameraSourcePreview) {
    // Unregistering first makes the permission report happen once per setUp rather than on every
    // later size change.
    cameraSourcePreview?.setPreviewSizeChangedListener(null)
    getPresenter().onPermissionResult(
      ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
          == PackageManager.PERMISSION_GRANTED
    )
  }

  override fun onPreviewReady() {
    logger.w(TAG, "Camera permission is not granted. Requesting permission")
    val permissions = arrayOf(Manifest.permission.CAMERA)
    // When this is true, the system dialog appears only after the user presses the Snackbar
    // action; when it is false, the request goes out at once.
    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
      // LENGTH_INDEFINITE keeps the Snackbar up until its action is pressed or enableSave
      // dismisses it.
      snackbar = Snackbar.make(
        requireView(),
        CaptureStringIds.CANCEL_LABEL_ID,
        Snackbar.LENGTH_INDEFINITE
      ).setAction(
        CaptureStringIds.RETRY_LABEL_ID
      ) {
        // Sends the same request code as the direct request, so both paths end in the same branch
        // of onRequestPermissionsResult.
        retryPermissionRequest(this, permissions, it)
      }
      snackbar?.show()
    } else {
      requestPermissions(permissions, RC_HANDLE_CAMERA_PERM)
    }
  }

  override fun showWarningRes(warningRes: Int) {
    activity?.let {
      DialogFactory.createDialog(it, warningRes).show()
    }
  }

  override fun confirmAction(descriptionId: Int, onConfirm: () -> Unit) {
    activity?.let {
      AlertDialog.Builder(it)
        .setMessage(descriptionId)
        .setCancelable(false)
        .setPositiveButton(CaptureStringIds.RETRY_LABEL_ID) { _, _ ->
          onConfirm.invoke()
        }.show()
    }
  }

  @SuppressLint("MissingPermission")
  override fun showPreview(cameraSource: CameraRecorder) {
    // A RuntimeException from start goes to the presenter instead of crashing the fragment; other
    // throwables still propagate.
    try {
      cameraSourcePreview?.start(cameraSource, graphicOverlay, logger)
    } catch (e: RuntimeException) {
      getPresenter().onCameraStartFailed(e)
    }

  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    // Results for any other request code go to the superclass untouched, and only code 2 reaches
    // the presenter.
    if (requestCode != RC_HANDLE_CAMERA_PERM) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults)
      return
    }
    // An empty grantResults, as from an interrupted request, counts as denied.
    if (grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED) {
      getPresenter().onCameraPermissionGranted()
      return
    } else {
      getPresenter().onCameraPermissionDenied()
    }
  }

  override fun hideCountdownState() {
    messageView?.setVisibility(View.VISIBLE)
    contentView?.setVisibility(View.GONE)
    messageView?.setVisibility(View.VISIBLE)
  }

  override fun showCountdownState() {
    messageView?.setVisibility(View.GONE)
    contentView?.setVisibility(View.VISIBLE)
    messageView?.setVisibility(View.GONE)
  }

  override fun showErrorRes(errorRes: Int) {
    progressBar?.setProgress(errorRes)
  }

  fun clearMessage(message: String?) {}

  override fun showError(countdownText: String) {
    countdownView?.setText(countdownText)
  }

  override fun hidePreview() {
    // Stops the camera before disabling orientation tracking, so no more progress updates reach
    // the presenter after the preview is hidden.
    cameraSourcePreview?.stopCamera()
    orientationHelper.disable()
  }

  override fun retakePhoto() {
    cameraSourcePreview?.requestLayout()
  }

  override fun enableSave() {
    snackbar?.dismiss()
  }

  override fun onResume() {
    super.onResume()
    orientationHelper.enable()
  }

  override fun showMessageRes(message: Int) {}

  companion object {
    private const val TAG: String = "BaseDetectionFragment"

    private const val RC_HANDLE_CAMERA_PERM: Int = 2

    /**
     * Lives in the companion, which has no instance, so the fragment is passed in explicitly to
     * issue the request.
     */
    private fun retryPermissionRequest(
      fragment: BaseDetectionFragment<*, *>,
      permissions: Array<String>,
      view: View
    ) {
      fragment.requestPermissions(permissions, RC_HANDLE_CAMERA_PERM)
    }
  }
}
