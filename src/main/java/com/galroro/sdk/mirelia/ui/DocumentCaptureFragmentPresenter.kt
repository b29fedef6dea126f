/*
 * Drives a back-camera screen that finds a document in live frames and captures the best-scoring
 * one. CameraX frames enter through imageAnalyzer. The first frame after each reset sizes the crop
 * and the document template and initializes the rectificator. Later frames go to
 * DocumentFrameAnalyzer, which crops, rotates and converts them to NV21, scores corners and focus,
 * and updates the view. notifyDetection keeps a candidate in pendingDocument, where needed only
 * after a barcode decodes, and finishAutoCapture resumes the countdown whose end rectifies and
 * saves that frame through documentCaptureManager and resets the cycle. Detection state is shared
 * under lock by the analysis thread, the barcode callback and main-thread results, while
 * MrzFrameAnalyzer and CreditCardDetector pass their findings back through atomic references read
 * at capture time.
 */
package com.galroro.sdk.mirelia.ui

import analytics.AnalyticsError
import com.galroro.baseui.analytics.AnalyticsScreen
import analytics.AnalyticsScreenInteractor2
import android.annotation.SuppressLint
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.MeteringRectangle
import android.media.Image
import android.util.Log
import android.util.Size
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import app.capture2.YuvFrame
import app.creditcard.CreditCardDetector
import app.device.PreviewSizeSelector
import app.mirelia.ui.BitmapCropper
import app.mirelia.ui.DocumentCaptureView2
import app.mrz.MrzFrameAnalyzer
import app.nfc.NfcScanResult
import app.nfc.TextRecognizer
import applock.AppLockStateManager
import barcode.ManateeScanner
import camera.capture.ImageCaptureListener
import capture.DocumentCaptureManager
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.camera.ui.BaseCameraPresenter
import com.galroro.sdk.mirelia.analytics.DocumentCaptureAnalyticsScreen
import com.galroro.sdk.mirelia.model.Barcode
import com.galroro.sdk.mirelia.model.BarcodeLocation
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.ui.bankcard.BankCard
import com.galroro.sdk.mirelia.ui.nfcscan.NfcDocumentKey
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.entity.preferences.Preferences
import com.galroro.sdk.entity.utils.ImageUtils
import com.galroro.sdk.entity.utils.dpToPix
import com.peldavo.utils.DocumentTemplate
import com.peldavo.utils.RectificationParams
import com.peldavo.utils.RectificationUtils
import io.reactivex.Completable
import io.reactivex.Single
import schedulers.SchedulerProvider
import moxy.InjectViewState
import overlay.BarcodeOverlay
import schedulers.AppSchedulers
import java.io.FileOutputStream
import java.util.Arrays
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import ui.feedback.FeedbackHandler
import com.google.android.gms.vision.Frame

/**
 * barcodes may be null; only entries whose location matches documentSide are used, and having any
 * makes auto capture wait for a decoded barcode. nfcEnabled adds an MRZ analyzer for passports and
 * attaches its key to the capture. isDebug suppresses the timers that reveal the manual capture
 * button.
 */
