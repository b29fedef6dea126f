/*
 * Shows the camera capture screen for one side of a document, with moxy injecting a
 * DocumentCaptureFragmentPresenter built from the fragment arguments and the DocumentManager
 * component. The companion factories write the argument keys that provideMireLiaPresenter and
 * onViewCreated read back. The presenter drives the screen through the DocumentCaptureView2
 * callbacks: initView sets the texts, the countdown methods switch the step icons between idle and
 * active images, and other callbacks show frames, start barcode scanning and reveal the manual
 * capture button. The view reports back the laid-out preview width, manual capture taps, title
 * taps and the end of the button's reveal animation. isPassport is the shared flag that selects
 * the passport icon set.
 */
package com.galroro.sdk.mirelia.ui

import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageButton
import android.widget.PopupWindow
import androidx.camera.view.PreviewView
import androidx.core.view.isVisible
import app.binding.CameraPreviewBinding
import app.camera.ui.BaseCameraFragment
import app.documents2.DocumentCaptureHelper
import app.documents3.DocumentConstants
import app.documents3.DocumentStrings
import app.documents3.DocumentManager
import app.documents3.IdRes
import app.mirelia.ui.DocumentCaptureView2
import app.mirelia.ui.PopupHelper
import app.ui.helpers.DimensionSpan
import barcode.ManateeScanner
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.camera.ui.BaseCameraPresenter
import com.galroro.sdk.mirelia.model.Barcode
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.entity.logger.Logger
import com.peldavo.utils.RectificationParams
import java.util.Locale
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

/**
 * Acts as both the camera fragment and the view interface its own presenter calls into.
 */
class DocumentCaptureFragment : BaseCameraFragment<DocumentCaptureView2, DocumentCaptureFragmentPresenter>(), DocumentCaptureView2 {

    /**
     * Filled by moxy from provideMireLiaPresenter; createPresenter and getPresenter only hand this
     * instance back, so they need injection to have run first.
     */
    @InjectPresenter
    lateinit var mireLiaPresenter: DocumentCaptureFragmentPresenter

    @ProvidePresenter
    fun provideMireLiaPresenter(): DocumentCaptureFragmentPresenter {
        // requireArguments throws when the fragment was created without an arguments bundle.
        val documentSide: DocumentSide = requireArguments().getSerializable("document.side") as DocumentSide
        // A missing metadata parcel fails right away with IllegalArgumentException rather than
        // building a presenter without it.
        val metadata = requireArguments().getParcelable<DocumentCaptureMetadata>("document.metadata")?: throw IllegalArgumentException()
        // Back-side barcodes come from the separate list that newBackInstance stores; any other
        // side uses the barcodes inside metadata. A Back fragment from newCustomInstance has no
        // such list, so it passes null.
        val barcodes: List<Barcode>? = when (documentSide) {
            DocumentSide.Back -> requireArguments().getParcelableArrayList("document.barcodes")
            else -> metadata.barcodes
        }
        // isPassport is set here, as a side effect of building the presenter, and again in
        // onViewCreated for a reused presenter. hideCountdownState
        // and showCountdownState read it to pick the passport icon set.
        isPassport = metadata.type != null && metadata.type == DocumentType.PASSPORT
        // The NFC flag defaults to false and is only written by newFrontInstance; the custom flag
        // is only written by newCustomInstance. The analytics context is forced with !!, so a
        // bundle without it throws.
        return DocumentCaptureFragmentPresenter(
            documentSide,
            barcodes,
            metadata,
            arguments?.getBoolean("extra.use.nfc") ?: false,
            DocumentManager.component.application(),
            DocumentManager.component.documentCaptureManager(),
            DocumentManager.component.preferences(),
            DocumentManager.component.feedbackHandler(),
            DocumentManager.component.manateeScanner(),
            DocumentManager.component.analyticsError(),
            DocumentManager.component.logger(),
            DocumentManager.component.appLockStateManager(),
            DocumentManager.component.analyticsScreenInteractor(),
            requireArguments().getParcelable<AnalyticsContext>("extra.analytics_context")!!,
            requireArguments().getBoolean("EXTRA_IS_CUSTOM", false)
        )
    }

