/*
 * Drives a document capture screen that captures on request. A capture request arms a flag, and
 * the next camera frame is taken, converted to a bitmap off the main thread and handed to the
 * document capture manager. Requests come back through the manager listener subscribed on first
 * attach. That listener stores the preview width and snapped rotation before arming. The
 * presenter's monitor guards the pending frame, so one request starts only one conversion. A
 * separate timer chain shows a hint popup on each view attach until the user dismisses it or opens
 * support, which turns the hint preference off.
 */
package com.galroro.sdk.mirelia.ui

import analytics.AnalyticsError
import com.galroro.baseui.analytics.AnalyticsScreen
import analytics.AnalyticsScreenInteractor2 as AnalyticsScreenInteractor
import android.app.Application
import android.graphics.Bitmap
import android.media.Image
import android.util.Size
import androidx.camera.core.ImageProxy
import applock.AppLockStateManager
import camera.capture.ImageCaptureListener
import capture.DocumentCaptureManager
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.camera.ui.BaseFrameDetectionFragmentPresenter
import com.galroro.sdk.mirelia.analytics.DocumentCaptureAnalyticsScreen
import com.galroro.sdk.mirelia.analytics.DocumentErrorMessage
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.entity.preferences.Preferences
import com.galroro.sdk.entity.utils.ImageUtils
import com.google.android.gms.vision.Frame
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import moxy.InjectViewState
import app.documents3.DocumentStrings
import ui.feedback.FeedbackHandler
import app.mirelia.ui.HintPopupView
import app.capture2.YuvFrame

