/*
 * Turns live camera frames into one captured, rectified document image. Each frame is scored for
 * document corners and focus under a shared lock. Frames where a document is found become
 * candidates, and a sharper frame replaces the current one. If the current side expects barcodes,
 * a candidate counts only after an async barcode decode succeeds. With NFC enabled, the MRZ must
 * be read before the countdown can start. The first accepted candidate starts the countdown; when
 * it ends, the pending frame is rectified off the main thread, handed to the capture manager, and
 * all state is reset. Frames are ignored until configureDocumentTemplate has set up rectification.
 */
package com.calrilin.mirelia.ui

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.media.Image
import android.os.Handler
import android.os.Looper
import android.view.View
import com.galroro.baseui.analytics.AnalyticsContext
import com.galroro.baseui.analytics.AnalyticsErrorLogger
import com.galroro.baseui.analytics.AnalyticsHelper
import com.galroro.baseui.analytics.AnalyticsScreen
import applock.AppLockStateManager
import com.galroro.camera.CameraController
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.galroro.camera.OverlayCameraSource
import com.galroro.camera.OverlayRequest
import com.galroro.camera.support.ContactSupportManager
import com.galroro.camera.ui.BaseFrameDetectionFragmentPresenter
import com.galroro.sdk.entity.utils.ImageUtils
import com.galroro.entity.logger.Logger2
import com.calrilin.mirelia.analytics.DocumentCaptureAnalyticsScreen
import com.calrilin.mirelia.manager.DocumentCaptureManager
import com.calrilin.mirelia.model.Barcode
import com.calrilin.mirelia.model.BarcodeLocation
import com.calrilin.mirelia.model.DocumentCaptureMetadata
import com.calrilin.mirelia.model.DocumentSide
import app.capture2.YuvFrame
import com.calrilin.mirelia.ui.graphic.DocumentGraphic
import com.calrilin.mirelia.ui.mrz.FrameProcessor
import com.calrilin.mirelia.ui.nfcscan.NfcDocumentKey
import com.calrilin.docentity.CustomDocumentType
import com.calrilin.docentity.DocumentType
import com.calrilin.epassport.MrzData
import com.calrilin.epassport.MrzRecognizer
import com.peldavo.utils.DocumentTemplate
import com.peldavo.utils.RectificationParams
import com.peldavo.utils.RectificationUtils
import com.galroro.sdk.entity.preferences.Preferences
import barcode.ManateeScanner as ManateeBarcodeScannerWrapper
import com.google.android.gms.vision.Frame
import io.reactivex.disposables.Disposable
import java.io.FileOutputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.LazyThreadSafetyMode
import kotlin.math.max
import kotlin.math.min
import moxy.InjectViewState