@InjectViewState
class DocumentCaptureFragmentPresenter(
    private val documentSide: DocumentSide,
    private val barcodes: List<Barcode>?,
    documentCaptureMetadata: DocumentCaptureMetadata,
    private val nfcEnabled: Boolean,
    private val application: Application,
    private val documentCaptureManager: DocumentCaptureManager,
    private val preferences: Preferences,
    contactSupportManager: FeedbackHandler,
    manateeBarcodeScannerWrapper: ManateeScanner,
    analyticsError: AnalyticsError,
    logger: Logger,
    appLockStateManager: AppLockStateManager,
    analyticsScreenOpenClose: AnalyticsScreenInteractor2,
    analyticsContext: AnalyticsContext,
    private val isDebug: Boolean,
) : BaseCameraPresenter<DocumentCaptureView2>(
    context = application,
    logger = logger,
    appLockStateManager = appLockStateManager,
    analyticsScreenOpenClose = analyticsScreenOpenClose,
    analyticsContext = analyticsContext,
) {

    private val metadata = documentCaptureMetadata
    private val barcodeScanner = manateeBarcodeScannerWrapper

    /**
     * Replaced in onFirstAttach; each new instance restarts the ANALYZE_INTERVAL_NANOS delay,
     * because its lastFrameNanos is taken at construction.
     */
    private var frameAnalyzer: ImageCaptureListener = DocumentFrameAnalyzer(logger)

    // Non-null means document is found
    private var pendingDocument: YuvFrame? = null
    /**
     * Guards pendingDocument, both scores, candidateFound and the capture resets, which are shared
     * by the analysis thread, the barcode result callback, the countdown end and the main-thread
     * capture result.
     */
    private val lock = Any()

    // Set once the capture has been triggered
    private var captureRequested = false

    // View is attached and frames are processed
    private var isResumed = false

    // If there is a frame with non-negative score
    private var candidateFound = false

    /**
     * Cleared by the first armed frame, which schedules the manual-button timer; nothing sets it
     * back, so that timer is scheduled at most once per presenter.
     */
    private var autoCaptureArmed = true
    /**
     * The crop of each analysed frame, set by initDocumentGraphic: a full-height column that
     * starts at cropX, with width and height made even. saveCapture also receives the width and
     * height as the frame size.
     */
    private var cropX = 0
    private var cropHeight = 0
    private var cropWidth = 0

    /**
     * Set when a focus score calculation exceeds SLOW_FOCUS_NANOS, which limits the non-fatal
     * report to once until a successful capture clears it.
     */
    private var useBufferCopies = false

    /**
     * Always reports the back press handled and navigates back at once; there is nothing to load first.
     */
    override fun consumeBackPress(): Boolean {
        viewState.navigateBack()
        return true
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // The extra analyzers are reset on every attach, before isResumed lets imageAnalyzer pass
        // frames on.
        analyzers.forEach { it.reset() }
        isResumed = true
    }

    override fun onViewDetached() {
        // Drops every queued main-thread post, such as graphic updates and detection notices,
        // before detaching, so queued ones do not run. Frames that arrive after isResumed is
        // cleared are closed unprocessed.
        mainHandler.removeCallbacksAndMessages(null)
        super.onViewDetached()
        isResumed = false
    }

    override fun onFirstAttach() {
        super.onFirstAttach()
        frameAnalyzer = DocumentFrameAnalyzer(logger)
        viewState.initView(metadata.type, documentSide)
    }

    override fun getAnalyticsScreen(): AnalyticsScreen {
        return DocumentCaptureAnalyticsScreen.DOCUMENT_CAPTURE
    }

    /**
     * Returns the frame analyzer that CameraX calls for every frame.
     */
    override fun getImageAnalyzer(): ImageAnalysis.Analyzer {
        return imageAnalyzer
    }

    override fun getCameraSelector(): CameraSelector {
        return CameraSelector.DEFAULT_BACK_CAMERA
    }

    override fun onDestroy() {
        countdownTimer.cancel()
        super.onDestroy()
    }

    override fun selectPreviewSize(supportedSizes: List<Size>): Size {
        // The chosen size comes back with width and height swapped: a selected 1920x1080 is
        // returned as 1080x1920.
        val size = PreviewSizeSelector.selectPreviewSize(supportedSizes, lensFacing)
        logger.d(TAG, "supported sizes: $supportedSizes, preview Size: $size")
        return Size(size.height, size.width)
    }

    /** The camera is bound: the hosting screen stops showing its progress. */
    override fun onCameraStarted() {
        documentCaptureManager.onCameraReady()
    }

    override fun onPermissionNotGranted() {
        documentCaptureManager.cancelCapture()
    }

    override fun onCountdownFinished() {
        // Setting captureRequested makes isCaptureInProgress false, so the analyzer stops scoring
        // frames and barcode results are ignored while this capture runs. The !! holds because
        // both calls to finishAutoCapture in this class follow an assignment of pendingDocument.
        captureRequested = true
        synchronized(lock) {
            mainHandler.removeCallbacksAndMessages(null)
            captureDocument(pendingDocument!!)
        }
    }

    fun onManualCaptureRequested() {
        // Nothing is captured here. notifyDetection handles manual frames once enableManualCapture
        // has set manualCapture.
        mainHandler.post { viewState.showProgress() }
        documentCaptureManager.requestManualCapture()
    }

    /**
     * Each frame takes one of three cases. While detached, it is closed at once, since CameraX
     * delivers no further frames until each one is closed. Before the template exists, it only
     * supplies previewSize and triggers initDocumentGraphic. After that, DocumentFrameAnalyzer
     * handles and closes it. templateReady is cleared after each successful capture, so the next
     * frame runs the setup again.
     */
    private val imageAnalyzer: ImageAnalysis.Analyzer = ImageAnalysis.Analyzer { image: ImageProxy ->
        if (!isResumed) {
            image.close()
        } else if (templateReady) {
            frameAnalyzer.onImageCaptured(image)
        } else {
            // The analysis frame's own size becomes the base for the crop, template and barcode
            // geometry.
            previewSize = Size(image.width, image.height)
            templateReady = true
            // after initializing the document detection, this class becomes ready for frame analysis
            initDocumentGraphic()
            image.close()
        }
    }

    /**
     * Set by the view and used by reportDisplayHeight; while it is 0, the posted margin is just
     * twice marginPix.
     */
    private var previewHeight = 0

    fun updatePreviewHeight(height: Int) {
        previewHeight = height
    }

    /**
     * This class implements image analysis to detect document
     * in given frame and report status to UI
     *
     * @property logger provided logger
     */
    private inner class DocumentFrameAnalyzer(private val logger: Logger) : ImageCaptureListener {
        /**
         * Taken at construction and never updated, so frames are analysed only once
         * ANALYZE_INTERVAL_NANOS have passed since this analyzer was created.
         */
        private var lastFrameNanos = System.nanoTime()
        /**
         * Time the last candidate was accepted; 0 means none, and resetDetection compares against
         * it.
         */
        private var lastDetectNanos: Long = 0
        /**
         * Holds the focusScoreTime of the previous posted view update, 0 until the first one; it
         * is read and written only inside main-thread posts.
         */
        private var frameCount: Long = 0
        private val logTag = "DocumentDetector"

        override fun processFrame(frame: Frame, rotationDegree: Int) {
        }

        override fun processImage(image: Image, rotationDegree: Int) {
        }

        override fun release() {
        }

        override fun onImageCaptured(image: ImageProxy) {
            // The whole frame pass holds lock, so barcode results, the countdown end and capture
            // resets wait until the frame has been scored and handed on.
            synchronized(lock) {
                val imageProxyTime = System.nanoTime()
                // Frames outside an active capture, or inside the initial delay, skip analysis but
                // are still closed below.
                if (isCaptureInProgress && imageProxyTime - lastFrameNanos > ANALYZE_INTERVAL_NANOS) {
                    var bitmap = ImageUtils.imageProxyToBitmap(image)
                    // Cuts the cropWidth by cropHeight column starting at cropX, before any
                    // rotation.
                    bitmap = Bitmap.createBitmap(bitmap, cropX, 0, cropWidth, cropHeight)

                    val rotationDegrees = image.imageInfo.rotationDegrees
                    if (rotationDegrees > 0) {
                        bitmap = ImageUtils.rotateBitmap(bitmap, rotationDegrees.toFloat())
                    }

                    val width = bitmap.width
                    val height = bitmap.height
                    // The rectificator works on NV21 bytes, so the cropped bitmap is converted
                    // back. The YuvImage supplies its row stride and travels on with a chosen
                    // frame.
                    val yuv = ImageUtils.getNV21(bitmap)
                    val yuvImage = YuvImage(yuv, ImageFormat.NV21, bitmap.width, bitmap.height, null)
                    // the rectificator needs the row stride of the frame
                    RectificationUtils.setStride(yuvImage.strides[0])

                    // notifyDetection treats a cornersScore of 0 or more as a detected document.
                    val corners = RectificationUtils.getDocumentCornersScore(yuv)
                    val imageProcessedTime = System.nanoTime()

                    // This focus score, not the corner score, ranks candidate frames in
                    // notifyDetection.
                    val focusScore = RectificationUtils.nGetFocusScore(
                        yuv, width, height
                    ).toDouble()
                    val focusCalculationTime = System.nanoTime() - imageProcessedTime
                    if (corners.cornersScore > -1) {
                        Log.d(logTag, "cornersScore:${corners.cornersScore}")
                    }
                    // The timing covers only nGetFocusScore.
                    if (!useBufferCopies && focusCalculationTime > SLOW_FOCUS_NANOS) {
                        logger.logNonFatalException(Exception("Focus score calculation takes too long! Switching to using buffer copies."))
                        useBufferCopies = true
                    }
                    // Covers bitmap conversion, crop, rotation, NV21 conversion and corner
                    // detection, but not focus scoring.
                    val imageProcessingTime = (imageProcessedTime - imageProxyTime)

                    logDetection(imageProcessingTime, focusCalculationTime, corners, focusScore)

                    val focusScoreTime = System.nanoTime()
                    // The bitmap goes into this post and drawDebugOverlay recycles it there, so
                    // nothing after this point may use it.
                    mainHandler.post {
                        // expectedRate is frames per second, taken from the gap since the previous
                        // update: a 50 ms gap (5e7 ns) gives 1e9/5e7 = 20. It is 0 on the first
                        // update.
                        val expectedRate =
                            (if (frameCount == 0L) 0f else (1e9f / (focusScoreTime - frameCount)))

                        // draw template and corners on bitmap for showing it on screen
                        drawDebugOverlay(corners, image, width, height, bitmap)
                        // actualRate is that same gap in milliseconds, 50 in the example above.
                        val actualRate = (focusScoreTime - frameCount) / 1e6f
                        frameCount = focusScoreTime
                        viewState.updateDocumentGraphic(corners, focusScore, expectedRate, actualRate)
                    }

                    // Runs on the analysis thread while the image is still open; the image is
                    // closed right after, whether or not the frame was analysed.
                    notifyDetection(image, corners, focusScore, yuvImage)
                }
                // Closing the image here is what lets CameraX deliver the next frame.
                image.close()
            }
        }

        /**
         * Decides which analysed frame becomes the capture candidate. A frame is armed when
         * corners were found or manual capture is on. Armed frames either go to the barcode
         * decoder or compete by focus score for pendingDocument, and unarmed frames may drop the
         * candidate through resetDetection.
         */
        private fun notifyDetection(
            image: ImageProxy,
            corners: RectificationParams,
            score: Double,
            yuvImage: YuvImage,
        ) {
            if (isCaptureInProgress || manualCapture) {
                val armed = corners.cornersScore >= 0 || manualCapture
                // True while any extra analyzer still wants frames; with no extra analyzers it is
                // false, so detection is not held back.
                val notReady = analyzers.any { !it.isCaptureReady() }
                analyzers.apply {
                    // While any analyzer is not ready, every analyzer gets the frame along with
                    // whether it is armed; once all report ready, they stop receiving frames.
                    if (notReady) {
                        forEach { analyzer ->
                            analyzer.setAutoCapture(armed)
                            analyzer.onImageCaptured(image)
                        }
                    }
                }
                // Manual capture ignores the detected corners and uses a fixed quad built from
                // marginPix and the frame size, with score 1.0.
                val cornersParams = if (manualCapture) {
                    val right = yuvImage.width - marginPix
                    val bottom = yuvImage.height - marginPix
                    val rect = Rect(marginPix, marginPix, bottom, right)
                    RectificationParams(
                        1.0,
                        intArrayOf(
                            rect.top,
                            rect.left,
                            rect.bottom,
                            rect.left,
                            rect.bottom,
                            rect.right,
                            rect.top,
                            rect.right
                        )
                    )
                } else {
                    corners
                }
                val doc: YuvFrame
                if (armed) {
                    // When isDebug is false, the first armed frame schedules the manual capture
                    // button MANUAL_CAPTURE_DELAY_SECONDS later; timer errors are ignored.
                    if (autoCaptureArmed && !isDebug) {
                        autoCaptureArmed = false
                        addDisposable(
                            Completable.timer(MANUAL_CAPTURE_DELAY_SECONDS, TimeUnit.SECONDS)
                                .observeOn(SchedulerProvider.mainThread())
                                .subscribe({
                                    viewState.showManualCaptureButton()
                                }, {})
                        )
                    }
                    // With barcodes on this side, a frame becomes the candidate only once
                    // DocumentBarcodeCallback reports a decode. Until then every armed frame is
                    // sent to the decoder, and after that only frames that beat bestScore.
                    // lastScore carries the sent frame's score to the callback.
                    if (hasBarcodes && !manualCapture) {
                        if (!candidateFound) {
                            lastScore = score
                            doc = YuvFrame(yuvImage, cornersParams, score)
                            barcodeScanner.decodeAsync(doc, DocumentBarcodeCallback(doc))
                        } else if (score > bestScore) {
                            lastScore = score
                            doc = YuvFrame(yuvImage, cornersParams, score)
                            barcodeScanner.decodeAsync(doc, DocumentBarcodeCallback(doc))
                        }
                    } else if (!candidateFound && !notReady) {
                        bestScore = score
                        candidateFound = true
                        doc = YuvFrame(yuvImage, cornersParams, score)
                        pendingDocument = doc
                        lastDetectNanos = System.nanoTime()
                        finishAutoCapture()
                    } else if (score > bestScore) {
                        bestScore = score
                        doc = YuvFrame(yuvImage, cornersParams, score)
                        pendingDocument = doc
                        lastDetectNanos = System.nanoTime()
                    }
                } else {
                    // A frame without corners, outside manual capture, may drop the candidate.
                    resetDetection()
                }
            }
        }

        private fun logDetection(
            imageProcessingTime: Long,
            focusCalculationTime: Long,
            corners: RectificationParams,
            score: Double,
        ) {
            val log = String.format(
                "detect: %.2fms (corners=%.2fms focus=%.2fms) corners score = %f focus score = %f thread=%s corners=%s",
                (imageProcessingTime + focusCalculationTime) / 1e6f,
                imageProcessingTime / 1e6f,
                focusCalculationTime / 1e6f,
                corners.cornersScore,
                score,
                Thread.currentThread().name,
                Arrays.toString(corners.corners)
            )
            logger.v(logTag, log)
        }

        /**
         * Drops the candidate only when none was recorded or the last one is older than
         * RESET_TIMEOUT_NANOS. With a candidate at t=0, a miss at 1.0 s keeps it and the
         * countdown, while a miss at 1.6 s cancels both. pendingDocument and bestScore are left as
         * they are, and the next armed frame is accepted whatever its score because candidateFound
         * is false.
         */
        fun resetDetection() {
            val time = System.nanoTime()
            if (lastDetectNanos == 0L || time - lastDetectNanos > RESET_TIMEOUT_NANOS) {
                // for some time document is not detected
                countdownTimer.cancel()

                mainHandler.post {
                    // Checked again on the main thread, because a capture may have begun since the
                    // post.
                    if (isCaptureInProgress) {
                        viewState.onDocumentNotDetected()
                    }
                }
                candidateFound = false
                lastDetectNanos = 0
            }
        }

        private inner class DocumentBarcodeCallback(private val doc: YuvFrame) :
            ManateeScanner.ResultCallback {
            /**
             * A type of 0 or below counts as no barcode found. Once capture is no longer in
             * progress the result is ignored. Otherwise it follows the same accept-or-improve rule
             * as notifyDetection, with lastScore in place of the frame's score.
             */
            override fun onResult(type: Int) {
                if (type <= 0) return
                synchronized(lock) {
                    if (isCaptureInProgress) {
                        if (!candidateFound) {
                            candidateFound = true
                            bestScore = lastScore
                            pendingDocument = doc
                            lastDetectNanos = System.nanoTime()
                            finishAutoCapture()
                        } else if (lastScore > bestScore) {
                            bestScore = lastScore
                            pendingDocument = doc
                            lastDetectNanos = System.nanoTime()
                        }
                    }
                }
            }
        }

        /**
         * With both debug switches false, this only recycles the bitmap, so callers must not use
         * the bitmap after passing it here.
         */
        @SuppressLint("UnsafeOptInUsageError")
        fun drawDebugOverlay(
            corners: RectificationParams,
            image: ImageProxy,
            width: Int,
            height: Int,
            bitmap: Bitmap,
        ) {
            if (isDebugPreview || isDebugFrameDump) {
                // mutable bitmap required for canvas
                val mutableBitmap = ImageUtils.getMutableBitmap(bitmap)
                val canvas = Canvas(mutableBitmap)
                BarcodeOverlay.drawBoundingBox(
                    application, canvas, documentTemplate.scaledDocRect,
                    documentTemplate.scaledMarginRect, documentTemplate.scaledRadius, documentTemplate.delta
                )
                BarcodeOverlay.drawQuad(canvas, corners.corners)
                if (isDebugPreview) {
                    viewState.showDebugFrame(mutableBitmap)
                }
                if (isDebugFrameDump) {
                    // Copies the first plane's bytes and rewinds the buffer, so the plane can
                    // still be read from position 0.
                    val buffer = image.planes[0].buffer
                    val frameBytes = ByteArray(buffer.capacity())
                    buffer.get(frameBytes)
                    buffer.position(0)
                    val dumpFileName = RectificationUtils.dumpFrame(
                        frameBytes,
                        width, height,
                        metadata.type?.name ?: DocumentType.ANY.name,
                        documentTemplate,
                        corners.cornersScore
                    )
                    // dumpFrame returns a base file name or null; the annotated bitmap is written
                    // to that name plus .jpg as a quality-90 JPEG.
                    if (dumpFileName != null) {
                        FileOutputStream("$dumpFileName.jpg").use { out ->
                            mutableBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                        }
                    }
                }
            }
            bitmap.recycle()
        }
    }

    /**
     * Runs from initDocumentGraphic on the analysis thread. Setting rectificatorInitialized makes
     * isCaptureInProgress true unless a capture is requested, so frames are analysed from here on.
     * The extra analyzers then get the same template, and when isDebug is false the manual capture
     * button is scheduled AUTO_CAPTURE_DELAY_SECONDS later.
     */
    fun initRectificator(width: Int, height: Int, template: DocumentTemplate, docSide1: Boolean) {
        synchronized(this) {
            RectificationUtils.initRectificator(width, height, template, docSide1)
            rectificatorInitialized = true
        }
        analyzers.forEach { analyzer -> analyzer.applyTemplate(template) }
        if (!isDebug) {
            addDisposable(Completable.timer(AUTO_CAPTURE_DELAY_SECONDS, TimeUnit.SECONDS)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe({ viewState.showManualCaptureButton() }, {}))
        }

    }

    /**
     * Shows hint about manual capture
     */
    fun showManualHint() {
        // The stored flag defaults to true and is written false the first time the tooltip shows,
        // so later calls show nothing; the tooltip hides after MANUAL_HINT_DELAY_SECONDS.
        val tooltipCount = preferences.getBoolean(PREF_MANUAL_CAPTURE_HINT, true)
        if (tooltipCount) {
            viewState.showManualCaptureTooltip(true)
            preferences.putBoolean(PREF_MANUAL_CAPTURE_HINT, false)
            addDisposable(Completable.timer(MANUAL_HINT_DELAY_SECONDS, TimeUnit.SECONDS)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe({ viewState.showManualCaptureTooltip(false) }, {}))
        }
    }

    /**
     * Called under lock from onCountdownFinished. The chosen frame is rectified on a background
     * scheduler. On success the result is saved through documentCaptureManager and the whole
     * detection cycle is reset; on failure only the candidate is dropped, so detection carries on
     * with the current template.
     */
    private fun captureDocument(doc: YuvFrame) {
        viewState.hideProgress()
        // one should pass recognized nfc key to saveCapture()
        val nfcDocument = nfcKeyRef.get()
        val documentKey = if (nfcEnabled && nfcDocument != null) {
            NfcDocumentKey(nfcDocument.documentNumber, nfcDocument.birthDate, nfcDocument.expiryDate)
        } else null
        addDisposable(Single.fromCallable {
            RectificationUtils.getDocumentImageByCorners(
                doc.data, doc.corners
            )
        }
            .subscribeOn(AppSchedulers.background())
            .observeOn(SchedulerProvider.mainThread())
            .subscribe({ bitmapRectified ->
                val bankCardData = bankCardRef.get()
                // For credit cards, only whether each recognised field is present gets logged,
                // never its value.
                if (metadata.type === DocumentType.CREDIT_CARD) {
                    if (bankCardData != null) {
                        val hasOwner = !bankCardData.cardHolderName.isNullOrBlank()
                        val hasNumber = !bankCardData.cardNumber.isNullOrBlank()
                        val hasExpiration = (bankCardData.expiryDate != null)
                        val hasCvv = !bankCardData.securityNumber.isNullOrBlank()
                        logger.d(
                            TAG, "bank card recognized hasName:$hasOwner, hasNumber:$hasNumber, " +
                                    "hasExpDate:$hasExpiration, hasCvv:$hasCvv"
                        )
                    } else {
                        logger.d(TAG, "bank card not recognized")
                    }
                }
                viewState.showProgress()
                val frameSize = Size(cropWidth, cropHeight)
                documentCaptureManager.saveCapture(
                    imageFrame = doc,
                    document = bitmapRectified,
                    messageId = 0,
                    documentSide = documentSide,
                    barcodes = barcodes,
                    template = documentTemplate,
                    corners = doc.corners ?: IntArray(0),
                    metadata = metadata,
                    nfcDocument = documentKey,
                    bankCardData = bankCardData,
                    previewSize = previewSize,
                    frameSize = frameSize
                )
                // A full reset. templateReady false makes the next frame run initDocumentGraphic
                // again, cleaning up the rectificator makes isCaptureInProgress false until it is
                // initialised again, and both scores return to NO_SCORE.
                synchronized(lock) {
                    pendingDocument = null
                    captureRequested = false
                    manualCapture = false
                    templateReady = false
                    lastScore = -1.0
                    bestScore = lastScore
                    candidateFound = false
                    useBufferCopies = false

                    synchronized(this@DocumentCaptureFragmentPresenter) {
                        RectificationUtils.cleanup()
                        rectificatorInitialized = false
                    }
                }
                barcodeScanner.pause()
            }) {
                // A failure keeps the template, the rectificator and manualCapture, so detection
                // restarts at once with the same geometry.
                logger.logNonFatalException(it)
                synchronized(lock) {
                    pendingDocument = null
                    captureRequested = false
                    candidateFound = false
                    bestScore = NO_SCORE
                }
                viewState.onDocumentNotDetected()
            })
    }

    /**
     * Runs under lock from notifyDetection or the barcode callback, right after a first candidate
     * has been stored.
     */
    fun finishAutoCapture() {
        // waiting until auto capture process finished
        countdownTimer.resume()
        mainHandler.post { viewState.onDocumentDetected() }
    }

    /**
     * Number of pixels for preview margins
     */
    private var marginPix = 0

    /**
     * Example: preview 1920x1080, marginPix 39, maxVal 100, minVal 63. residualHeight 1002,
     * docScale 10.02, expectedWidth 631, x = 960-315 = 645. The crop is cropX 606, width 709
     * rounded up to 710, and height 1080.
     */
    fun initDocumentGraphic() {
        logger.d(TAG, "initializing document graphic...")
        marginPix = dpToPix(context, MARGIN_DP)

        val width = previewSize.width
        val height = previewSize.height
        // Only the longer and shorter document sides matter, so the metadata's orientation does
        // not: the longer side is fitted to the frame height minus both margins.
        val maxVal = maxOf(metadata.width, metadata.height)
        val minVal = minOf(metadata.width, metadata.height)

        val currentMargin = marginPix * 2
        val residualHeight = height - currentMargin
        val docScale = residualHeight.toFloat() / maxVal

        val expectedWidth = (minVal * docScale).toInt()
        val expectedHeight = residualHeight

        val centerX = width / 2
        val centerY = height / 2
        val x = centerX - (expectedWidth / 2)
        val y = centerY - (expectedHeight / 2)

        // The crop keeps the full frame height; only its width and left edge are cut.
        cropHeight = height
        cropWidth = expectedWidth + currentMargin
        logger.d(
            TAG,
            "frame size(WxH): " + previewSize.width + "x" + previewSize.height
        )
        logger.d(TAG, "final image size(WxH): ${cropWidth}x$cropHeight")

        // NV21 samples chroma per 2x2 block and so needs even sizes. Since cropHeight equals
        // height, an odd height is reduced by one.
        if (cropHeight % 2 != 0) {
            cropHeight += if (0 + cropHeight < height) +1 else -1
        }
        if (cropWidth % 2 != 0) {
            cropWidth += if (cropX + cropWidth < width) +1 else -1
        }
        // Clamped to 0 when the document plus margin would start left of the frame.
        cropX = (x - marginPix).takeIf { it > 0 } ?: 0

        // Passports get 70% of TEMPLATE_BASE_SIZE, which is 112 instead of 160.
        val radius = if (metadata.type == DocumentType.PASSPORT) {
            (TEMPLATE_BASE_SIZE * 0.7).toInt()
        } else {
            TEMPLATE_BASE_SIZE
        }
        val template = DocumentTemplate(metadata.width, metadata.height, 3, metadata.radius, radius)
        // Scales the template so its height spans expectedWidth pixels, placed marginPix in from
        // the crop's corner.
        template.scale = expectedWidth.toFloat() / template.height
        template.extraMargin = 0
        template.x = marginPix
        template.y = marginPix
        documentTemplate = template

        reportDisplayHeight(marginPix)

        logger.d(
            TAG, "\n" +
                    "width:" + width + "\n" +
                    "height:" + height + "\n" +
                    "marginPix:" + marginPix + "\n" +
                    "centerX:" + centerX + "\n" +
                    "centerY:" + centerY + "\n" +
                    "expectedWidth:" + expectedWidth + "\n" +
                    "expectedHeight:" + expectedHeight + "\n" +
                    "x:" + x + "\n" +
                    "y:" + y + "\n" +
                    "docScale:" + docScale + "\n" +
                    "\n" +
                    "cropHeight:$cropHeight cropWidth:$cropWidth\n" +
                    " cropY:0 cropX:$cropX"
        )
        // Only barcodes for this side that have a known type set up the scanner; the first overlay
        // rect must be non-null.
        getBarcodesForSide()?.filter { it.type != null }?.takeIf { it.isNotEmpty() }?.also {
            val rects = BarcodeOverlay.getBarcodeRects(it, documentTemplate)
            viewState.initBarcodeScanner(barcodeScanner, it, rects, width, height)
            val firstRect = rects[0]!!
            val previewSize = previewSize
            // The first barcode rect is scaled from preview to sensor active-array coordinates:
            // with a 4000x3000 sensor and a 1920x1080 preview, x is multiplied by about 2.08 and y
            // by about 2.78.
            val sensorSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)
            if (previewSize != null && sensorSize != null) {
                val widthRatio = sensorSize.width().toFloat() / previewSize.width
                val heightRatio = sensorSize.height().toFloat() / previewSize.height
                val sensorRect = Rect(
                    (firstRect.left * widthRatio).toInt(), (firstRect.top * heightRatio).toInt(),
                    (firstRect.right * widthRatio).toInt(), (firstRect.bottom * heightRatio).toInt()
                )
                MeteringRectangle(sensorRect, MeteringRectangle.METERING_WEIGHT_MAX)
            }
        }
        viewState.removePreviewLayoutObserver()
        val isPassport = metadata.type == DocumentType.PASSPORT
        analyzers.forEach { it.setCropRect(cropX, 0, cropWidth, cropHeight) }
        // Done last, because rectifier init is what lets frames be analysed, so the crop and
        // template must already be set.
        initRectificator(cropHeight, cropWidth, documentTemplate, isPassport)
    }

    /**
     * Set by initDocumentGraphic; reading it earlier throws, so debug drawing, barcode rects and
     * saves depend on that setup having run.
     */
    lateinit var documentTemplate: DocumentTemplate
    /**
     * Written under the presenter monitor, together with rectifier init and cleanup.
     */
    private var rectificatorInitialized = false

    // template is ready for auto capture
    private var templateReady = false

    /**
     * Height reserved for the preview: previewHeight divided by the long-to-short side ratio, plus
     * both margins. For example, 1600 px at a ratio of 1.6 with a 39 px margin gives 1000 + 78 =
     * 1078.
     */
    fun reportDisplayHeight(margin: Int) {
        val docRatio = maxOf(documentTemplate.height, documentTemplate.width).toDouble() /
                minOf(documentTemplate.height, documentTemplate.width)
        val previewMargin = (previewHeight / docRatio + 2 * margin).toInt()
        mainHandler.post { viewState.setPreviewMargin(previewMargin) }
    }

    /**
     * The Back side keeps BACKSIDE barcodes and every other side keeps FRONTSIDE; null barcodes
     * give null. Both comparisons are by identity.
     */
    private fun getBarcodesForSide(): List<Barcode>? {
        return barcodes?.filter {
            if (documentSide === DocumentSide.Back) {
                it.location === BarcodeLocation.BACKSIDE
            } else {
                it.location === BarcodeLocation.FRONTSIDE
            }
        }
    }

    /**
     * True from rectifier init until a capture is requested.
     */
    private val isCaptureInProgress: Boolean
        get() = rectificatorInitialized && !captureRequested

    private val hasBarcodes get() = getBarcodesForSide()?.isNotEmpty() ?: false

    /**
     * Only setNfcDocument writes it, and it ignores null results, so the latest key stays across
     * capture cycles.
     */
    private val nfcKeyRef = AtomicReference<NfcScanResult>()

    private fun setNfcDocument(result: NfcScanResult?) {
        if (result != null) {
            nfcKeyRef.set(result)
        }
    }

    private fun consumeBankCardData(result: BankCard) {
        bankCardRef.set(result)
    }

    private val bankCardRef = AtomicReference<BankCard?>()
    /**
     * Built once at first use, without locking. The list is empty when neither case applies, which
     * leaves notReady false. The method references deliver results into nfcKeyRef and bankCardRef.
     */
    private val analyzers by lazy(LazyThreadSafetyMode.NONE) {
        mutableListOf<BitmapCropper>().apply {
            if (nfcEnabled && metadata.type === DocumentType.PASSPORT) {
                add(MrzFrameAnalyzer(TextRecognizer(logger), this@DocumentCaptureFragmentPresenter::setNfcDocument))
            }
            if (metadata.type === DocumentType.CREDIT_CARD && documentSide === DocumentSide.Front) {
                add(CreditCardDetector(application, logger, this@DocumentCaptureFragmentPresenter::consumeBankCardData))
            }
        }
    }

    /**
     * Flag for enabling manual capture
     */
    private var manualCapture: Boolean = false
    /**
     * notifyDetection reads this and then arms every frame; it is cleared only after a successful
     * capture.
     */
    fun enableManualCapture() {
        manualCapture = true
    }

    /**
     * lastScore is the score of the frame last sent for barcode decoding; the callback promotes it
     * to bestScore, the score that the current candidate's replacement must beat.
     */
    private var lastScore = NO_SCORE
    private var bestScore = NO_SCORE

    companion object {

        private const val TAG = "MireLiaFrgmntPrsntr"

        private const val PREF_MANUAL_CAPTURE_HINT = "capture.doc.manually.hint"

        // debugging switches
        private val isDebugPreview: Boolean = false
        /**
         * Both are false, so drawDebugOverlay does nothing but recycle the bitmap.
         */
        private val isDebugFrameDump: Boolean = false

        /**
         * The starting value for both scores, so the first compared focus score above -1 wins.
         */
        private const val NO_SCORE = -1.0

        // for how long to keep best score value
        private val RESET_TIMEOUT_NANOS = TimeUnit.MILLISECONDS.toNanos(1500)

        // delay after the analyzer is created before frames are analyzed
        private val ANALYZE_INTERVAL_NANOS = TimeUnit.MILLISECONDS.toNanos(1500)

        // how long operation is considered to be slow
        private val SLOW_FOCUS_NANOS = TimeUnit.MILLISECONDS.toNanos(200)

        // dimensions and sizes
        private const val MARGIN_DP = 13

        /**
         * Passed as the template's radius argument; passports use 70% of it.
         */
        private const val TEMPLATE_BASE_SIZE = 160

        /**
         * Both are 15 s: one counts from rectifier init, the other from the first armed frame.
         */
        private const val AUTO_CAPTURE_DELAY_SECONDS = 15L
        private const val MANUAL_CAPTURE_DELAY_SECONDS = 15L
        private const val MANUAL_HINT_DELAY_SECONDS = 5L
    }
}
