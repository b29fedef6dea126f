package com.calrilin.mirelia.ui

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.calrilin.mirelia.di.AppComponentHolder
import com.calrilin.R
import com.calrilin.mirelia.LayoutIds
import com.calrilin.mirelia.StringIds
import com.calrilin.mirelia.ViewIds
import barcode.ManateeScanner as ManateeBarcodeScannerWrapper
import app.capture.core.document.custom.CustomDocumentMetadataMapper
import app.capture.core.document.types.DocumentTypeNames
import com.galroro.baseui.analytics.AnalyticsContext
import com.galroro.baseui.text.TextNormalizer
import com.galroro.baseui.view.PopupUtils
import com.galroro.sdk.camera.CameraSourcePreview
import com.galroro.sdk.camera.GraphicOverlay
import com.galroro.camera.support.ContactSupportManager
import com.galroro.camera.ui.BaseCameraFragment
import com.galroro.camera.ui.BaseDetectionFragmentPresenter
import com.galroro.entity.logger.Logger2
import com.calrilin.mirelia.model.Barcode
import com.calrilin.mirelia.model.DocumentCaptureMetadata
import com.calrilin.mirelia.model.DocumentSide
import com.calrilin.mirelia.ui.graphic.DocumentGraphic
import com.calrilin.docentity.CustomDocumentType
import com.calrilin.docentity.DocumentType
import com.peldavo.utils.DocumentTemplate
import com.peldavo.utils.RectificationParams
import java.util.ArrayList
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class DocumentCaptureFragment : BaseCameraFragment(), DocumentCaptureView2 {

    @InjectPresenter
    lateinit var mireLiaPresenter: DocumentCaptureFragmentPresenter
    private var documentGraphic: DocumentGraphic? = null
    private var debugBitmap: Bitmap? = null
    private var hintPopup: PopupWindow? = null

    override val logger: Logger2 by lazy {
        AppComponentHolder.component().logger()
    }

    override val presenter: DocumentCaptureFragmentPresenter
        get() = mireLiaPresenter

    override val basePresenter: BaseDetectionFragmentPresenter<*>
        get() = presenter

    private val isCaptureEnabled: Boolean
        get() = true

    /**
     * Moxy calls this through the generated binder, and the arguments come from one of the three
     * factories below. A custom-document fragment has no "document.metadata", so its metadata is
     * built from the custom type. If neither key is present, `!!` throws.
     */
    @ProvidePresenter
    fun createPresenter(): DocumentCaptureFragmentPresenter {
        val arguments = requireArguments()
        val side = arguments.getSerializable("document.side") as DocumentSide
        val customDocumentType = arguments.getSerializable("extra.custom_document.type") as? CustomDocumentType

        var metadata = arguments.getParcelable<DocumentCaptureMetadata?>("document.metadata")
        if (metadata == null) {
            metadata = buildMetadata(customDocumentType!!)
        }

        // Only the back side takes its barcodes from the bundle list, which may be absent or null.
        // The other sides reuse the barcodes carried in the metadata.
        val barcodes: List<Barcode>? = if (side === DocumentSide.Back) {
            arguments.getParcelableArrayList<Barcode>("document.barcodes")
        } else {
            metadata.barcodes
        }

        val fragmentArguments = getArguments()
        // Only forFrontSide stores this flag. A missing key reads as false.
        val useNfc = fragmentArguments?.getBoolean("extra.use.nfc") ?: false

        val application = AppComponentHolder.component().application()
        val documentCaptureManager = AppComponentHolder.component().documentCaptureManager()
        val preferences = AppComponentHolder.component().preferences()
        val contactSupportManager = AppComponentHolder.component().contactSupportManager()
        val manateeBarcodeScannerWrapper = AppComponentHolder.component().manateeBarcodeScannerWrapper()
        val analyticsErrorLogger = AppComponentHolder.component().analyticsErrorLogger()
        val logger = AppComponentHolder.component().logger()
        val appLockStateManager = AppComponentHolder.component().appLockStateManager()
        val analyticsHelper = AppComponentHolder.component().analyticsHelper()
        // All three factories store the analytics context. A fragment built without one throws
        // here.
        val analyticsContext = requireArguments().getParcelable<AnalyticsContext?>("extra.analytics_context")!!

        return DocumentCaptureFragmentPresenter(
            side, barcodes, metadata, customDocumentType, useNfc, application, documentCaptureManager,
            preferences, contactSupportManager, manateeBarcodeScannerWrapper, analyticsErrorLogger,
            logger,
            appLockStateManager,
            analyticsHelper,
            analyticsContext
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.fragment_document_capture, container, false)
    }

    /**
     * Clearing the graphic lets the layout listener build a fresh one on the next layout pass. The
     * listener is attached before the base class starts detection.
     */
    override fun startDetection() {
        documentGraphic = null
        val cameraPreview = cameraPreviewView
        if (cameraPreview != null) {
            val observer: ViewTreeObserver? = cameraPreview.getViewTreeObserver()
            observer?.addOnGlobalLayoutListener(this.layoutListener)
        }
        super.startDetection()
    }

    override fun onResume() {
        super.onResume()
        val cameraPreview = findCachedView(ViewIds.cameraPreview) as CameraSourcePreview
        startPreview(
            cameraPreview,
            view?.findViewById<GraphicOverlay>(ViewIds.graphicOverlay)
        )
        (findCachedView(ViewIds.cameraPreview) as CameraSourcePreview).start()
    }

    override fun stopDetection() {
        val cameraPreview = cameraPreviewView
        if (cameraPreview != null) {
            val observer: ViewTreeObserver? = cameraPreview.getViewTreeObserver()
            observer?.removeOnGlobalLayoutListener(this.layoutListener)
        }
    }

    override fun onPreviewStatusChanged(status: Int) {
    }

    /**
     * The graphic is updated on the calling thread. Only the debug image is posted to the UI
     * thread, and it is shown only after setDebugBitmap has supplied one.
     */
    override fun onRectificationResult(res: RectificationParams, rectTimeMs: Double, width: Float, height: Float) {
        val documentGraphic = this.documentGraphic
        documentGraphic?.updateRectification(
            res.cornersScore, rectTimeMs,
            width, height, res.corners
        )

        val activity: Activity? = getActivity()
        if (activity != null) {
            activity.runOnUiThread(Runnable {
                if (debugBitmap != null) {
                    (findCachedView(ViewIds.imageDbg) as ImageView).setVisibility(View.VISIBLE)
                    (findCachedView(ViewIds.imageDbg) as ImageView).setImageBitmap(debugBitmap)
                }
            })
        }
    }

    override fun updateInstructions(type: DocumentType?, side: DocumentSide?, customType: CustomDocumentType?) {
        setFocusMode("continuous-picture")
        // On the back of a driver license the "down" instruction replaces the "up" one.
        val noDetection = side === DocumentSide.Back && type === DocumentType.DRIVER_LICENSE

        (findCachedView(ViewIds.captureInstructionsUpTextView) as TextViewShadowDips)
            .setVisibility(if (noDetection) View.GONE else View.VISIBLE)
        (findCachedView(ViewIds.captureInstructionsDownTextView) as TextViewShadowDips)
            .setVisibility(if (noDetection) View.VISIBLE else View.GONE)

        // A built-in type takes precedence over a custom type. With neither, the title is null.
        val title = if (type != null)
            this.getString(DocumentTypeNames.nameRes(type))
        else
            (if (customType != null) this.getString(CustomDocumentMetadataMapper.nameRes(customType)) else null)
        var nameStringId: Int? = null
        // An Unknown or null side leaves nameString null, which hides the capture message below.
        when (side) {
            DocumentSide.Front -> nameStringId = StringIds.front_side
            DocumentSide.Back -> nameStringId = StringIds.back_side
            DocumentSide.Unknown -> nameStringId = null
            null -> nameStringId = null
        }
        var nameString: String? = null
        if (nameStringId != null) {
            nameString = this.getString(nameStringId)
        }
        val instructions = this.getString(StringIds.add_with_param, title)

        (findCachedView(ViewIds.customTitleTextView) as TextView).text = instructions

        (findCachedView(ViewIds.backButton) as ImageView).setOnClickListener(
            View.OnClickListener { v: View? -> this.mireLiaPresenter.handleBackPress() })

        (findCachedView(ViewIds.infoButton) as ImageView).setVisibility(View.VISIBLE)
        (findCachedView(ViewIds.infoButton) as ImageView).setOnClickListener(
            View.OnClickListener { v: View? -> this.mireLiaPresenter.showContactSupport() })

        if (nameString != null) {
            (findCachedView(ViewIds.captureMessageTextView) as TextView).setText(TextNormalizer.normalize(nameString))
            (findCachedView(ViewIds.captureMessageTextView) as TextView).setVisibility(View.VISIBLE)
        } else {
            (findCachedView(ViewIds.captureMessageTextView) as TextView).setVisibility(View.GONE)
        }
    }

    override fun showContactSupport(contactSupportManager: ContactSupportManager) {
        val activity = getActivity()
        if (activity != null) {
            contactSupportManager.openContactSupport(activity)
        }
    }

    override fun showHintPopup() {
        val horizontalPadding = getResources().getDimensionPixelOffset(R.dimen.hint_popup_offset)
        val anchorView = findCachedView(ViewIds.infoButton) as ImageView
        val text = getString(StringIds.capture_hint_text)

        hintPopup = PopupUtils.showPopupArrowTop(anchorView, text, 0, horizontalPadding, null, null) {
            this.mireLiaPresenter.dismissHint()
        }
    }

    override fun dismissHintPopup() {
        if (hintPopup != null) {
            hintPopup!!.dismiss()
        }
    }

    /**
     * If the fragment is detached or has no overlay, this returns without creating a graphic. The
     * layout listener then keeps calling the presenter on later layout passes.
     */
    override fun initDocumentGraphic(
        documentTemplate: DocumentTemplate,
        documentMetadata: DocumentCaptureMetadata,
        imageRotated: Boolean,
        previewWidth: Int,
        previewHeight: Int,
        enableBarcodeZooming: Int
    ) {
        val activity = getActivity()
        if (activity == null) {
            return
        }

        val overlay = graphicOverlay
        if (overlay == null) {
            return
        }

        val type = documentMetadata.type

        // Null barcodes become an empty list before they reach DocumentGraphic.
        var barcodes: List<Barcode>? = mireLiaPresenter.barcodesForSide
        if (barcodes == null) {
            barcodes = emptyList()
        }

        // The graphic is stored and added to the overlay before the presenter configures the
        // template with the same preview size and zoom setting.
        val graphic = DocumentGraphic(
            activity, overlay, documentTemplate,
            type, barcodes, previewWidth,
            previewHeight, enableBarcodeZooming
        )
        this.documentGraphic = graphic
        overlay.add(graphic)

        this.presenter.configureDocumentTemplate(
            previewWidth,
            previewHeight, documentTemplate, imageRotated, enableBarcodeZooming
        )
    }

    override fun showDocumentGraphic() {
        if (documentGraphic != null) {
            documentGraphic!!.setVisible(true)
        }
    }

    override fun hideDocumentGraphic() {
        if (this.documentGraphic != null) {
            this.documentGraphic!!.setVisible(false)
        }
    }

    override fun setDebugBitmap(bitmap: Bitmap) {
        this.debugBitmap = bitmap
    }

    /**
     * This only drops the field. The graphic stays in the overlay, and a later layout pass may add
     * another.
     */
    override fun reset() {
        documentGraphic = null
    }

    override fun drawBarcodes(
        manateeBarcodeScannerWrapper: ManateeBarcodeScannerWrapper, barcodes: List<Barcode>,
        barcodeRects: Array<RectF>, rotationDegrees: Int, mirror: Int
    ) {
        val activity = getActivity()
        if (activity != null) {
            manateeBarcodeScannerWrapper.drawBarcodes(activity, barcodes, barcodeRects, rotationDegrees, mirror)
        }
    }

    /**
     * Returns how far below the preview's top the header's bottom edge sits, in window pixels. For
     * example, preview top 100, header top 100 and header height 56 give 56.
     */
    private fun getPreviewTopOffset(): Int {
        // Get preview view top.
        val previewView = findCachedView(ViewIds.cameraPreview) as CameraSourcePreview
        val previewCoordinates = IntArray(2)
        previewView.getLocationInWindow(previewCoordinates)
        val previewTop = previewCoordinates[1]

        // Get header view top.
        val headerCoordinates = IntArray(2)
        (findCachedView(ViewIds.layoutTitle) as FrameLayout).getLocationInWindow(headerCoordinates)
        val headerTop = headerCoordinates[1]

        // Offset = header top minus preview top, plus the header height.
        return headerTop - previewTop + (findCachedView(ViewIds.layoutTitle) as FrameLayout).height
    }

    private fun buildMetadata(type: CustomDocumentType): DocumentCaptureMetadata {
        return CustomDocumentMetadataMapper.toMetadata(type)!!
    }

    /**
     * Runs on every global layout until a document graphic exists. Passes where the preview has no
     * size yet are skipped, because the preview dimensions feed the graphic.
     */
    private val layoutListener: ViewTreeObserver.OnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val cameraPreview = cameraPreviewView
            if (cameraPreview == null || cameraPreview.width <= 0 || cameraPreview.height <= 0) {
                return
            }

            // The listener removes itself only once a graphic is present. Until then, every sized
            // layout pass asks the presenter to init the graphics again.
            if (documentGraphic != null) {
                logger.w("DocumentCaptureFragment", "document graphic already inited")
                val observer: ViewTreeObserver = cameraPreview.getViewTreeObserver()
                observer.removeOnGlobalLayoutListener(this)
                return
            }

            val preview = findCachedView(ViewIds.cameraPreview) as CameraSourcePreview?
            if (preview != null) {
                mireLiaPresenter.initDocumentGraphics(preview.getChildAt(0),
                    getPreviewTopOffset(),
                    isCaptureEnabled)
            }
        }
    }

    /**
     * A cache of views by id, filled lazily by findCachedView.
     */
    private var viewCache: HashMap<Int?, View?>? = null

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    /**
     * Returns null while no view hierarchy exists. A null lookup is stored, but a stored null is
     * looked up again on the next call, so misses are never kept.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int?, View?>()
        }
        var view = viewCache!![id]
        if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById<View?>(id)
            viewCache!!.put(id, view)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache here keeps a recreated view hierarchy from being served views of the
        // destroyed one.
        clearViewCache()
    }

    companion object {
        /**
         * Stores no "extra.use.nfc", so the presenter gets useNfc = false. Passing null barcodes
         * gives the presenter null barcodes.
         */
        fun forBackSide(
            metadata: DocumentCaptureMetadata,
            barcodes: ArrayList<Barcode>?,
            analyticsContext: AnalyticsContext
        ): DocumentCaptureFragment {
            val bundle = Bundle()
            bundle.putParcelable("document.metadata", metadata)
            bundle.putParcelableArrayList("document.barcodes", barcodes)
            bundle.putSerializable("document.side", DocumentSide.Back)
            bundle.putParcelable("extra.analytics_context", analyticsContext)

            val fragment = DocumentCaptureFragment()
            fragment.setArguments(bundle)

            return fragment
        }

        /**
         * Stores no metadata. createPresenter builds it from the custom type, and that type must
         * map to non-null metadata.
         */
        fun forCustomDocument(
            customDocumentType: CustomDocumentType,
            documentSide: DocumentSide,
            analyticsContext: AnalyticsContext
        ): DocumentCaptureFragment {
            val bundle = Bundle()
            bundle.putSerializable("extra.custom_document.type", customDocumentType)
            bundle.putSerializable("document.side", documentSide)
            bundle.putParcelable("extra.analytics_context", analyticsContext)

            val fragment = DocumentCaptureFragment()
            fragment.setArguments(bundle)

            return fragment
        }

        /**
         * Stores no barcode list. The front side reads its barcodes from the metadata.
         */
        fun forFrontSide(
            metadata: DocumentCaptureMetadata,
            analyticsContext: AnalyticsContext,
            useNfc: Boolean
        ): DocumentCaptureFragment {
            val bundle = Bundle()
            bundle.putParcelable("document.metadata", metadata)
            bundle.putSerializable("document.side", DocumentSide.Front)
            bundle.putParcelable("extra.analytics_context", analyticsContext)
            bundle.putBoolean("extra.use.nfc", useNfc)

            val fragment = DocumentCaptureFragment()
            fragment.setArguments(bundle)

            return fragment
        }
    }
}