@InjectViewState
class DocumentCaptureFragmentPresenter(
    private val documentSide: DocumentSide,
    private val barcodes: List<Barcode>?,
    private val documentCaptureMetadata: DocumentCaptureMetadata,
    private val customDocumentType: CustomDocumentType?,
    private val nfcEnabled: Boolean,
    private val application: Application,
    private val documentCaptureManager: DocumentCaptureManager,
    private val preferences: Preferences,
    private val contactSupportManager: ContactSupportManager,
    private val manateeBarcodeScannerWrapper: ManateeBarcodeScannerWrapper,
    analyticsError: AnalyticsErrorLogger,
    logger: Logger2,
    appLockStateManager: AppLockStateManager,
    analyticsScreenOpenClose: AnalyticsHelper,
    analyticsContext: AnalyticsContext
) : BaseFrameDetectionFragmentPresenter<DocumentCaptureView2>(application, analyticsError, logger, appLockStateManager, analyticsScreenOpenClose, analyticsContext) {

    companion object {
        /**
         * Grace period after the last recorded candidate before a missed detection cancels the
         * countdown.
         */
        private val noDetectionTimeoutNanos = TimeUnit.MILLISECONDS.toNanos(1500)
        /**
         * Period after which processFrame asks the overlay listener for a new camera overlay
         * request.
         */
        private val hintTimeoutNanos = TimeUnit.SECONDS.toNanos(5)
        /**
         * Sentinel for "no focus score recorded yet", restored by resetCaptureState.
         */
        private const val noScore = -1.0
        /**
         * Minimum gap between now and lastProcessedNanos before onFrame or onImage analyses a
         * frame.
         */
        private val frameIntervalNanos = TimeUnit.MILLISECONDS.toNanos(1500)
        /**
         * If scoring focus on a live image buffer takes longer than this, later image frames are
         * copied first (see getImageBuffer).
         */
        private val focusSlowNanos = TimeUnit.MILLISECONDS.toNanos(200)
        /**
         * Minimum margin as a share of the larger template side. For a 1000x630 template the
         * minimum is 30, so a margin of 20 gets 10 extra padding.
         */
        private const val minEdgeRatio = 0.03f
        /**
         * Both debug flags gate saveDebugFrame and saveDebugImage; with both false those bodies do
         * nothing.
         */
        private const val showDebugOverlay = false
        private const val saveDebugImages = false
        /**
         * Subtracted from the frame size in the layout math; at 0 it has no effect.
         */
        private const val previewPadding = 0
        /**
         * Height passed to DocumentTemplate; passports use 70% of it, which is 112.
         */
        private const val templateHeight = 160
    }

    /**
     * Stored by configureDocumentTemplate and passed to the capture manager with the captured
     * frame.
     */
    private var cameraRotation = 0

    /**
     * Built in onFirstAttach; initDocumentGraphics checks isInitialized before using it.
     */
    lateinit var documentTemplate: DocumentTemplate
    private var hintSubscription: Disposable? = null

    /**
     * Set once scoring focus on a live buffer is too slow; stays set until resetCaptureState.
     */
    private var useBufferCopies = false

    /**
     * Best candidate frame so far; onCountdownFinished dereferences it with !!, so the countdown
     * must only start after a candidate is recorded.
     */
    private var pendingDocument: YuvFrame? = null
    /**
     * True only between configureRectification and resetRectification; checkCaptureReady requires
     * it.
     */
    private var templateConfigured = false
    /**
     * Set when the countdown finishes, so later frames and barcode results are ignored until
     * reset.
     */
    private var captureInProgress = false
    /**
     * Whether a first candidate has been accepted since the last reset or detection loss.
     */
    private var documentDetected = false

    /**
     * Atomic because it is written from the MRZ reader callback and read by the frame path and
     * createNfcDocumentKey.
     */
    private val mrzData = AtomicReference<MrzData?>()
    private val overlayListener = DocumentOverlayListener()
    /**
     * Score of the current pendingDocument, compared against each new frame's focus score.
     */
    private var bestFocusScore = noScore
    /**
     * Focus score of the frame most recently sent to the barcode decoder; each
     * CaptureResultListener captures it.
     */
    private var lastFocusScore = noScore

    /**
     * Frame threads post every view update through this handler; removeCallbacksAndMessages(null)
     * drops all queued updates.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Guards capture state shared by the frame callbacks, barcode results, countdown completion
     * and the rectification result.
     */
    private val lock = Any()

    /**
     * Created without synchronization on first use from the frame path; recognized results go to
     * storeMrzData.
     */
    private val mrzReader by lazy(LazyThreadSafetyMode.NONE) {
        FrameProcessor(MrzRecognizer()) {
            storeMrzData(it)
        }
    }

    /**
     * Null when the camera source is not an OverlayCameraSource, in which case graphic setup and
     * overlays do nothing.
     */
    private val cameraSource2: OverlayCameraSource? get() = cameraSource as? OverlayCameraSource

    override fun getCameraFacing(): Int = 0

    /**
     * Shows side-specific instructions and builds the template from the capture metadata, with a
     * reduced template height for passports.
     */
    override fun onFirstAttach() {
        super.onFirstAttach()
        val documentType = documentCaptureMetadata.type
        viewState.updateInstructions(documentType, documentSide, customDocumentType)
        val actualTemplateHeight =
            if (documentType == DocumentType.PASSPORT) (templateHeight * .7).toInt() else templateHeight
        documentTemplate = DocumentTemplate(
            documentCaptureMetadata.width,
            documentCaptureMetadata.height,
            documentCaptureMetadata.margin,
            documentCaptureMetadata.radius,
            actualTemplateHeight
        )
    }

    override fun createAnalyticsScreen(): AnalyticsScreen {
        return DocumentCaptureAnalyticsScreen.DOCUMENT_CAPTURE
    }

    /**
     * Keeps the barcodes located on the side being captured; null when no barcodes were given.
     */
    val barcodesForSide: List<Barcode>? get() = barcodes?.filter {
        if (documentSide == DocumentSide.Back) it.location == BarcodeLocation.BACKSIDE else it.location == BarcodeLocation.FRONTSIDE
    }

    override fun onCameraStarted() {
        super.onCameraStarted()

        documentCaptureManager.onCaptureStarted()
    }

    /**
     * The returned detector receives every camera frame through onFrame or onImage.
     */
    override fun createOverlay(): CameraController = DocumentDetector(logger)

    override fun onViewAttached() {
        super.onViewAttached()

        scheduleHintDisplay()
    }

    /**
     * Cancels the countdown first, so it cannot finish after teardown.
     */
    override fun onDestroy() {
        countDownTimer.cancel()
        super.onDestroy()
    }

    /**
     * Cancels the hint and drops queued view updates before the view goes away.
     */
    override fun onViewDetached() {
        cancelHint()
        mainHandler.removeCallbacksAndMessages(null)
        super.onViewDetached()
    }

    /**
     * Hides progress on the main thread and tells the manager the document story was cancelled.
     */
    override fun onPermissionErrorDismissed() {
        mainHandler.post {
            viewState.hideProgress()
        }

        documentCaptureManager.onDocumentStoryCancelled()
    }

    /** Returns `true` if the back press should be consumed. */
    override fun handleBackPress(): Boolean {
        // Navigates back and always consumes the event.
        viewState.navigateBack()
        return true
    }

    /**
     * Storing false means shouldShowHint returns false, so the hint is not scheduled again.
     */
    fun showContactSupport() {
        saveHintShown(false)
        viewState.showContactSupport(contactSupportManager)
    }

    /**
     * Besides closing the popup, persists that the hint should not be shown again.
     */
    fun dismissHint() {
        cancelHint()
        saveHintShown(false)
    }

    /**
     * Fits the document template into the camera frame and tells the view where to draw it. The
     * method returns early without an OverlayCameraSource, a template or a preview size. Frame
     * width is divided by the view's height and frame height by its width, so the frame axes are
     * treated as swapped against the view.
     */
    fun initDocumentGraphics(preview: View, statusBarHeight: Int, rotated: Boolean) {
        val cameraSource = cameraSource2 ?: return
        if (!::documentTemplate.isInitialized || cameraSource.previewSize == null) return

        logger.debug("MireLiaFrgmntPrsntr", "initializing document graphic...")

        val platformFrameSize = cameraSource.previewSize ?: return
        val platformFrameWidth = platformFrameSize.width
        val platformFrameHeight = platformFrameSize.height
        val horizontalRatio = platformFrameWidth.toDouble() / preview.height
        val verticalRatio = platformFrameHeight.toDouble() / preview.width

        // Status bar height and view offsets are converted from view pixels to frame pixels.
        val marginLeft = (statusBarHeight * horizontalRatio).toInt()
        val marginRight = (preview.y * horizontalRatio).toInt()
        val marginTopBottom = (preview.x * verticalRatio).toInt()
        val minEdge = (max(
            documentTemplate.width,
            documentTemplate.height
        ) * minEdgeRatio).toInt()
        // Padding is added only when the template margin is below minEdge, raising the effective
        // margin to minEdge.
        val addPadding = !(documentTemplate.margin >= minEdge)
        val paddingWithEdge = if (addPadding) minEdge - documentTemplate.margin else 0
        // Worked example: a 1920x1080 frame, a 1000x630 template, margin 20 and padding 10 give
        // 1060x690. With zero offsets the scale is min(1920/1060, 1080/690), which is about 1.565.
        val initialScale = computeScale(
            documentTemplate,
            paddingWithEdge,
            platformFrameWidth,
            platformFrameHeight,
            -(marginTopBottom shl 1),
            marginLeft - (marginRight shl 1)
        )
        val developerScreenConfiguration = String.format(
            "initDocumentGraphics %s %.0fx%.0f w=%d h=%d offset=%d screen=%dx%d",
            preview.javaClass.simpleName, preview.x, preview.y, preview.width, preview.height,
            marginRight, application.resources.displayMetrics.widthPixels,
            application.resources.displayMetrics.heightPixels
        )
        logger.debug("MireLiaFrgmntPrsntr", developerScreenConfiguration)
        // calculate initial values for the frame
        val templateHorizontalOffset = if (cameraSource.rotation == 270) {
            if (rotated) previewPadding / 2 else previewPadding / 2 + marginLeft
        } else {
            if (rotated) previewPadding / 2 + marginLeft else previewPadding / 2
        }
        // Centres the scaled template vertically. In the example, (1080 - 690 * 1.565) / 2 is
        // about 0.
        val top =
            (previewPadding / 2 + ((platformFrameHeight - previewPadding) - (documentTemplate.height + (documentTemplate.margin + paddingWithEdge) * 2) * initialScale) / 2).toInt()
        // Centres the template horizontally in the width left after marginLeft. In the example,
        // (1920 - 1060 * 1.565) / 2 is about 130.
        val left =
            (templateHorizontalOffset + ((platformFrameWidth - previewPadding - marginLeft) - (
                    documentTemplate.width + (documentTemplate.margin + paddingWithEdge) * 2) * initialScale) / 2).toInt()
        // save initial values in the template
        documentTemplate.scale = initialScale.toFloat()
        documentTemplate.extraMargin = paddingWithEdge
        documentTemplate.x = left
        documentTemplate.y = top

        // When the side has barcodes, their rectangles are drawn and the first one becomes the
        // camera overlay rectangle.
        barcodesForSide?.let {
            if (it.isNotEmpty()) {
                val corners = DocumentGraphic.createBarcodeRects(it, documentTemplate)

                viewState.drawBarcodes(manateeBarcodeScannerWrapper, it,
                    corners, platformFrameWidth, platformFrameHeight)

                overlayListener.setOverlayRect(corners[0])
            }
        }

        // add finder graphic
        viewState.showDocumentGraphic()
        // draw target container
        viewState.initDocumentGraphic(
            documentTemplate, documentCaptureMetadata, documentCaptureMetadata.type == DocumentType.PASSPORT,
            platformFrameWidth, platformFrameHeight, cameraSource.rotation
        )
    }

    /**
     * Setting up rectification sets templateConfigured, which opens frame processing. The same
     * template is given to the MRZ reader.
     */
    fun configureDocumentTemplate(frameWidth: Int, frameHeight: Int, documentTemplate: DocumentTemplate, overlayLeft: Boolean, cameraRotation: Int) {
        configureRectification(frameWidth, frameHeight, documentTemplate, overlayLeft)
        this.cameraRotation = cameraRotation
        mrzReader.setDocumentTemplate(documentTemplate)
    }

    /**
     * Under the lock this blocks further candidates and drops queued view posts, such as hiding
     * the graphic, before processing the pending frame.
     */
    override fun onCountdownFinished() {
        synchronized(lock) {
            captureInProgress = true

            mainHandler.removeCallbacksAndMessages(null)

            processCapturedDocument(pendingDocument!!)
        }
    }

    /**
     * The NFC key is taken from the MRZ before the async work starts. Rectification runs on the
     * computation scheduler, and the result is handled on the main thread under the lock. Success
     * and error both hide progress and reset state; on error nothing is handed to the manager.
     */
    private fun processCapturedDocument(frame: YuvFrame) {
        viewState.showProgress()

        val key = createNfcDocumentKey()

        addDisposable(Single.fromCallable(Callable { rectifyDocument(frame) }).subscribeOn(Schedulers.computation()).observeOn(
            AndroidSchedulers.mainThread()).subscribe(
            io.reactivex.functions.Consumer {
                synchronized(lock) {
                    viewState.hideProgress()

                    // frame.corners!! requires that the captured frame carries corners.
                    documentCaptureManager.onDocumentCaptured(frame, it,
                        cameraRotation, documentSide, barcodes, documentTemplate,
                        frame.corners!!, documentCaptureMetadata, key)

                    resetCaptureState()
                }
            }, io.reactivex.functions.Consumer { _: Throwable ->
                synchronized(lock) {
                    viewState.hideProgress()

                    resetCaptureState()
                }
            })
        )
    }

    /**
     * Returns the largest scale at which the template plus margin and padding on both sides fits
     * in both dimensions. The offsets are subtracted from the available width and height first, so
     * a negative offset enlarges the space.
     */
    private fun computeScale(template: DocumentTemplate, overlayPadding: Int, frameWith: Int, frameHeight: Int,
                             templateHorizontalOffset: Int, templateVerticalOffset: Int): Double {
        return min((frameWith - previewPadding - templateVerticalOffset) / (
                template.width + (template.margin + overlayPadding) * 2).toDouble(),
            (frameHeight - previewPadding - templateHorizontalOffset) / (
                    template.height + (template.margin + overlayPadding) * 2).toDouble())
    }

    /**
     * Synchronizes on the presenter itself, not on lock.
     */
    @Synchronized
    private fun configureRectification(frameWidth: Int, frameHeight: Int, documentTemplate: DocumentTemplate,
                                       rotated: Boolean) {
        RectificationUtils.initRectificator(frameWidth, frameHeight,
            documentTemplate, rotated)
        templateConfigured = true
    }

    /**
     * Afterwards checkCaptureReady is false, so frames are ignored until configureDocumentTemplate
     * runs again.
     */
    @Synchronized
    private fun resetRectification() {
        RectificationUtils.cleanup()
        templateConfigured = false
    }

    /**
     * Returns to idle: clears the candidate and scores, pauses the barcode scanner, frees the
     * overlay gate and resets the view on the main thread.
     */
    private fun resetCaptureState() {
        pendingDocument = null
        captureInProgress = false
        lastFocusScore = noScore
        bestFocusScore = noScore
        documentDetected = false
        useBufferCopies = false

        resetRectification()
        manateeBarcodeScannerWrapper.pause()
        overlayListener.clearPending()

        mainHandler.post {
            viewState.reset()
        }
    }

    /**
     * True when at least one barcode belongs to this side; elvis binds tighter than >.
     */
    private fun hasBarcodeResults(): Boolean = barcodesForSide?.size ?: 0 > 0

    /**
     * Starts the inherited countdown and shows the document graphic on the main thread.
     */
    private fun showCaptureReady() {
        countDownTimer.start()

        // notify view that capture is about to start
        mainHandler.post {
            viewState.showDocumentGraphic()
        }
    }

    private fun cancelHint() {
        hintSubscription?.dispose()
        viewState.dismissHintPopup()
    }

    /**
     * If the stored flag allows it, shows the popup after 1 second; a second timer closes it 5
     * seconds later through cancelHint.
     */
    private fun scheduleHintDisplay() {
        if (shouldShowHint()) {
            cancelHint()

            hintSubscription = Completable.timer(1, TimeUnit.SECONDS).observeOn(
                AndroidSchedulers.mainThread()).subscribe(
                io.reactivex.functions.Action {
                    viewState.showHintPopup()

                    Completable.timer(5, TimeUnit.SECONDS).observeOn(
                                    AndroidSchedulers.mainThread()).subscribe(
                                    io.reactivex.functions.Action {
                                        cancelHint()
                                    })
                })
        }
    }

    private fun shouldShowHint(): Boolean {
        // Defaults to true until saveHintShown(false) is called.
        return preferences.getBoolean("capture.doc.hint", true)
    }

    private fun saveHintShown(show: Boolean) {
        preferences.putBoolean("capture.doc.hint", show)
    }

    /**
     * Keeps at most one camera overlay request in flight. overlayPending is set when a request
     * starts and cleared when it finishes or on reset. It is volatile so changes made from the
     * request callback and the main thread are visible across threads.
     */
    private inner class DocumentOverlayListener : OverlayRequest.Callback {
        private var overlayRect: RectF? = null
        @Volatile private var overlayPending = false

        override fun onOverlayRequestFinished(overlayRequestSuccessful: Boolean) {
            overlayPending = false
        }

        private fun showOverlay() {
            cameraSource2?.let {
                if (!overlayPending) {
                    overlayPending = true
                    drawOverlay()
                    it.startOverlayRequest(this)
                }
            }
        }

        fun clearPending() {
            overlayPending = false
        }

        /**
         * Uses the barcode rectangle when one was set, and the default overlay otherwise.
         */
        private fun drawOverlay() {
            cameraSource2?.let {
                overlayRect?.let { rect ->
                    it.showOverlayRect(rect)
                } ?: it.showDefaultOverlay()
            }
        }

        fun setOverlayRect(rect: RectF) {
            this.overlayRect = rect
        }

        fun requestOverlay() = showOverlay()
    }

    /**
     * Receives camera frames either as Vision Frames (grayscale byte array) or as Images (plane 0
     * buffer). Both paths share the lock, the readiness and interval checks, the scoring, the
     * posted view update and processFrame.
     */
    inner class DocumentDetector(private val logger: Logger2) : CameraController {
        private val logTag = "DocumentDetector"
        /**
         * Time of the last posted view update; 0 means none yet, which gives an fps of 0.
         */
        private var lastFrameNanos: Long = 0
        /**
         * Set by recordCandidate and cleared by onDetectionLost; onDetectionLost measures the
         * grace period from it.
         */
        private var lastDetectedNanos: Long = 0
        /**
         * Starts at construction, so the first overlay request comes more than 5 seconds later.
         */
        private var lastFocusCheckNanos = System.nanoTime()
        private var lastProcessedNanos = System.nanoTime()
        private fun computeFocusScoreBuffer(src: ByteBuffer, width: Int, height: Int): Double {
            return RectificationUtils.nGetFocusScoreForBuffer(src, width, height).toDouble()
        }

        private fun computeFocusScore(data: ByteArray, width: Int, height: Int): Double {
            return RectificationUtils.nGetFocusScore(data, width, height).toDouble()
        }

        /**
         * Copies the full capacity into a new direct buffer. The original is rewound before and
         * after, leaving its position at 0. Flip sets the copy's limit to the copied size and its
         * position to 0.
         */
        private fun cloneBuffer(original: ByteBuffer): ByteBuffer {
            val clone = ByteBuffer.allocateDirect(original.capacity())
            original.rewind()
            clone.put(original)
            original.rewind()

            return (clone as Buffer).flip() as ByteBuffer
        }

        /**
         * After copying the bytes, the position is reset to 0 so the buffer can be read again.
         */
        private fun saveDebugFrame(params: RectificationParams, buffer: ByteBuffer,
                                   frameWidth: Int, frameHeight: Int) {
            if (showDebugOverlay || saveDebugImages) {
                val bytes = ByteArray(buffer.capacity())
                buffer.get(bytes)
                buffer.position(0)

                saveDebugImage(params, bytes, frameWidth, frameHeight)
            }
        }

        /**
         * Converts the YUV bytes to a bitmap and draws the template and the detected corners on
         * it. It then shows the bitmap, writes a JPEG at quality 90 next to the dumped frame, or
         * both.
         */
        private fun saveDebugImage(params: RectificationParams, bytes: ByteArray,
                           frameWidth: Int, frameHeight: Int) {
            if (showDebugOverlay || saveDebugImages) {
                val debugImage = ImageUtils.getMutableBitmap(ImageUtils.convertYuvBytesToBitmap(bytes,
                        frameWidth, frameHeight, frameWidth))
                val canvas = Canvas(debugImage)
                DocumentGraphic.drawTemplate(application, canvas, documentTemplate.x,
                        documentTemplate.y, documentTemplate.scaledDocRect.width().toInt(),
                        documentTemplate.scaledDocRect.height().toInt())
                DocumentGraphic.drawCorners(canvas, params.corners)

                if (showDebugOverlay) {
                    viewState.setDebugBitmap(debugImage)
                }

                if (saveDebugImages) {
                    RectificationUtils.dumpFrame(bytes,
                        frameWidth, frameHeight, documentCaptureMetadata.type!!.name,
                        documentTemplate, params.cornersScore)?.let {
                        FileOutputStream("$it.jpg").use {
                            debugImage.compress(Bitmap.CompressFormat.JPEG, 90, it)
                        }
                    }
                }
            }
        }

        /**
         * Plane 0 is the Y plane of a YUV image. Once scoring is slow, a copy is used instead of
         * the live buffer.
         */
        private fun getImageBuffer(image: Image): ByteBuffer {
            return if (useBufferCopies) cloneBuffer(image.planes[0].buffer)
            else image.planes[0].buffer
        }

        private fun shouldNotifyOverlay(): Boolean {
            return true
        }

        /**
         * Scores corners, then focus, on the grayscale bytes. The view update is posted with a
         * rate derived from detectNanos: two frames 1.6 s apart give 0.625 fps and 1600 ms.
         * lastFrameNanos is changed only inside the posted block.
         */
        override fun onFrame(frame: Frame, rotation: Int) {
            synchronized(lock) {
                val now = System.nanoTime()

                if (checkCaptureReady() &&
                    now - lastProcessedNanos > frameIntervalNanos) {
                    val imageWidth = frame.metadata.width
                    val imageHeight = frame.metadata.height
                    val bytes = frame.grayscaleImageData.array()

                    // calculate corners score
                    val params = RectificationUtils.getDocumentCornersScore(bytes)

                    val before = System.nanoTime()
                    // calculate focus score
                    val focusScore = computeFocusScore(bytes, imageWidth, imageHeight)
                    val cornersScoreNanos = before - now
                    val focusScoreNanos = System.nanoTime() - before
                    logTiming(cornersScoreNanos, focusScoreNanos, params, focusScore)

                    val detectNanos = System.nanoTime()

                    mainHandler.post {
                        val framesPerSecond =
                            if (lastFrameNanos == 0L) 0f else 1_000_000_000f / (detectNanos - lastFrameNanos)

                        saveDebugImage(params, bytes, imageWidth, imageHeight)

                        val frameMillis = (detectNanos - lastFrameNanos) / 1_000_000f
                        lastFrameNanos = detectNanos

                        viewState.onRectificationResult(params, focusScore, framesPerSecond, frameMillis)
                    }

                    // The Vision path passes the frame and no image, so candidates are built from
                    // its bytes.
                    processFrame(frame, null, imageWidth,
                        imageHeight, params, focusScore)
                }
            }
        }

        override fun onImage(image: Image, rotation: Int) {
            synchronized(lock) {
                val now = System.nanoTime()

                if (checkCaptureReady() &&
                    now - lastProcessedNanos > frameIntervalNanos) {
                    val width = image.width
                    val height = image.height
                    val buffer = getImageBuffer(image)
                    // An image plane's row stride can exceed its width, so the stride is set
                    // before the buffer is scored.
                    RectificationUtils.setStride(image.planes[0].rowStride)

                    // calculate corners score
                    val params = RectificationUtils.getDocumentCornersScore(buffer)
                    val before = System.nanoTime()
                    // calculate focus score
                    val score = computeFocusScoreBuffer(buffer, width, height)

                    val durationNanos = System.nanoTime() - before
                    // The switch happens once and is logged once; it stays on until
                    // resetCaptureState.
                    if (!useBufferCopies && durationNanos > focusSlowNanos) {
                        logger.error(Exception(
                                "Focus score calculation takes too long! Switching to using buffer copies."))
                        useBufferCopies = true
                    }
                    val cornersScoreNanos = before - now
                    logTiming(cornersScoreNanos, durationNanos, params, score)

                    val detectNanos = System.nanoTime()

                    mainHandler.post {
                        val framesPerSecond =
                            if (lastFrameNanos == 0L) 0f else 1_000_000_000f / (detectNanos - lastFrameNanos)

                        saveDebugFrame(params, buffer, width, height)

                        val frameMillis = (detectNanos - lastFrameNanos) / 1_000_000f
                        lastFrameNanos = detectNanos

                        viewState.onRectificationResult(params, score, framesPerSecond, frameMillis)
                    }

                    // The Image path passes no frame, so candidates wrap the Image itself.
                    processFrame(null, image, width, height,
                        params, score)
                }
            }
        }

        private fun logTiming(cornersScoreNanos: Long, focusScoreNanos: Long,
                              params: RectificationParams, score: Double) {
            logger.verbose(logTag, String.format(
                "detect: %.2fms (corners=%.2fms focus=%.2fms) " +
                        "corners score = %f focus score = %f thread=%s corners=%s",
                (cornersScoreNanos + focusScoreNanos) / 1_000_000f,
                cornersScoreNanos / 1_000_000f,
                focusScoreNanos / 1_000_000f, params.cornersScore, score,
                Thread.currentThread().name, Arrays.toString(params.corners)
            ))
        }

        override fun release() {
        }

        /**
         * Decides what a scored frame means for capture. Every 5 seconds it requests an overlay.
         * With NFC and no MRZ yet, it feeds the MRZ reader and withholds the countdown. A negative
         * corners score means no document, which leads to detection loss. Otherwise the frame may
         * become the candidate, directly or after a barcode decode.
         */
        private fun processFrame(frame: Frame?,
                                 image: Image?, imageWidth: Int, imageHeight: Int,
                                 params: RectificationParams,
                                 score: Double) {
            if (checkCaptureReady()) {
                val now = System.nanoTime()
                if (lastFocusCheckNanos > 0 && now - lastFocusCheckNanos > hintTimeoutNanos) {
                    updateCaptureTimer()
                }

                // with NFC enabled the MRZ has to be read before the capture can start
                var showCaptureButton = true
                if (nfcEnabled && mrzData.get() == null) {
                    showFocusFrame(frame, image)

                    showCaptureButton = false
                }

                // A non-negative corners score means a document was found; bytes stay null on the
                // Image path.
                if (params.cornersScore >= 0) {
                    val bytes = frame?.grayscaleImageData?.array()

                    // With barcodes expected, a frame is sent for decoding on first detection or
                    // when its focus beats the best. It becomes a candidate only in
                    // CaptureResultListener, and bestFocusScore is not changed here.
                    if (hasBarcodeResults()) {
                        if (!documentDetected) {
                            lastFocusScore = score
                            val document = createDocument(bytes, image, imageWidth, imageHeight, params, score)
                            manateeBarcodeScannerWrapper.decodeAsync(document, CaptureResultListener(document))
                        } else if (score > bestFocusScore) {
                            lastFocusScore = score
                            val document = createDocument(bytes, image, imageWidth, imageHeight, params, score)
                            manateeBarcodeScannerWrapper.decodeAsync(document, CaptureResultListener(document))
                        }
                    } else {
                        // A first candidate needs the MRZ when NFC is on. In every other case a
                        // sharper frame replaces the candidate without restarting the countdown:
                        // with best 0.4, a score of 0.55 replaces it and 0.3 does not.
                        if (!documentDetected && (!nfcEnabled || mrzData.get() != null)) {
                            bestFocusScore = score
                            documentDetected = true

                            recordCandidate(createDocument(bytes, image, imageWidth, imageHeight, params, score))

                            if (showCaptureButton) {
                                showCaptureReady()
                            }
                        } else {
                            if (score > bestFocusScore) {
                                bestFocusScore = score

                                recordCandidate(createDocument(bytes, image, imageWidth, imageHeight, params, score))
                            }
                        }
                    }
                } else {
                    onDetectionLost()
                }
            }
        }

        /**
         * Example: with the last candidate at t = 0, a miss at 1 s does nothing and a miss at 2 s
         * cancels the countdown. If no candidate was recorded (0), a miss cancels at once.
         * Cancelling also hides the graphic while ready and requires a new first detection.
         */
        private fun onDetectionLost() {
            val now = System.nanoTime()

            if (lastDetectedNanos == 0L || now - lastDetectedNanos > noDetectionTimeoutNanos) {
                countDownTimer.cancel()

                mainHandler.post {
                    if (checkCaptureReady()) {
                        viewState.hideDocumentGraphic()
                    }
                }

                documentDetected = false
                lastDetectedNanos = 0
            }
        }

        /**
         * The Vision path passes the frame width; the Image path passes 0.
         */
        private fun showFocusFrame(frame: Frame?, image: Image?) {
            if (frame != null) {
                val metadata = frame.metadata
                mrzReader.processFrame(frame, metadata.width)
            }
            else if (image != null) {
                mrzReader.processImage(image, 0)
            }
        }

        private fun recordCandidate(document: YuvFrame) {
            pendingDocument = document
            lastDetectedNanos = System.nanoTime()
        }

        /**
         * Builds from the grayscale bytes when present and from the Image otherwise; image!!
         * relies on one of the two being given.
         */
        private fun createDocument(
            bytes: ByteArray?, image: Image?,
            imageWidth: Int, imageHeight: Int,
            params: RectificationParams, score: Double
        ): YuvFrame {
            return if (bytes != null)
                YuvFrame(bytes, imageWidth, imageHeight, params, score)
            else YuvFrame(image!!, imageWidth, imageHeight, params, score)
        }

        /**
         * Captures lastFocusScore when created, so the score matches the decoded frame even if
         * newer frames are sent meanwhile. An errorState above 0 counts as a decode. Readiness is
         * checked again under the lock, because the countdown may have finished meanwhile.
         */
        private inner class CaptureResultListener(private val document: YuvFrame) :
            ManateeBarcodeScannerWrapper.ResultCallback {

            private val focusScore = lastFocusScore

            override fun onResult(errorState: Int) {
                // barcode scanner has returned results
                if (errorState > 0) {
                    synchronized(lock) {
                        if (checkCaptureReady()) {
                            if (!documentDetected) {
                                documentDetected = true

                                // barcode results are ready
                                // assign this frame's focus score
                                bestFocusScore = focusScore

                                recordCandidate(document)

                                showCaptureReady()
                            }
                            else if (focusScore > bestFocusScore) {
                                bestFocusScore = focusScore

                                recordCandidate(document)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Resets the 5-second period and asks for an overlay on the main thread; the listener
         * drops the request if one is already pending.
         */
        private fun updateCaptureTimer() {
            lastFocusCheckNanos = System.nanoTime()
            if (shouldNotifyOverlay()) {
                mainHandler.post {
                    overlayListener.requestOverlay()
                }
            }
        }
    }

    /**
     * Frames and barcode results count only after rectification is configured and before a capture
     * starts.
     */
    private fun checkCaptureReady(): Boolean = templateConfigured && !captureInProgress

    /**
     * Returns null when NFC is off or no MRZ has been read; otherwise builds the key from the MRZ
     * document number, birth date and expiry date.
     */
    private fun createNfcDocumentKey(): NfcDocumentKey? {
        if (nfcEnabled) {
            val mrz = mrzData.get()
            if (mrz != null) {
                return NfcDocumentKey(mrz.documentNumber, mrz.dateOfBirth, mrz.dateOfExpiry)
            }
        }
        return null
    }

    /**
     * Crops the frame's data to its detected corners through RectificationUtils; it runs on the
     * computation scheduler.
     */
    private fun rectifyDocument(frame: YuvFrame): Bitmap {
        return RectificationUtils.getDocumentImageByCorners(frame.data,
            frame.corners)
    }

    /**
     * Null results are ignored, so a read MRZ is not cleared; a later non-null result overwrites
     * it.
     */
    private fun storeMrzData(mrzData: MrzData?) {
        if (mrzData != null) {
            this.mrzData.set(mrzData)
        }
    }
}
