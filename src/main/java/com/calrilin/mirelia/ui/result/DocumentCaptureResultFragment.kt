/*
 * Shows a captured document image and, when asked, an animated red dashed outline around the
 * detected document corners, with Finish and Cancel buttons that call the presenter. Moxy obtains
 * the presenter through providePresenter, which rebuilds the capture result from the arguments set
 * by one of the two factory methods. showImage and showCheckBoundaries are the view-interface
 * entry points that fill in the image and the outline. DocumentOutlineView rotates the corner
 * points once when it is built and rescales them in onMeasure to fit the frame layout. It then
 * redraws itself about every 50 ms to shift the dash pattern, and the fragment starts and stops it
 * from onResume and onPause.
 */
package com.calrilin.mirelia.ui.result

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import com.galroro.baseui.BaseMvpFragment
import com.galroro.baseui.analytics.AnalyticsContext
import com.calrilin.mirelia.model.Country
import com.calrilin.mirelia.model.DocumentCaptureMetadata
import com.calrilin.mirelia.model.DocumentSide
import com.calrilin.mirelia.ui.nfcscan.NfcDocumentKey
import com.calrilin.docentity.CustomDocumentType
import com.calrilin.docentity.DocumentType
import app.capture.core.AppComponentHolder
import app.capture.core.DimenIds
import com.calrilin.mirelia.LayoutIds
import com.calrilin.mirelia.ViewIds
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class DocumentCaptureResultFragment : BaseMvpFragment<DocumentCaptureResultView>(),
    DocumentCaptureResultView {

    /**
     * Assigned by the presenter binder's bind before use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    @InjectPresenter
    lateinit var presenter: DocumentCaptureResultFragmentPresenter

    override fun requirePresenter(): DocumentCaptureResultFragmentPresenter {
        return presenter
    }

    // Draws the detected document outline as an animated dashed path, scaled to the view size.
    class DocumentOutlineView(
        context: Context,
        width: Int,
        height: Int,
        rotation: Int,
        corners: IntArray
    ) : View(context) {
        /**
         * Dash length and gap are dimension resources in pixels. Their sum is the period after
         * which the dash pattern repeats, so dashOffset wraps at that value.
         */
        private val cornerStrokeWidth = context.resources.getDimensionPixelSize(DimenIds.outline_dash_length)
        private val cornerGap = context.resources.getDimensionPixelSize(DimenIds.outline_dash_gap)
        private val dashPeriod = (cornerStrokeWidth + cornerGap).toFloat()
        /**
         * Holds four x/y corner pairs in drawing order, in pixels of the rotated frame. The
         * constructor and onMeasure index eight entries, so the array passed in needs at least
         * eight values.
         */
        private val corners: IntArray
        /**
         * Frame size after rotation. Width and height swap for 90 and 270 degrees, so the scale in
         * onMeasure uses the orientation the outline is drawn in.
         */
        private val width: Int
        private val height: Int
        private val paint: Paint = Paint()
        private var dashOffset: Float = 0f
        /**
         * View pixels per frame pixel, set in onMeasure. The corners are multiplied by this value
         * whenever the path is rebuilt.
         */
        private var scale: Float = 1.0f
        private val dashIntervals = floatArrayOf(cornerStrokeWidth.toFloat(), cornerGap.toFloat())
        private val outlinePath = Path()

        /**
         * Starts the animation by scheduling the first redraw; each onDraw then schedules the next
         * one.
         */
        fun start() {
            advanceDash()
        }

        fun stop() {
        }

        // Maps a point of the captured frame into the coordinates of the frame rotated by the given degrees.
        private fun rotatePoint(x: Int, y: Int, width: Int, height: Int, rotation: Int): Point {
            // Example for a 100x50 frame: the point (10, 20) becomes (30, 10) at 90 degrees, (90,
            // 30) at 180 and (20, 90) at 270. Any other value, including negative angles, leaves
            // the point unchanged.
            return when (rotation) {
                90 -> Point(height - y, x)
                180 -> Point(width - x, height - y)
                270 -> Point(y, width - x)
                else -> Point(x, y)
            }
        }

        /**
         * Moves the dash pattern 2 px per call and resets it to 0 once the offset passes one
         * period. With a 10 px dash and a 6 px gap, the offset runs 0, 2, …, 16 and then returns
         * to 0. postInvalidateDelayed asks for onDraw 50 ms later, and onDraw calls back here, so
         * the loop continues for as long as the view keeps being drawn.
         */
        private fun advanceDash() {
            dashOffset += 2
            if (dashOffset > dashPeriod) {
                dashOffset = 0f
            }
            postInvalidateDelayed(50)
        }

        init {
            // Copied so that rotating the points in place does not write into the caller's array.
            this.corners = corners.copyOf()

            if (rotation != 0) {
                val p1 = rotatePoint(this.corners[0], this.corners[1], width, height, rotation)
                val p2 = rotatePoint(this.corners[2], this.corners[3], width, height, rotation)
                val p3 = rotatePoint(this.corners[4], this.corners[5], width, height, rotation)
                val p4 = rotatePoint(this.corners[6], this.corners[7], width, height, rotation)

                this.corners[0] = p1.x
                this.corners[1] = p1.y
                this.corners[2] = p2.x
                this.corners[3] = p2.y
                this.corners[4] = p3.x
                this.corners[5] = p3.y
                this.corners[6] = p4.x
                this.corners[7] = p4.y
            }

            // A quarter turn swaps the frame's sides, and rotatePoint has already produced
            // coordinates in that swapped space.
            if (rotation == 90 || rotation == 270) {
                this.width = height
                this.height = width
            } else {
                this.width = width
                this.height = height
            }
            paint.color = Color.RED
            paint.style = Paint.Style.STROKE
            // Stroke width comes from a dimension resource. SQUARE caps extend each dash end by
            // half the stroke width.
            paint.strokeWidth = context.resources.getDimensionPixelSize(DimenIds.outline_stroke_width).toFloat()
            paint.strokeCap = Paint.Cap.SQUARE
            paint.isAntiAlias = true
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            // A new DashPathEffect is created on every draw because the phase is fixed when the
            // effect is constructed.
            paint.pathEffect = DashPathEffect(dashIntervals, dashOffset)
            canvas.drawPath(outlinePath, paint)
            advanceDash()
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            var measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec)
            var measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec)
            // Example: a 1000x500 frame in a 540x960 space gives a widthScale of 0.54 and a
            // heightScale of 1.92. The width scale is the smaller, so scale becomes 0.54 and the
            // view measures 540x270.
            val widthScale = measuredWidth.toFloat() / this.width
            val heightScale = measuredHeight.toFloat() / this.height
            // Fit the frame into the available space, keeping its aspect ratio.
            if (heightScale < widthScale) {
                scale = heightScale
                measuredWidth = (this.width * heightScale).toInt()
            } else {
                scale = widthScale
                measuredHeight = (this.height * widthScale).toInt()
            }
            // The path is rebuilt on every measure pass so it matches the current scale; rewind
            // keeps the path's storage for reuse.
            outlinePath.rewind()
            outlinePath.moveTo(corners[0] * scale, corners[1] * scale)
            outlinePath.lineTo(corners[2] * scale, corners[3] * scale)
            outlinePath.lineTo(corners[4] * scale, corners[5] * scale)
            outlinePath.lineTo(corners[6] * scale, corners[7] * scale)
            // close adds the fourth edge, from the last corner back to the first.
            outlinePath.close()
            setMeasuredDimension(measuredWidth, measuredHeight)
        }
    }

    @ProvidePresenter
    fun providePresenter(): DocumentCaptureResultFragmentPresenter {
        // The factory methods set exactly one of the two result keys. The known result is tried
        // first, and the !! throws if neither key is present, as with a fragment created without a
        // factory.
        val knownCaptureResult =
            requireArguments().getParcelable<KnownDocumentCaptureResult>(KEY_KNOWN_CAPTURE_RESULT)
        val customCaptureResult =
            requireArguments().getParcelable<CustomDocumentCaptureResult>(
                KEY_CUSTOM_CAPTURE_RESULT
            )
        val documentCaptureResult: CaptureResult =
            knownCaptureResult ?: customCaptureResult!!
        // Each dependency is fetched from the application component only when Moxy asks for a new
        // presenter instance.
        val analyticsDocument = AppComponentHolder.getComponent().analyticsDocument()
        val captureManager = AppComponentHolder.getComponent().captureManager()
        val documentManager = AppComponentHolder.getComponent().documentManager()
        val pendingDocumentStorage = AppComponentHolder.getComponent().pendingDocumentStorage()
        val buildInfo = AppComponentHolder.getComponent().buildInfo()
        val appLockStateManager = AppComponentHolder.getComponent().appLockStateManager()
        val analyticsHelper = AppComponentHolder.getComponent().analyticsHelper()
        // Both factory methods store the analytics context under this literal key, so a missing
        // value crashes here.
        val analyticsContext = requireArguments().getParcelable<AnalyticsContext>(
            "extra.analytics_context"
        )!!
        return DocumentCaptureResultFragmentPresenter(
            documentCaptureResult,
            analyticsDocument,
            captureManager,
            documentManager,
            pendingDocumentStorage,
            buildInfo,
            appLockStateManager,
            analyticsHelper,
            analyticsContext
        )
    }

    /**
     * Kept so that resume, pause and view destruction can start, stop and release the outline. It
     * stays null until showCheckBoundaries runs.
     */
    private var outlineView: DocumentOutlineView? = null
    override fun showCheckBoundaries(width: Int, height: Int, rotation: Int, corners: IntArray) {
        // Does nothing when the fragment has no context. requireView below still throws if the
        // view has not been created.
        context?.let { context ->
            outlineView =
                DocumentOutlineView(context, width, height, rotation, corners).also { view ->
                    val params = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    params.gravity = Gravity.CENTER
                    requireView().findViewById<FrameLayout>(ViewIds.frameDocument).addView(view, params)
                    view.start()
                }
            // The explanatory text group becomes visible only together with the outline.
            requireView().findViewById<Group>(ViewIds.groupTextCheckBoundaries).visibility = View.VISIBLE
        }
    }

    override fun showImage(bitmap: Bitmap) {
        requireView().findViewById<ImageView>(ViewIds.imageDocument).setImageBitmap(bitmap)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.fragment_document_capture_result, container, false)
    }

    /**
     * Stops the outline before the base pause handling, while the matching start in onResume runs
     * after the base resume.
     */
    override fun onPause() {
        outlineView?.stop()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        outlineView?.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Finish goes through the presenter to the capture manager, and Cancel goes to the result
        // presenter's cancel action.
        requireView().findViewById<Button>(ViewIds.buttonFinish).setOnClickListener {
            presenter.finishCapture()
        }
        requireView().findViewById<Button>(ViewIds.buttonCancel).setOnClickListener {
            presenter.cancelCapture()
        }
    }

    /**
     * Dropping the reference lets the outline view be released with the destroyed view hierarchy;
     * a later showCheckBoundaries creates a new one.
     */
    override fun onDestroyView() {
        outlineView?.stop()
        outlineView = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Argument keys that providePresenter reads back; each factory method sets exactly one of
         * these two.
         */
        private const val KEY_KNOWN_CAPTURE_RESULT = "extra.known_capture_result"

        private const val KEY_CUSTOM_CAPTURE_RESULT = "extra.custom_capture_result"

        /**
         * Wraps the known-document data in a KnownDocumentCaptureResult and stores it next to the
         * analytics context, which are the two arguments providePresenter needs.
         */
        fun newKnownInstance(
            documentType: DocumentType,
            country: Country,
            captureMetadata: DocumentCaptureMetadata,
            documentSide: DocumentSide,
            timestamp: Long,
            analyticsContext: AnalyticsContext,
            nfcDocumentKey: NfcDocumentKey?,
            nfcScanned: Boolean
        ): DocumentCaptureResultFragment {
            val knownCaptureResult = KnownDocumentCaptureResult(
                documentType,
                country,
                captureMetadata,
                timestamp,
                documentSide,
                nfcDocumentKey,
                nfcScanned
            )
            return DocumentCaptureResultFragment().also {
                it.arguments = Bundle().also { args ->
                    args.putParcelable(
                        KEY_KNOWN_CAPTURE_RESULT,
                        knownCaptureResult
                    )
                    args.putParcelable(
                        "extra.analytics_context",
                        analyticsContext
                    )
                }
            }
        }

        /**
         * Works like newKnownInstance but for a custom type. Only the custom key is set, so
         * providePresenter falls through to it.
         */
        fun newCustomInstance(
            documentType: CustomDocumentType,
            index: Int,
            autoCaptured: Boolean,
            documentSide: DocumentSide,
            analyticsContext: AnalyticsContext
        ): DocumentCaptureResultFragment {
            val knownCaptureResult = CustomDocumentCaptureResult(
                documentType,
                index,
                autoCaptured,
                documentSide
            )
            return DocumentCaptureResultFragment().also {
                it.arguments = Bundle().also { args ->
                    args.putParcelable(
                        KEY_CUSTOM_CAPTURE_RESULT,
                        knownCaptureResult
                    )
                    args.putParcelable(
                        "extra.analytics_context",
                        analyticsContext
                    )
                }
            }
        }
    }
}
