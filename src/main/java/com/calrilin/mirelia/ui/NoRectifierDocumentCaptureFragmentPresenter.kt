/*
 * Captures one document image from the camera preview without rectification and hands it to the
 * document capture manager as a bitmap. enableCapture arms a pending flag and stores two angles.
 * The FrameCallback overlay then takes the first frame or image that arrives while the flag is
 * armed and calls encodeFrame. encodeFrame clears the flag, encodes the frame on the io scheduler
 * and delivers the bitmap with the stored angles. The presenter's monitor guards the flag and the
 * held frame against the camera callback thread. A hint popup is shown on timers until the user
 * opts out.
 */
package com.calrilin.mirelia.ui

import android.app.Application
import android.graphics.Bitmap
import android.media.Image
import com.galroro.baseui.analytics.AnalyticsContext
import com.galroro.baseui.analytics.AnalyticsErrorLogger
import com.galroro.baseui.analytics.AnalyticsHelper
import com.galroro.baseui.analytics.AnalyticsScreen
import applock.AppLockStateManager
import com.galroro.camera.CameraController
import com.galroro.camera.bitmap.BitmapEncoder
import com.galroro.camera.support.ContactSupportManager
import com.galroro.camera.ui.BaseFrameDetectionFragmentPresenter
import com.galroro.entity.logger.Logger2
import com.calrilin.mirelia.StringIds
import com.calrilin.mirelia.analytics.DocumentCaptureAnalyticsScreen
import com.calrilin.mirelia.analytics.DocumentErrorMessage
import com.calrilin.mirelia.manager.DocumentCaptureManager
import app.capture2.YuvFrame
import com.google.android.gms.vision.Frame
import com.galroro.sdk.entity.preferences.Preferences
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import moxy.InjectViewState