    private lateinit var binding: CameraPreviewBinding
    private var isPassport = false
    /**
     * The logger is taken from the component only on first access to the logger property.
     */
    private val loggerLazy: Lazy<Logger> = lazy { DocumentManager.component.logger() }
    private val layoutListener = LayoutWidthListener()
    /**
     * Latest frame from showDebugFrame; it is written on the caller's thread and read later inside
     * runOnUiThread blocks.
     */
    private var capturedBitmap: Bitmap? = null
    /**
     * Stays null until onViewCreated finds the manual capture button.
     */
    private var captureButton: ImageButton? = null
    /**
     * The tooltip popup this fragment owns; it is dismissed on every new show, on hide and in
     * onDestroyView.
     */
    private var hintPopup: PopupWindow? = null
    override val logger: Logger
        get() = loggerLazy.value

    override fun createPresenter(): DocumentCaptureFragmentPresenter {
        return mireLiaPresenter
    }

    override fun getPresenter(): DocumentCaptureFragmentPresenter {
        return mireLiaPresenter
    }

    override fun getPreviewView(): PreviewView {
        return binding.cameraView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is created here, so every binding access in the callbacks needs onCreateView
        // to have run first.
        binding = CameraPreviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun showManualCaptureTooltip(show: Boolean) {
        if (show) {
            // Any earlier popup is dismissed first, so at most one tooltip stays on screen.
            hintPopup?.dismiss()
            hintPopup = null
            // Uses captureButton!!, so this call needs onViewCreated to have found the button
            // first.
            hintPopup = PopupHelper().showPopup(captureButton!!, DocumentStrings.manual_capture_tooltip)
        } else {
            hintPopup?.dismiss()
            hintPopup = null
        }
    }

    override fun initView(
        docType: DocumentType?,
        documentSide: DocumentSide
    ) {
        // A null docType falls back to the name of DocumentType.ANY.
        binding.subtitleText.setText(
            getString(DocumentCaptureHelper.getDocumentNameRes(docType ?: DocumentType.ANY))
        )

        // Tapping the title only runs the presenter's back-press hook.
        binding.titleText.setOnClickListener {
            mireLiaPresenter.consumeBackPress()
        }

        val str1 = getString(DocumentStrings.doc_capture_other_hint1)
        val str2 = getString(
            if (documentSide == DocumentSide.Back) {
                DocumentStrings.back
            } else {
                DocumentStrings.front
            }
        )
        // The side word is uppercased using the default locale and then made bold from its start.
        val styleSpan = SpannableString(str2.uppercase(Locale.getDefault()))
        styleSpan.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            str2.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val str3 = getString(DocumentStrings.doc_capture_other_hint2)
        // The second hint line is shrunk to 70% of the hint text size and gets a DimensionSpan
        // sized from 32sp.
        val str4 = SpannableString(getString(DocumentStrings.doc_capture_taken_hint))
        str4.setSpan(
            RelativeSizeSpan(0.7f),
            0,
            str4.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // applyDimension converts sp to pixels through the display metrics, for example 32sp at a
        // scale of 2.0 gives 64, and toInt drops any fraction.
        val dimensionSpan = DimensionSpan(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                32f,
                resources.displayMetrics
            ).toInt()
        )
        str4.setSpan(dimensionSpan, 0, str4.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // Result reads: first hint, a space, the bold side word, a space, the second hint, then a
        // newline and the smaller taken hint.
        val spannableStringBuilder = SpannableStringBuilder().append(str1)
            .append(" ")
            .append(styleSpan)
            .append(" ")
            .append(str3)
            .append("\n")
            .append(str4)

        binding.hintText.setText(spannableStringBuilder)
        binding.hintText.isVisible = true

        // iconTwo is shown only for passports; its idle and active images are likewise set only on
        // the passport branch of hideCountdownState and showCountdownState.
        if (docType == DocumentType.PASSPORT) {
            // Passport screens start with idle passport images on icons five and six before any
            // countdown call.
            binding.iconTwo.isVisible = true
            binding.iconFive.setImageResource(DocumentConstants.passport_icon_five_idle)
            binding.iconSix.setImageResource(DocumentConstants.passport_icon_six_idle)
        }
    }

    override fun setPreviewMargin(margin: Int) {
        // Only the top margin is set; the other three sides are reset to zero.
        val layoutParams =
            binding.overlayView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, margin, 0, 0)
        // Assigning the params back makes the overlay pick up the new margin.
        binding.overlayView.layoutParams = layoutParams
    }

    /**
     * Hides the content and drops every step icon to its idle image; showCountdownState is the exact
     * reverse with the active images.
     */
    override fun hideCountdownState() {
        // The overlay content is hidden while all step icons return to idle.
        binding.contentLayout.isVisible = false
        // Non-passport documents leave iconTwo untouched here, matching initView, which only shows
        // it for passports.
        if (isPassport) {
            binding.iconFive.setImageResource(DocumentConstants.passport_icon_five_idle)
            binding.iconSix.setImageResource(DocumentConstants.passport_icon_six_idle)
            binding.iconTwo.setImageResource(DocumentConstants.passport_icon_two_idle)
        } else {
            binding.iconFive.setImageResource(DocumentConstants.icon_five_idle)
            binding.iconSix.setImageResource(DocumentConstants.icon_six_idle)
        }
        binding.iconThree.setImageResource(DocumentConstants.icon_three_idle)
        binding.iconFour.setImageResource(DocumentConstants.icon_four_idle)
    }

    override fun showCountdownState() {
        binding.contentLayout.isVisible = true
        if (isPassport) {
            binding.iconFive.setImageResource(DocumentConstants.passport_icon_five_active)
            binding.iconSix.setImageResource(DocumentConstants.passport_icon_six_active)
            binding.iconTwo.setImageResource(DocumentConstants.passport_icon_two_active)
        } else {
            binding.iconFive.setImageResource(DocumentConstants.icon_five_active)
            binding.iconSix.setImageResource(DocumentConstants.icon_six_active)
        }
        binding.iconThree.setImageResource(DocumentConstants.icon_three_active)
        binding.iconFour.setImageResource(DocumentConstants.icon_four_active)
    }

    override fun onDocumentDetected() {
    }

    override fun onDocumentNotDetected() {
    }

    override fun showError(countdownText: String) {
    }

    override fun showDebugFrame(bitmap: Bitmap) {
        // The bitmap is stored before switching threads, so the UI block shows whichever frame is
        // newest when it runs.
        capturedBitmap = bitmap
        // Without an attached activity nothing is posted, though the frame is still stored.
        activity?.runOnUiThread {
            capturedBitmap?.also {
                binding.iconOne.isVisible = true
                binding.iconOne.setImageBitmap(it)
            }
        }
    }

    override fun updateDocumentGraphic(
        rectificationParams: RectificationParams,
        jitter: Double,
        x: Float,
        y: Float
    ) {
        // The parameters are not read; this only shows the last frame stored by showDebugFrame
        // again, and does nothing when none is stored yet.
        activity?.runOnUiThread {
            capturedBitmap?.also {
                binding.iconOne.isVisible = true
                binding.iconOne.setImageBitmap(it)
            }
        }
    }

    override fun initBarcodeScanner(
        manateeBarcodeScannerWrapper: ManateeScanner,
        documentBarcodeDataFound: List<Barcode>,
        intBounds: Array<RectF>,
        boundsWidth_: Int,
        boundsHeight: Int
    ) {
        // Scanning starts only while the fragment is attached, since the scanner receives the
        // activity.
        activity?.also {
            manateeBarcodeScannerWrapper.scanBarcodes(
                it,
                documentBarcodeDataFound,
                intBounds,
                boundsWidth_,
                boundsHeight
            )
        }
    }

    override fun showErrorRes(error: Int) {
        binding.progressBar.setProgress(error)
    }

    override fun removePreviewLayoutObserver() {
        binding.cameraView.viewTreeObserver
            ?.removeOnGlobalLayoutListener(layoutListener)
    }

    override fun showManualCaptureButton() {
        // The reveal runs only when the button is not yet visible, so repeated calls don't restart
        // it.
        if (captureButton == null || captureButton!!.visibility != View.VISIBLE) {
            // Scales from zero to full size around a point at half the button height on both axes,
            // for example 60,60 for a 120 pixel button; before layout the height is 0 and the
            // pivot is 0,0.
            val scaleAnimation: ScaleAnimation =
                ScaleAnimation(
                    0f,
                    1f,
                    0f,
                    1f,
                    (captureButton?.height ?: 0) / 2f,
                    (captureButton?.height ?: 0) / 2f
                )
            scaleAnimation.duration = 300
            scaleAnimation.interpolator = AccelerateDecelerateInterpolator()
            scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}

                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    // The presenter learns the reveal finished only here, from which it can go on
                    // to the manual capture hint.
                    mireLiaPresenter.showManualHint()
                }
            })
            captureButton?.startAnimation(scaleAnimation)
            // Visibility is set right after the animation starts, which also makes the check above
            // skip later calls.
            captureButton?.setVisibility(View.VISIBLE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Computed again here so a presenter kept by moxy, which skips provideMireLiaPresenter,
        // still leaves the flag correct; missing metadata yields false.
        isPassport = requireArguments().getParcelable<DocumentCaptureMetadata>("document.metadata")?.type == DocumentType.PASSPORT
        captureButton = view.findViewById(IdRes.manual_capture_button)
        captureButton?.setOnClickListener {
            mireLiaPresenter.enableManualCapture()
        }

        // Global layout listeners fire on every layout pass until removed; this one removes itself
        // in LayoutWidthListener or in removePreviewLayoutObserver.
        binding.cameraView.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onDestroyView() {
        // Dismissed before the view is torn down so the popup does not outlive the button it is
        // anchored to.
        hintPopup?.dismiss()
        hintPopup = null
        super.onDestroyView()
    }

    // Passes the preview width to the presenter once the preview has been laid out.
    private inner class LayoutWidthListener : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Layout passes with a width of zero are skipped, so the listener keeps waiting until
            // the preview has a real size.
            if (binding.cameraView.width > 0) {
                // Removing itself before the call makes the width reach the presenter only once
                // per registration.
                binding.cameraView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                mireLiaPresenter.updatePreviewHeight(binding.cameraView.width)
            }
        }
    }

    companion object {
        /**
         * Builds a Back-side fragment carrying the barcodes found earlier; the NFC and custom
         * flags stay absent and so read as false.
         */
        fun newBackInstance(
            metadata: DocumentCaptureMetadata,
            barcodes: ArrayList<Barcode>?,
            analyticsContext: AnalyticsContext
        ): DocumentCaptureFragment {
            return DocumentCaptureFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("document.metadata", metadata)
                    putParcelableArrayList("document.barcodes", barcodes)
                    putSerializable("document.side", DocumentSide.Back)
                    putParcelable("extra.analytics_context", analyticsContext)
                }
            }
        }

        /**
         * The side is chosen by the caller, no barcode list is stored, and the custom flag is set
         * to true.
         */
        fun newCustomInstance(
            metadata: DocumentCaptureMetadata,
            documentSide: DocumentSide,
            analyticsContext: AnalyticsContext
        ): DocumentCaptureFragment {
            return DocumentCaptureFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("document.metadata", metadata)
                    putSerializable("document.side", documentSide)
                    putParcelable("extra.analytics_context", analyticsContext)
                    putBoolean("EXTRA_IS_CUSTOM", true)
                }
            }
        }

        /**
         * Front side only; its barcodes later come from metadata, and this is the only factory
         * that stores the NFC flag.
         */
        fun newFrontInstance(
            metadata: DocumentCaptureMetadata,
            analyticsContext: AnalyticsContext,
            useNfc: Boolean
        ): DocumentCaptureFragment {
            return DocumentCaptureFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("document.metadata", metadata)
                    putSerializable("document.side", DocumentSide.Front)
                    putParcelable("extra.analytics_context", analyticsContext)
                    putBoolean("extra.use.nfc", useNfc)
                }
            }
        }
    }
}
