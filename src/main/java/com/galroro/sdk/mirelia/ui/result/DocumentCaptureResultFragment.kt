/*
 * Shows the captured document image with an animated dashed outline of its detected corners and
 * lets the user confirm or retry. The factory methods store a known or custom capture result plus
 * an analytics context in the arguments. providePresenter reads them back and builds the presenter
 * from DocumentManager.component's services, and the presenter then calls showImage, showCorners
 * and finishMireLia. The buttons route to confirmCapture and restartCapture, while onResume and
 * onPause drive the overlay animation.
 */
package com.galroro.sdk.mirelia.ui.result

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
import android.widget.FrameLayout
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.ui.nfcscan.NfcDocumentKey
import com.galroro.sdk.docentity.DocumentType
import app.binding.TopPanelBinding
import app.documents3.DocumentManager
import app.documents3.ResourceIds
import valvono.view.ScanPresenterFactory
import valvono.view.ScanView
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import app.fragment.AbstractScreenFragment

class DocumentCaptureResultFragment : AbstractScreenFragment<ScanView>(), ScanView {

    /**
     * Non-null only between onCreateView and onDestroyView; later accesses use ?. so callbacks
     * arriving after the view is gone do nothing.
     */
    private var binding: TopPanelBinding? = null
    /**
     * Set by showCorners; until then it is null and the resume and pause handlers skip it.
     */
    private var cornerOverlay: CornerOverlayView? = null

    @InjectPresenter
    lateinit var presenter: DocumentCaptureResultFragmentPresenter

    /**
     * Returns the lateinit field filled by the presenter binder, so calling it before injection
     * throws.
     */
    override fun createPresenter(): DocumentCaptureResultFragmentPresenter = requirePresenter()

    fun requirePresenter(): DocumentCaptureResultFragmentPresenter {
        return presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TopPanelBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        cornerOverlay?.stop()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        cornerOverlay?.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // secondButton retries the capture and firstButton confirms it.
        binding?.secondButton?.setOnClickListener(this::onRetryClick)
        binding?.firstButton?.setOnClickListener(this::onConfirmClick)

        // A non-null saved state means the fragment is being recreated, so the presenter does not
        // start a new capture and may close the screen instead.
        requirePresenter().startCapture(savedInstanceState != null)
    }

    @ProvidePresenter
    fun providePresenter(): DocumentCaptureResultFragmentPresenter {
        val args = requireArguments()
        // Known results are looked up first; if the bundle holds neither key the !! throws, so the
        // arguments must come from one of the factory methods below.
        val documentCaptureResult: ScanPresenterFactory =
            args.getParcelable<KnownDocumentCaptureResult>(KEY_KNOWN_CAPTURE_RESULT)
                ?: args.getParcelable<CustomDocumentCaptureResult>(KEY_CUSTOM_CAPTURE_RESULT)!!
        val component = DocumentManager.component

        return DocumentCaptureResultFragmentPresenter(documentCaptureResult,
            component.analyticsDocument(),
            component.documentCaptureManager(),
            component.documentManager(),
            component.documentFileStore(),
            component.buildInfo(),
            component.appLockStateManager(),
            component.analyticsScreenInteractor(),
            args.getParcelable(KEY_ANALYTICS_CONTEXT)!!,
            component.logger()
        )
    }

    override fun showImage(bitmap: Bitmap) {
        binding?.iconImage?.setImageBitmap(bitmap)
    }

    /**
     * corners holds four x,y pairs in image pixels. A new overlay fills the container, starts
     * animating, is remembered for pause and resume, and the button panel is then revealed.
     */
    override fun showCorners(rotation: Int, imageWidth: Int, imageHeight: Int, corners: IntArray) {
        context?.let {
            val overlay = CornerOverlayView(it, imageWidth, imageHeight, rotation, corners)
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .apply { gravity = Gravity.CENTER }
            binding?.frameContainer?.addView(overlay, params)
            overlay.start()
            cornerOverlay = overlay
            binding?.groupPanel?.visibility = View.VISIBLE
        }
    }

