/*
 * Binds a CameraX preview and an image analyzer to this fragment's lifecycle and passes camera
 * permission state to a presenter. showCameraPreview gets the process camera provider
 * asynchronously. Once the provider is ready, bindCamera runs on the main thread: it builds both
 * use cases at the same target resolution, rebinds them and tells the presenter the camera
 * started. Analyzer frames run on a single-thread executor that exists only between onCreate and
 * onDestroy. Permission requests use request code 105, and both the request result and the direct
 * check in finishCapture end in onCameraPermissionResult.
 */
package app.camera.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Size
import androidx.appcompat.app.AlertDialog
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import app.fragment.AbstractScreenFragment
import camera.capture.CaptureStringIds
import com.galroro.sdk.camera.ui.BaseCameraPresenter
import com.galroro.sdk.entity.logger.Logger
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

abstract class BaseCameraFragment<V : CameraView, P : BaseCameraPresenter<V>> :
  AbstractScreenFragment<V>(), CameraView {

  /**
   * Created in onCreate and shut down in onDestroy; every frame handed to the analyzer runs on
   * this one background thread, off the main thread.
   */
  private lateinit var cameraExecutor: ExecutorService

  init {
    // The created metering point is not used any further
    SurfaceOrientedMeteringPointFactory(1f, 1f).createPoint(.5f, .5f)
  }

  abstract fun getPresenter(): P

  abstract val logger: Logger

  abstract fun getPreviewView(): PreviewView

  private fun bindCamera(
    cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
    targetResolution: Size,
    cameraSelector: CameraSelector,
    analyzerCallback: ImageAnalysis.Analyzer
  ) {
    // get() does not wait here because this method runs from the future's own listener, after the
    // provider is already available.
    val cameraProvider = cameraProviderFuture.get()
    val imageAnalysis = ImageAnalysis.Builder()
      .setTargetResolution(targetResolution)
      .build()
    imageAnalysis.setAnalyzer(cameraExecutor, analyzerCallback)
    val preview = Preview.Builder().setTargetResolution(targetResolution).build()
    preview.setSurfaceProvider(getPreviewView().surfaceProvider)
    try {
      // Clearing earlier bindings first means a repeated showCameraPreview call, for example with
      // the front selector after the back one, replaces the old preview and analysis rather than
      // binding alongside them.
      cameraProvider.unbindAll()
      cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis)
      // Reached only when binding succeeds; on failure the exception is logged and the presenter
      // is not told.
      getPresenter().onCameraStarted()
    } catch (e: Exception) {
      logger.w(TAG, "Camera bind to lifecycle failed: $e")
      logger.logNonFatalException(e)
    }
  }


  override fun showCameraPreview(
    cameraSelector: CameraSelector,
    analyzerCallback: ImageAnalysis.Analyzer,
    targetResolution: Size
  ) {
    logger.w(
      TAG,
      "start camera." +
          " IsBackCamera: ${cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA}," +
          " size: $targetResolution"
    )
    val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
    // The listener runs on the main executor, so bindCamera touches the PreviewView surface
    // provider and the lifecycle binding from the main thread.
    cameraProviderFuture.addListener(
      { bindCamera(cameraProviderFuture, targetResolution, cameraSelector, analyzerCallback) },
      ContextCompat.getMainExecutor(requireContext())
    )
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    cameraExecutor = Executors.newSingleThreadExecutor()
  }

  override fun onDestroy() {
    super.onDestroy()
    cameraExecutor.shutdown()
  }

  override fun hidePreview() {
    // Only asks for CAMERA permission; the answer comes back through onRequestPermissionsResult
    // with the same request code.
    requestPermissions(
      arrayOf(Manifest.permission.CAMERA),
      CAMERA_PERMISSION_REQUEST
    )
  }

  override fun onRequestPermissionsResult(
    requestCode: Int, permissions: Array<out String>, grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    if (requestCode == CAMERA_PERMISSION_REQUEST) {
      // getOrNull(0) turns an empty grantResults, as from an interrupted request, into false
      // instead of an index exception.
      getPresenter().onCameraPermissionResult(
        grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED
      )
    }
  }

  override fun finishCapture() {
    // Reports the current permission state without showing any system dialog.
    val granted = ContextCompat.checkSelfPermission(
      requireContext(),
      Manifest.permission.CAMERA
    ) == PackageManager.PERMISSION_GRANTED
    getPresenter().onCameraPermissionResult(granted)
  }

  override fun confirmAction(
    descriptionId: Int,
    onConfirm: () -> Unit
  ) {
    // With no attached activity nothing is shown and onConfirm never runs; the dialog cannot be
    // cancelled, so the positive button is its only exit.
    activity?.let {
      AlertDialog.Builder(it)
        .setMessage(descriptionId)
        .setCancelable(false)
        .setPositiveButton(CaptureStringIds.RETRY_LABEL_ID) { _, _ ->
          onConfirm.invoke()
        }.show()
    }
  }

  companion object {
    private const val TAG = "BaseCameraFragment"
    private const val CAMERA_PERMISSION_REQUEST = 105
  }
}