@InjectViewState
class NoRectifierDocumentCaptureFragmentPresenter(
        private val documentCaptureManager: DocumentCaptureManager,
        private val preferences: Preferences,
        private val contactSupportManager: ContactSupportManager,
        application: Application,
        analyticsError: AnalyticsErrorLogger,
        logger: Logger2,
        appLockStateManager: AppLockStateManager,
        analyticsScreenOpenClose: AnalyticsHelper,
        analyticsContext: AnalyticsContext
) : BaseFrameDetectionFragmentPresenter<DocumentCaptureView3>(application, analyticsError, logger,
        appLockStateManager, analyticsScreenOpenClose, analyticsContext) {

    /**
     * Set by enableCapture and cleared when encoding starts. It is volatile because the camera
     * callback reads it, and every write here also holds the presenter's lock.
     */
    @Volatile private var capturePending = false
    /**
     * Stays non-null from the moment a frame is accepted until encodeFrame's main-thread action
     * clears it. Frames arriving in that gap are skipped even though capturePending is still true.
     */
    private var capturedFrame: YuvFrame? = null
    /**
     * These angles are read only when the bitmap is delivered. An enableCapture call made before
     * delivery changes the angles sent with it.
     */
    private var cameraOrientation: Int = 0
    private var rotationDegrees: Int = 0
    private var hintTimerDisposable: Disposable? = null

    /**
     * Disposes only the one-second timer, but the popup is dismissed even when no timer was set.
     */
    private fun cancelHintTimer() {
        hintTimerDisposable?.dispose()
        viewState.dismissHintPopup()
    }

    /**
     * Defaults to true, so the hint keeps showing until setHintEnabled(false) stores the opt-out.
     */
    private fun shouldShowHint() = preferences.getBoolean("capture.doc.hint", true)

    private fun showEncodingError(e: Throwable) {
        viewState.showInformation(StringIds.bitmapEncodingError, 0)
        analyticsError.logError(DocumentErrorMessage.BitmapEncoding.readableName, e.message)
    }

    /**
     * The action runs on the main thread first, encoding runs on io, and the result comes back on
     * main. doFinally hides progress after success or error. Because the flag is reset inside the
     * action, a new enableCapture call is needed before another frame is accepted.
     */
    private fun encodeFrame(frame: YuvFrame) {
        addDisposable(Completable.fromAction { viewState.showProgress(); viewState.stopPreview(); synchronized(this@NoRectifierDocumentCaptureFragmentPresenter) { capturePending = false; capturedFrame = null } }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .toSingle(BitmapEncodingTask(frame))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { viewState.hideProgress() }
                .subscribe({ bitmap -> documentCaptureManager.onDocumentCapturedNoRectifier(bitmap, cameraOrientation, rotationDegrees) },
                        { showEncodingError(it) }))
    }

    private fun setHintEnabled(enabled: Boolean) {
        preferences.putBoolean("capture.doc.hint", enabled)
    }

    private fun scheduleHint() {
        if (shouldShowHint()) {
            cancelHintTimer()

            // After one second the popup is shown, and the nested five-second timer then dismisses
            // it through cancelHintTimer.
            hintTimerDisposable = Completable.timer(1L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        viewState.showHintPopup()

                        Completable.timer(5L, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe { cancelHintTimer() }
                    }
        }
    }

    fun releaseCaptureManager() { documentCaptureManager.reset() }

    /**
     * Opening contact support also turns the hint off for good.
     */
    fun onContactSupportRequested() {
        setHintEnabled(false)
        viewState.openContactSupport(contactSupportManager)
    }

    /**
     * For example, 100 gives 1.11, which rounds to 1 and yields 90. 350 gives 3.89, which rounds
     * to 4, and 4 % 4 yields 0.
     */
    fun onDisplayRotationChanged(displayRotation: Int) {
        // Snap to the nearest multiple of 90 degrees within 0..270
        val roundedRotation = (displayRotation.toFloat() / 90).roundToInt() % 4 * 90
        // Without a camera source nothing is armed, and the error is logged under the tag cut to
        // 24 characters.
        cameraSource?.let { enableCapture(it.rotation, roundedRotation) }
                ?: logger.e("NoRectifierDocumentCaptureFragment".take(24), "cameraSource MUST be already initialized here")
    }

    /**
     * Persisting the opt-out makes scheduleHint do nothing on later attaches.
     */
    fun onDismissHint() {
        cancelHintTimer()
        setHintEnabled(false)
    }

    /**
     * Synchronized with the frame callbacks, so the next accepted frame sees the angles and the
     * flag together.
     */
    @Synchronized fun enableCapture(cameraOrientation: Int, rotationDegrees: Int) {
        this.cameraOrientation = cameraOrientation
        this.rotationDegrees = rotationDegrees
        capturePending = true
    }

    override fun getCameraFacing(): Int = 0
    override fun createOverlay(): CameraController = FrameCallback()
    override fun onPermissionErrorDismissed() { documentCaptureManager.onDocumentStoryCancelled() }
    override fun onViewAttached() { super.onViewAttached(); scheduleHint() }
    override fun onViewDetached() { cancelHintTimer(); super.onViewDetached() }
    override fun onCameraStarted() { super.onCameraStarted(); documentCaptureManager.onCaptureStarted() }
    override fun onCountdownFinished() { viewState.stopPreview() }
    override fun createAnalyticsScreen(): AnalyticsScreen = DocumentCaptureAnalyticsScreen.DOCUMENT_CAPTURE

    /**
     * Both callbacks apply the same check under the presenter's lock, so whichever path delivers
     * first is the frame that gets encoded.
     */
    private inner class FrameCallback : CameraController {
        override fun release() = Unit
        override fun onFrame(frame: Frame, rotation: Int) {
            synchronized(this@NoRectifierDocumentCaptureFragmentPresenter) {
                if (capturePending && capturedFrame == null) {
                    capturedFrame = YuvFrame(frame.grayscaleImageData.array(), frame.metadata.width, frame.metadata.height, null, 0.0)
                            .also { encodeFrame(it) }
                }
            }
        }

        override fun onImage(image: Image, rotation: Int) {
            synchronized(this@NoRectifierDocumentCaptureFragmentPresenter) {
                if (capturePending && capturedFrame == null) {
                    capturedFrame = YuvFrame(image, image.width, image.height, null, 0.0)
                            .also { encodeFrame(it) }
                }
            }
        }
    }

    /**
     * An exception thrown by the encoder reaches encodeFrame's error handler, which shows the
     * message and logs it.
     */
    private class BitmapEncodingTask(private val frame: YuvFrame) : Callable<Bitmap> {
        override fun call(): Bitmap {
            return BitmapEncoder.encode(frame.data, frame.width, frame.height, frame.rotation)
        }
    }
}