    override fun finishMireLia() {
        requireActivity().finish()
    }

    private fun onRetryClick(view: View) {
        requirePresenter().restartCapture()
    }

    private fun onConfirmClick(view: View) {
        requirePresenter().confirmCapture()
    }

    /**
     * Draws the document outline as a closed four-point path over the image. The path is scaled to
     * fit the view while keeping the aspect ratio, and a moving dash phase makes the dashes crawl.
     */
    private class CornerOverlayView(context: Context,
                                    imageWidth: Int,
                                    imageHeight: Int,
                                    rotation: Int,
                                    rawCorners: IntArray): View(context) {

        private val dashLength: Float
        private val dashPattern: FloatArray
        private val paint: Paint = Paint()
        /**
         * Copy of the eight coordinates x0,y0 through x3,y3, rotated into the displayed
         * orientation in init.
         */
        private val corners: IntArray
        // Image size after rotation: width and height are swapped for 90 and 270 degrees
        private val contentWidth: Int
        private val contentHeight: Int
        /**
         * View pixels per image pixel, recomputed on every measure pass.
         */
        private var scale = 1f
        /**
         * Offset into the dash pattern, cycling from 0 up to dashLength in steps of 2.
         */
        private var dashPhase = 0f

        private val outline = Path()

        /**
         * Maps an image point into the frame rotated clockwise by the given degrees; any other
         * value leaves the point unchanged. Example: in a 400x300 image, (100,50) at 90 becomes
         * (300-50, 100) = (250,100), inside the rotated 300x400 frame.
         */
        private fun rotatePoint(x: Int, y: Int, imageWidth: Int, imageHeight: Int, rotation: Int): Point = when (rotation) {
            90 -> Point(imageHeight - y, x)
            180 -> Point(imageWidth - x, imageHeight - y)
            270 -> Point(y, imageWidth - x)
            else -> Point(x, y)
        }

        /**
         * Shifts the phase by 2 px and wraps it to 0 once it passes one full dash-plus-gap period,
         * where the pattern repeats. It then schedules a redraw in 50 ms, and because onDraw calls
         * this again, the outline keeps moving while the view is drawn.
         */
        private fun advanceDash() {
            dashPhase += 2f
            if (dashPhase > dashLength) {
                dashPhase = 0f
            }
            postInvalidateDelayed(50)
        }

        fun start() {
            advanceDash()
        }

        fun stop() {
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            // A new effect is built each frame because a DashPathEffect keeps the phase it was
            // created with.
            paint.pathEffect = DashPathEffect(dashPattern, dashPhase)
            canvas.drawPath(outline, paint)
            advanceDash()
        }

        /**
         * Fits the rotated content inside the offered size using the smaller of the two scale
         * factors. Example: offered 1000x800 with content 300x400 gives widthScale 3.33 and
         * heightScale 2.0, so the result is 600x800 with scale 2.0.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val maxWidth = MeasureSpec.getSize(widthMeasureSpec)
            val maxHeight = MeasureSpec.getSize(heightMeasureSpec)
            val widthScale = maxWidth.toFloat() / contentWidth
            val heightScale = maxHeight.toFloat() / contentHeight
            val outputWidth: Int
            val outputHeight: Int
            if (heightScale < widthScale) {
                outputHeight = maxHeight
                outputWidth = (contentWidth * heightScale).toInt()
                scale = heightScale
            } else {
                outputWidth = maxWidth
                outputHeight = (contentHeight * widthScale).toInt()
                scale = widthScale
            }
            // The path is rebuilt here because it depends on the scale just found; rewind drops
            // the previous points.
            outline.rewind()
            outline.moveTo(corners[0] * scale, corners[1] * scale)
            outline.lineTo(corners[2] * scale, corners[3] * scale)
            outline.lineTo(corners[4] * scale, corners[5] * scale)
            outline.lineTo(corners[6] * scale, corners[7] * scale)
            outline.close()
            setMeasuredDimension(outputWidth, outputHeight)
        }

        init {
            // Dash and gap sizes come from dimension resources in pixels, and their sum is the
            // pattern period used to wrap the phase.
            val dash = context.resources.getDimensionPixelSize(ResourceIds.cornerDash).toFloat()
            val gap = context.resources.getDimensionPixelSize(ResourceIds.cornerGap).toFloat()
            dashLength = dash + gap
            dashPattern = floatArrayOf(dash, gap)
            // Copied so rotating the corners leaves the caller's array unchanged.
            corners = rawCorners.copyOf()
            if (rotation != 0) {
                val p0 = rotatePoint(corners[0], corners[1], imageWidth, imageHeight, rotation)
                val p1 = rotatePoint(corners[2], corners[3], imageWidth, imageHeight, rotation)
                val p2 = rotatePoint(corners[4], corners[5], imageWidth, imageHeight, rotation)
                val p3 = rotatePoint(corners[6], corners[7], imageWidth, imageHeight, rotation)
                corners[0] = p0.x
                corners[1] = p0.y
                corners[2] = p1.x
                corners[3] = p1.y
                corners[4] = p2.x
                corners[5] = p2.y
                corners[6] = p3.x
                corners[7] = p3.y
            }
            // Width and height swap only for 90 and 270; any other angle keeps the image size.
            if (rotation != 90 && rotation != 270) {
                contentWidth = imageWidth
                contentHeight = imageHeight
            } else {
                contentWidth = imageHeight
                contentHeight = imageWidth
            }
            paint.color = Color.RED
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = context.resources.getDimensionPixelSize(ResourceIds.cornerStroke).toFloat()
            paint.strokeCap = Paint.Cap.SQUARE
            paint.isAntiAlias = true
        }
    }


    companion object {
        /**
         * providePresenter reads exactly these keys, so the factories and it must use the same
         * strings.
         */
        private const val KEY_KNOWN_CAPTURE_RESULT = "extra.known_capture_result"
        private const val KEY_CUSTOM_CAPTURE_RESULT = "extra.custom_capture_result"
        private const val KEY_ANALYTICS_CONTEXT = "extra.analytics_context"

        /**
         * Stores a KnownDocumentCaptureResult and the analytics context; the custom key stays
         * absent, so providePresenter takes the known path.
         */
        fun newKnownInstance(
            documentType: DocumentType,
            country: Country,
            captureMetadata: DocumentCaptureMetadata,
            documentSide: DocumentSide,
            uniqueDocumentId: Long,
            analyticsContext: AnalyticsContext,
            documentKey: NfcDocumentKey?,
            nfcEnabled: Boolean
        ): DocumentCaptureResultFragment {
            val captureResult = KnownDocumentCaptureResult(documentType, country, captureMetadata, uniqueDocumentId, documentSide, documentKey, nfcEnabled)
            return DocumentCaptureResultFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_KNOWN_CAPTURE_RESULT, captureResult)
                    putParcelable(KEY_ANALYTICS_CONTEXT, analyticsContext)
                }
            }
        }

        /**
         * Like newKnownInstance, but stores a CustomDocumentCaptureResult under its own key.
         */
        fun newCustomInstance(
            documentType: DocumentType,
            number: Int,
            enabled: Boolean,
            documentSide: DocumentSide,
            analyticsContext: AnalyticsContext
        ): DocumentCaptureResultFragment {
            val captureResult = CustomDocumentCaptureResult(documentType, number, enabled, documentSide)
            return DocumentCaptureResultFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_CUSTOM_CAPTURE_RESULT, captureResult)
                    putParcelable(KEY_ANALYTICS_CONTEXT, analyticsContext)
                }
            }
        }

    }
}