@InjectViewState
class NoRectifierDocumentCaptureFragmentPresenter(
    private val documentCaptureManager: DocumentCaptureManager,
    private val preferences: Preferences,
    private val contactSupportManager: FeedbackHandler,
    application: Application,
    analyticsError: AnalyticsError,
    logger: Logger,
    appLockStateManager: AppLockStateManager,
    analyticsScreenOpenClose: AnalyticsScreenInteractor,
    analyticsContext: AnalyticsContext,
) : BaseFrameDetectionFragmentPresenter<HintPopupView>(application, analyticsError, logger, appLockStateManager, analyticsScreenOpenClose, analyticsContext) {

  /**
   * Rotation and preview width saved by setCaptureParams when capture is requested;
   * processPendingDocument later passes them to processBitmap.
   */
  private var rotationDegrees: Int = 0
  private var frameWidth: Int = 0

  /**
   * Written by setCaptureParams and by processPendingDocument's main-thread step, and read on the
   * camera analysis thread; while it is false, incoming frames are dropped.
   */
  @Volatile
  private var captureRequested: Boolean = false

  // to ensure that only one frame is processed at a time
  private var pendingDocument: YuvFrame? = null

  /**
   * Outer one-second delay before the hint shows; disposing it stops a popup that has not yet
   * appeared.
   */
  private var hintTimer: Disposable? = null

  override fun getCameraFacing(): Int = 0
  override fun getAnalyticsScreen(): AnalyticsScreen = DocumentCaptureAnalyticsScreen.DOCUMENT_CAPTURE

  /** The capture button's request (triggerCapture) takes the next frame, at the last rotation given. */
  override fun onFirstAttach() {
    super.onFirstAttach()
    // Re-applies the last stored rotation, which refreshes the preview width and arms
    // captureRequested so the next frame is taken.
    addDisposable(documentCaptureManager.subscribe(object : app.capture.NoOpCaptureListener() {
      override fun onDocumentCaptureRequested() = onOrientationChanged(rotationDegrees)
    }))
  }

  override fun onViewAttached() {
    super.onViewAttached()
    showHintIfNeeded()
  }

  override fun onViewDetached() {
    // Removes the popup and any pending delay before the base class detaches the view, so no popup
    // is shown on a detached view.
    cancelHint()
    super.onViewDetached()
  }

  override fun onCameraClosed() {
    super.onCameraClosed()
    documentCaptureManager.close()
  }

  override fun createCameraSettings(): ImageCaptureListener {
    return FrameAnalyzer()
  }

  override fun onCountdownFinished() {
    viewState.stopCamera()
  }

  override fun onPermissionNotGranted() {
    documentCaptureManager.onPermissionDenied()
  }

  fun cancelHint() {
    hintTimer?.dispose()
    viewState.dismissHintPopup()
  }

  fun showHintIfNeeded() {
    // The flag defaults to true, so the hint keeps appearing until dismissHint or
    // showContactSupport stores false.
    if (preferences.getBoolean("capture.doc.hint", true)) {
      cancelHint()
      // The popup shows one second after the call, and a five-second timer started when it appears
      // removes it; calling cancelHint first drops an earlier delay so the delays don't stack.
      hintTimer = Completable.timer(1, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          viewState.showHintPopup()
          Completable.timer(5, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { cancelHint() }
        }
    }
  }

  fun showContactSupport() {
    preferences.putBoolean("capture.doc.hint", false)
    viewState.contactSupport(contactSupportManager)
  }

  fun dismissHint() {
    cancelHint()
    preferences.putBoolean("capture.doc.hint", false)
  }

  fun triggerCapture() {
    documentCaptureManager.requestDocumentCapture()
  }

  inner class FrameAnalyzer : ImageCaptureListener {

    override fun processImage(image: Image, rotationDegrees: Int) {
      // Locking the presenter makes the check-and-set of pendingDocument atomic against
      // setCaptureParams, so two frames can't both start processing for one request.
      synchronized(this@NoRectifierDocumentCaptureFragmentPresenter) {
        if (captureRequested && pendingDocument == null) {
          val document = YuvFrame(image, image.width, image.height, null, 0.0)
          pendingDocument = document
          processPendingDocument(document)
        }
      }
    }

    override fun onImageCaptured(imageProxy: ImageProxy) {
      // do nothing
    }

    override fun processFrame(frame: Frame, rotationDegrees: Int) {
      synchronized(this@NoRectifierDocumentCaptureFragmentPresenter) {
        if (captureRequested && pendingDocument == null) {
          // Uses the grayscale buffer with the frame metadata's dimensions; the stored
          // rotationDegrees, not this argument, reaches processBitmap.
          val document = YuvFrame(frame.grayscaleImageData.array(), frame.metadata.width, frame.metadata.height, null, 0.0)
          pendingDocument = document
          processPendingDocument(document)
        }
      }
    }

    override fun release() {}
  }

  fun onOrientationChanged(degrees: Int) {
    // snap to the nearest multiple of 90 degrees in [0, 270]
    val rotationDegrees = (degrees.toFloat() / 90).roundToInt() % 4 * 90
    // Without a camera source nothing is armed and only an error is logged, so that capture
    // request produces no frame.
    cameraSource?.let { cameraSource ->
      setCaptureParams(cameraSource.previewSize?.width ?: 0, rotationDegrees)
    } ?: logger.e("NoRectifierDocumentCaptureFragment".take(24), "cameraSource MUST be already initialized here")
  }

  @Synchronized
  private fun setCaptureParams(frameWidth: Int, rotationDegrees: Int) {
    this.frameWidth = frameWidth
    this.rotationDegrees = rotationDegrees
    captureRequested = true
  }

  private fun processPendingDocument(document: YuvFrame) {
    addDisposable(
      Completable.fromAction {
        viewState.showProgress()
        viewState.stopCamera()
        pendingDocument = null
        captureRequested = false
      }
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(Schedulers.io())
        .toSingle<Bitmap> {
          // Bitmap conversion runs on the io scheduler; if it throws, the exception reaches the
          // error handler below.
          ImageUtils
            .convertYuvBytesToBitmap(
              document.data, document.width,
              document.height, document.stride
            )
        }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnDispose { viewState.hideProgress() }
        .subscribe(
          { bitmap ->
            val previewSize = cameraSource?.previewSize ?: Size(0, 0)
            // Frame width and rotation are read when the bitmap arrives, from the fields
            // setCaptureParams last wrote; the preview size falls back to 0x0 without a camera
            // source and is passed twice.
            documentCaptureManager.processBitmap(
              bitmap,
              frameWidth,
              rotationDegrees,
              previewSize, cameraSource?.previewSize ?: Size(0, 0),
            )
          },
          { error ->
            viewState.showWarningRes(DocumentStrings.BITMAP_ENCODING_ERROR)
            // On a conversion failure, a warning is shown and the error message is logged under
            // the bitmap-encoding error name.
            analyticsError.logError(DocumentErrorMessage.BitmapEncoding.errorName, error.message)
          }
        )
    )
  }
}
