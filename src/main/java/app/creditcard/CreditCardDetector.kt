/*
 * Feeds camera frames to a SmartIdRecognizer and turns its recognized card fields into a BankCard
 * for the listener. Each captured frame is cropped, rotated and converted to NV21. It is then
 * written into one reused SmartIdFrame and offered to the recognizer, whose result stream calls
 * handleResult. Capture is done once a terminal result arrives or an 8-second timer fires. reset
 * must run before frames are recognized, and release stops everything.
 */
package app.creditcard

import android.app.Application
import android.media.Image
import androidx.camera.core.ImageProxy
import app.mirelia.ui.BitmapCropper
import com.google.android.gms.vision.Frame
import com.galroro.sdk.mirelia.ui.bankcard.BankCard
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.entity.utils.ImageUtils
import com.peldavo.utils.DocumentTemplate
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Calendar
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * resultListener is invoked on the recognizer's worker thread, since the result stream is
 * subscribed without a scheduler.
 */
class CreditCardDetector(private val application: Application, private val logger: Logger, private val resultListener: (BankCard) -> Unit) :
    BitmapCropper() {

    /**
     * Latest result that had a document type; isCaptureReady reads it and release clears it.
     */
    private val lastResult: AtomicReference<RecognizedFields> = AtomicReference(null)
    private var recognizer: SmartIdRecognizer? = null

    private val frame = SmartIdFrame()

    private var timeoutSubscription: Disposable? = null
    /**
     * Set while a timeout timer is pending so later frames do not schedule another one.
     */
    private val waitingForTimeout = AtomicBoolean(false)
    private val timedOut = AtomicBoolean(false)
    private var enabled = AtomicBoolean(false)

    companion object {
        const val LOG_TAG = "CreditCardDetector"
    }

    private fun handleResult(result: RecognizedFields) {

        // Results without a document type are dropped: they neither replace lastResult nor reach
        // the listener.
        if (result.hasDocumentType()) {
            lastResult.set(result)

            // Expiry is given as MM/YY; the card is valid until the last day of that month
            val expiryDate = result.expiryDateField?.value?.let {
                // For example "07/25" gives month 7 and year 25, so the calendar ends on 31 July
                // 2025; any other shape or a non-numeric part leaves the expiry null.
                val split = it.split("/")
                if (split.size == 2) {
                    val month = split[0].toIntOrNull()
                    val year = split[1].toIntOrNull()
                    if (month != null && year != null) {
                        val calendar = Calendar.getInstance()
                        // Day 1 is set first so changing the month cannot overflow, as setting
                        // February on the 31st would roll into March.
                        calendar.set(Calendar.DAY_OF_MONTH, 1)
                        calendar.set(Calendar.MONTH, month - 1)
                        calendar.set(Calendar.YEAR, 2000 + year)
                        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                        calendar
                    } else null
                } else null
            }

            val bankCard = BankCard(
                cardNumber = result.numberField?.value,
                cardHolderName = result.nameField?.value,
                expiryDate = expiryDate?.time
            )

            resultListener(bankCard)
        }

    }

    private fun resetTimeoutFlags() {
        waitingForTimeout.set(false)
        timedOut.set(false)
    }

    private fun logState(state: SmartIdRecognizer.RecognizerState?) {
        val text = if (state is SmartIdRecognizer.RecognizerState.ErrorState) {
            "SmartIdState: ${state.label}: ${state.error.message}"
        } else {
            "SmartIdState: ${state?.label}"
        }
        logger.i(LOG_TAG, text)
    }

    private fun onTimeout(time: Long) {
        logger.d(LOG_TAG, "CreditCardDetector time out!")
        timedOut.set(true)
    }

    private fun onTimeoutScheduled(disposable: Disposable) {
        logger.d(LOG_TAG, "CreditCardDetector wait for timeout")
        waitingForTimeout.set(true)
    }

    private fun logError(error: Throwable) {
        error.printStackTrace()
    }

    override fun onImageCaptured(imageProxy: ImageProxy) {
        // Once a terminal result or the timeout makes capture ready, further frames are ignored.
        if (!isCaptureReady()) {
            recognizer?.let {
                // Frames arriving before start finishes on the io thread, or after an error or
                // stop, are dropped.
                if (it.state == SmartIdRecognizer.RecognizerState.ReadyState) {
                    var bitmap = crop(ImageUtils.imageProxyToBitmap(imageProxy))
                    // Rotation is applied to the pixels here, which is why the frame is then given
                    // rotation 0.
                    if (imageProxy.imageInfo.rotationDegrees > 0) {
                        bitmap = ImageUtils.rotateBitmap(bitmap, imageProxy.imageInfo.rotationDegrees)
                    }
                    val width = bitmap.width
                    val height = bitmap.height
                    val bytes = ImageUtils.bitmapToNv21Array(bitmap)
                    frame.setRotation(0)
                    frame.width = width
                    frame.height = height
                    frame.data = bytes
                    it.offerFrame(frame)
                    // Stop waiting for a terminal result after 8 seconds
                    if (!waitingForTimeout.get() && enabled.get()) {
                        timeoutSubscription = Observable.timer(8, TimeUnit.SECONDS)
                                .doOnSubscribe { onTimeoutScheduled(it) }
                                .doOnDispose { resetTimeoutFlags() }
                                .subscribe { onTimeout(it) }
                    }
                }
            }
        }
    }

    override fun processImage(image: Image, rotation: Int) {
    }

    override fun processFrame(frame: Frame, orientation: Int) {
    }

    override fun isCaptureReady(): Boolean {

        val lastResult = lastResult.get()

        return (lastResult?.isTerminal ?: false) || timedOut.get()
    }

    override fun applyTemplate(documentTemplate: DocumentTemplate) {

    }

    override fun reset() {
        // Each reset builds and starts a new recognizer with no document class or type and the
        // card.* template; start is asynchronous, so frames are skipped until it reports
        // ReadyState.
        recognizer = SmartIdRecognizer(application, null, null, "card.*", logger).apply {
            resultStream.subscribe(this@CreditCardDetector::handleResult, this@CreditCardDetector::logError)
            stateStream
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this@CreditCardDetector::logState)
            start()
        }
    }

    override fun release() {
        this.recognizer?.stop()
        lastResult.set(null)
        this.waitingForTimeout.set(false)
        this.timedOut.set(false)
        // Disposing the timer also runs resetTimeoutFlags through doOnDispose.
        timeoutSubscription?.dispose()
    }

    override fun setAutoCapture(enable: Boolean) {
        // This flag only gates scheduling of the timeout; frames are recognized whether or not it
        // is set.
        enabled.set(enable)
    }
}
