/*
 * Shows a document image from fragment arguments, and on the front side places generated QR codes
 * and tappable link buttons over it. In onCreate the presenter gets the photo URI and the ready
 * flag, and the other arguments are copied into fields. A layout callback then asks the presenter
 * to load again. The showImage and showPreview callbacks draw the image. In preview mode, overlays
 * are placed by scaling source-bitmap coordinates to the measured view size. QR bitmaps are made
 * on a background scheduler, and that work is disposed in onDestroyView.
 */
package com.peldavo.app.ui.main.profile.document

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment

import com.alexvasilkov.gestures.GestureController
import com.alexvasilkov.gestures.Settings
import com.alexvasilkov.gestures.views.GestureImageView
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.renvenix.model.DocumentLinkMetaData
import com.galroro.sdk.renvenix.model.QrCodeMetaData
import com.galroro.sdk.renvenix.model.SmartHealthQrCodeMetaData
import com.galroro.sdk.entity.utils.ImageUtils
import com.calrilin.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.squareup.picasso.Transformation
import com.peldavo.app.ui.webview.BaseWebViewActivity

import com.journeyapps.barcodescanner.BarcodeEncoder
import app.di.BaseMvpFragment
import androidx.core.content.res.ResourcesCompat
import androidx.core.content.ContextCompat
import io.reactivex.disposables.Disposable
import app.graphics.toBitmap
import listeners.ViewGlobalLayoutListener
import app.di.presenters.DocumentPoller
import app.mvp.router.RouterView
import schedulers.AppSchedulers
import app.core.support.AppLogger
import schedulers.SchedulerProvider
import app.document.DocumentPreviewView

import java.util.EnumMap

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

/**
 * Shows one document image in one of two modes chosen by presenter.isPhotoReady: a
 * RoundedImageView with QR and link overlays inside backgroundView, or a GestureImageView with
 * zoom and pan.
 */
class ViewDocumentPhotoFragment : BaseMvpFragment<DocumentPreviewView, RouterView>(), DocumentPreviewView {
    
    companion object {
        private const val EXTRA_PHOTO_URI = "extra.photo_uri"
        private const val ARG_PHOTO_READY = "extra.is_issued_document"
        private const val ARG_QR_CODE_METADATA = "extra.qr_code_metadata"
        private const val ARG_IS_FRONT_SIDE = "extra.is_front_side"
        private const val ARG_DOCUMENT_LINKS = "extra.document_links_metadata"
        private const val ARG_EXTERNAL_TITLE_VISIBILITY = "extra.external_is_url_title_visible"
        private const val COMPANY_ID = "extra.EXTRA_COMPANY_ID"
        private const val DOCUMENT_ID = "extra.EXTRA_DOCUMENT_ID"
        private const val ARG_SMART_HEALTH_QR_CODE_METADATA = "extra.smart_health_qr_code_metadata"
        private const val ARG_DOCUMENT_TYPE = "EXTRA_DOCUMENT_TYPE"

        /**
         * Null optional values get fixed defaults here: a null documentId is stored as -1L and a
         * null documentType as DocumentType.ANY. This lets createPresenter cast the type as
         * non-null.
         */
        fun newInstance(
                photoUri: Uri,
                isPhotoReady: Boolean,
                qrCodeMetaData: QrCodeMetaData?,
                smartHealthQrCodeMetaData: SmartHealthQrCodeMetaData?,
                frontSide: Boolean,
                documentLinks: ArrayList<DocumentLinkMetaData>?,
                externalTitleVisible: Boolean,
                companyId: String?,
                documentId: Long?,
                documentType: DocumentType?
        ): Fragment {
            return ViewDocumentPhotoFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_PHOTO_URI, photoUri)
                    putBoolean(ARG_PHOTO_READY, isPhotoReady)
                    putParcelable(ARG_QR_CODE_METADATA, qrCodeMetaData)
                    putBoolean(ARG_IS_FRONT_SIDE, frontSide)
                    putParcelableArrayList(ARG_DOCUMENT_LINKS, documentLinks)
                    putBoolean(ARG_EXTERNAL_TITLE_VISIBILITY, externalTitleVisible)
                    putString(COMPANY_ID, companyId)
                    // A Bundle cannot hold a null long, so -1L marks a missing id. onCreate reads
                    // that value back into documentId unchanged.
                    putLong(DOCUMENT_ID, documentId ?: -1L)
                    putParcelable(ARG_SMART_HEALTH_QR_CODE_METADATA, smartHealthQrCodeMetaData)
                    putSerializable(ARG_DOCUMENT_TYPE, documentType ?: DocumentType.ANY)
                }
            }
        }
    }

    @InjectPresenter
    lateinit var presenter: ViewDocumentPhotoFragmentPresenter

    private var externalTitleVisible: Boolean = false
    private lateinit var photoView: GestureImageView
    private lateinit var photoImageView: RoundedImageView
    private lateinit var backgroundView: RelativeLayout
    private lateinit var statusLayout: FrameLayout
    private lateinit var documentProgress: ProgressBar
    private lateinit var documentAlert: ImageView

    private var photoLoaded = false
    private var loadDisposable: Disposable? = null
    // Picasso keeps only a weak reference to a Target, so the preview target is held here.
    private var previewTarget: Target? = null
    private var qrCodeMetaData: QrCodeMetaData? = null
    private var documentType: DocumentType? = null
    private var smartHealthQrCodeMetaData: SmartHealthQrCodeMetaData? = null
    private var documentLinks: ArrayList<DocumentLinkMetaData>? = null
    private var companyId: String? = null
    private var frontSide = false
    private var viewHeight = 0
    private var viewWidth = 0
    private var documentId = -1L

    @ProvidePresenter
    fun createPresenter(): ViewDocumentPhotoFragmentPresenter {
        // The cast is non-null, so it throws if the arguments lack ARG_DOCUMENT_TYPE. Instances
        // made with newInstance always include it.
        val documentType = requireArguments().getSerializable(ARG_DOCUMENT_TYPE) as DocumentType
        return ViewDocumentPhotoFragmentPresenter(documentType = documentType)
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        presenter.loadPhotoIntoView()
        // The !! throws if EXTRA_PHOTO_URI is absent. newInstance always stores the URI it was
        // given.
        presenter.setImageUri(requireArguments().getParcelable(EXTRA_PHOTO_URI)!!)
        presenter.isPhotoReady = requireArguments().getBoolean(ARG_PHOTO_READY)
        // The safe cast leaves documentType null if the value is not a DocumentType. addQrCodeView
        // then takes the polling branch, because only HEALTH_CERTIFICATE selects the smart health
        // QR.
        documentType = requireArguments().getSerializable(ARG_DOCUMENT_TYPE) as? DocumentType
        qrCodeMetaData = requireArguments().getParcelable(ARG_QR_CODE_METADATA)
        smartHealthQrCodeMetaData = requireArguments().getParcelable(ARG_SMART_HEALTH_QR_CODE_METADATA)
        frontSide = requireArguments().getBoolean(ARG_IS_FRONT_SIDE)
        documentLinks = requireArguments().getParcelableArrayList(ARG_DOCUMENT_LINKS)
        externalTitleVisible = requireArguments().getBoolean(ARG_EXTERNAL_TITLE_VISIBILITY)
        companyId = requireArguments().getString(COMPANY_ID)
        documentId = requireArguments().getLong(DOCUMENT_ID)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_view_photo, container, false)

        photoImageView = view.findViewById(R.id.photo_image_view)
        backgroundView = view.findViewById(R.id.backgroundView)
        photoView = view.findViewById(R.id.photo_view)
        // The load is requested again after the views found above exist and the layout callback
        // fires. This is on top of the request made in onCreate.
        view.viewTreeObserver.addOnGlobalLayoutListener(object: ViewGlobalLayoutListener(view) {
            override fun onLayoutReady() {
                presenter.loadPhotoIntoView()
            }
        })

        return view
    }

    override fun onDestroyView() {
        // The gesture listener is set only in the non-ready mode, in onViewCreated. So it is
        // cleared only in that mode.
        if (!presenter.isPhotoReady) {
            photoView.controller.setOnGesturesListener(null)
        }

        // Stops QR generation that is still running, so its result is not set on an ImageView
        // whose view tree is gone.
        loadDisposable?.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        statusLayout = view.findViewById(R.id.status_layout)
        documentProgress = view.findViewById(R.id.status_progress)
        documentAlert = view.findViewById(R.id.status_alert)
        // Only one of the two image views is made visible. The other keeps its layout visibility.
        if (presenter.isPhotoReady) {
            photoImageView.visibility = View.VISIBLE
            backgroundView.visibility = View.VISIBLE
        } else {
            photoView.apply {
                visibility = View.VISIBLE
                // The image fits inside the viewport and is centered. Zoom is capped at 2x,
                // overzoom reaches a factor of 2, and overscroll distance is 0.
                controller.settings
                        .setRestrictRotation(false).setOverscrollDistance(0f, 0f)
                        .setFillViewport(true)
                        .setFitMethod(Settings.Fit.INSIDE)
                        .setGravity(Gravity.CENTER)
                controller.settings
                        .setMaxZoom(2F)
                        .setZoomEnabled(true)
                        .setOverzoomFactor(2F)
                        .setDoubleTapEnabled(true)
                        .setPanEnabled(true)
                controller.setOnGesturesListener(GestureTapListener())
            }
        }
    }

    override fun showImage(picasso: Picasso, imageUri: Uri) {
        // Landscape images are turned to portrait before display. photoLoaded becomes true only on
        // success, and load errors are ignored.
        picasso.load(imageUri)
            .transform(RotateTransformation())
            .into(photoView, object : Callback {
                override fun onSuccess() {
                    photoLoaded = true
                }

                override fun onError(exception: Exception?) {

                }
            })

    }

    /**
     * Opens the URI: in another app when asked, otherwise in the in-app web view.
     */
    override fun loadExternalLink(uri: String, needToOpenExternalURL: Boolean) {
        if (needToOpenExternalURL) {
            openExternalUrl(uri)
        } else {
            openWebView(uri)
        }
    }

    /**
     * Loads into a Target instead of photoImageView directly. This gives access to the bitmap's
     * own width and height, which the overlay scaling needs.
     */
    override fun showPreview(picasso: Picasso, imageUri: Uri) {
        picasso.load(imageUri)
                .into(object : Target {
                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                    }

                    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                    }

                    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {
                        photoImageView.setImageBitmap(bitmap)
                        // Posting waits until the view is measured. A width or height of 0 keeps
                        // the previous value, so overlays placed while both are still 0 get zero
                        // size.
                        photoImageView.post {
                            if (photoImageView.width != 0) {
                                viewWidth = photoImageView.width
                            }
                            if (photoImageView.height != 0) {
                                viewHeight = photoImageView.height
                            }
                            if (frontSide) {
                                // A null qrHidden counts as visible. Only an explicit true hides
                                // the QR code.
                                qrCodeMetaData?.let { qrCodeMetaData ->
                                    if (qrCodeMetaData.qrHidden != true) {
                                        addQrCodeView(qrCodeMetaData, bitmap.width, bitmap.height)
                                    }
                                }
                                documentLinks?.let { documentLinks ->
                                    documentLinks.forEach { documentLink ->
                                        if (hasLinkBounds(documentLink) && isLinkWithinView(documentLink, bitmap.width, bitmap.height)) {
                                            addLinkButton(documentLink, bitmap.width, bitmap.height)
                                        }
                                    }
                                }
                                backgroundView.invalidate()
                                backgroundView.requestFocus()
                            }
                        }
                    }
                }.also { previewTarget = it })
    }

    /**
     * Loading shows the progress and status layout and hides the alert. Not loading hides both,
     * but leaves the alert's visibility as it was.
     */
    override fun setLoading(loading: Boolean) {
        val visibility = if (loading) {
            documentAlert.visibility = View.INVISIBLE
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        documentProgress.visibility = visibility
        statusLayout.visibility = visibility
    }

    override fun isTrackingEnabled(): Boolean = false

    override fun createAppPresenter(): ViewDocumentPhotoFragmentPresenter = presenter

    /**
     * If no app can handle ACTION_VIEW for the URI, the exception is logged and the same URL opens
     * in the in-app web view instead.
     */
    private fun openExternalUrl(url: String) {
        val uri = Uri.parse(url)
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (exception: ActivityNotFoundException) {
            AppLogger.logException(exception)
            AppLogger.w("ViewDocumentPhotoFragment", "Activity not found for uri:$url")
            openWebView(url)
        }

    }

    private fun openWebView(url: String) {
        startActivity(BaseWebViewActivity.createExternalUrlIntent(requireContext(), url,
                false, externalTitleVisible, companyId, documentId))
    }

    private fun addQrCodeView(qrCodeMetaData: QrCodeMetaData, originBitmapWidth: Int, originBitmapHeight: Int) {
        // Scale the QR bounds from the source bitmap to the displayed view size
        val qrLeftPercent: Float = (qrCodeMetaData.qrLeft?.toFloat() ?: 0f) / originBitmapWidth.toFloat()
        val qrTopPercent: Float = (qrCodeMetaData.qrTop?.toFloat() ?: 0f) / originBitmapHeight.toFloat()
        val qrWidthPercent: Float = (qrCodeMetaData.qrWidth?.toFloat() ?: 0f) / originBitmapWidth.toFloat()
        val qrHeightPercent: Float = (qrCodeMetaData.qrHeight?.toFloat() ?: 0f) / originBitmapHeight.toFloat()

        val realQrLeftPX = (viewWidth * qrLeftPercent).toInt()
        val realQrTopPX = (viewHeight * qrTopPercent).toInt()
        val realQrWidthPX = (viewWidth * qrWidthPercent).toInt()
        val realQrHeightPX = (viewHeight * qrHeightPercent).toInt()

        // The ImageView is added right away at its scaled position. Its bitmap arrives later from
        // the subscription below.
        val imageQR = ImageView(context)
        imageQR.scaleType = ImageView.ScaleType.CENTER
        val iconLayoutParams = RelativeLayout.LayoutParams(realQrWidthPX, realQrHeightPX)
        iconLayoutParams.leftMargin = realQrLeftPX
        iconLayoutParams.topMargin = realQrTopPX
        backgroundView.addView(imageQR, iconLayoutParams)

        // The smart health generator is used only for HEALTH_CERTIFICATE documents that have smart
        // health metadata. Every other case polls by documentUid.
        val dataString = if (documentType === DocumentType.HEALTH_CERTIFICATE && smartHealthQrCodeMetaData != null) {
            presenter.generateSmartHealthQr(smartHealthQrCodeMetaData!!)
        } else {
            DocumentPoller().pollDocument(qrCodeMetaData.documentUid)
        }

        // Encoding runs on the background scheduler, and the bitmap is set on the main thread.
        // loadDisposable holds the subscription made by the latest call.
        loadDisposable = dataString.map { qrCode ->

            createQrBitmap(qrCode, realQrWidthPX, realQrHeightPX)

        }
                .subscribeOn(AppSchedulers.background())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe({ bitmap: Bitmap ->
                    imageQR.setImageBitmap(bitmap)
                }, {
                    it.printStackTrace()
                    AppLogger.logException(it)
                })
    }

    private fun createQrBitmap(data: String, width: Int, height: Int): Bitmap {
        // MARGIN 0 leaves out the quiet zone, so the code fills the whole width and height it is
        // given. Text is encoded as UTF-8.
        val hintMap = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java).apply {
            put(EncodeHintType.CHARACTER_SET, "UTF-8")
            put(EncodeHintType.MARGIN, 0)
        }
        val encode = MultiFormatWriter().encode(data, BarcodeFormat.QR_CODE, width, height, hintMap)
        var qrImage = BarcodeEncoder().createBitmap(encode)

        // The icon is optional. If the drawable cannot be loaded, the plain QR bitmap is returned.
        val icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_qr_folio)?.toBitmap()

        if (icon != null) {
            qrImage = overlayBitmap(icon, qrImage)
        }
        return qrImage
    }

    private fun addLinkButton(documentLinkMetaData: DocumentLinkMetaData, originBitmapWidth: Int, originBitmapHeight: Int) {
        // Scale the link bounds from the source bitmap to the displayed view size
        val linkLeftPercent: Float = (documentLinkMetaData.left ?: 0).toFloat() / originBitmapWidth.toFloat()
        val linkTopPercent: Float = (documentLinkMetaData.top ?: 0).toFloat() / originBitmapHeight.toFloat()
        val linkWidthPercent: Float = (documentLinkMetaData.width ?: 0).toFloat() / originBitmapWidth.toFloat()
        val linkHeightPercent: Float = (documentLinkMetaData.height ?: 0).toFloat() / originBitmapHeight.toFloat()

        // Unlike the QR overlay, these values stay as floats until the layout params truncate them
        // with toInt.
        val realLinkLeftPX = (viewWidth * linkLeftPercent)
        val realLinkTopPX = (viewHeight * linkTopPercent)
        val realLinkWidthPX = (viewWidth * linkWidthPercent)
        val realLinkHeightPX = (viewHeight * linkHeightPercent)

        val button = Button(context).apply {
            setPadding(0, 0, 0, 0)
            text = documentLinkMetaData.text
            // A link without a URL does nothing when tapped. A null externalLink means the in-app
            // web view.
            setOnClickListener {
                documentLinkMetaData.url?.let {
                    presenter.showLink(it, documentLinkMetaData.externalLink ?: false)
                }
            }
            // Removing the state list animator drops the default press elevation animation, so
            // only the ripple shows feedback.
            stateListAnimator = null
            background = createButtonBackground(resources, documentLinkMetaData)
            // A missing or invalid textColor makes the text transparent, leaving only the
            // background visible.
            setTextColor(parseColorOrDefault(documentLinkMetaData.textColor, Color.TRANSPARENT))
            documentLinkMetaData.fontFamily?.let {
                typeface = Typeface.create(it, Typeface.NORMAL)
            }
            documentLinkMetaData.fontSize?.let {
                // A size of 0 is ignored, and a fractional size is truncated. For example, 12.7
                // becomes 12. Button.textSize is set in sp.
                if (it.toInt() != 0) {
                    val fontSize = it.toInt().toFloat()
                    textSize = fontSize
                }
            }
        }

        backgroundView.addView(button, RelativeLayout.LayoutParams(realLinkWidthPX.toInt(), realLinkHeightPX.toInt()).apply {
            leftMargin = realLinkLeftPX.toInt()
            topMargin = realLinkTopPX.toInt()
        })
    }

    private fun createButtonBackground(res: Resources, documentLink: DocumentLinkMetaData): RippleDrawable {
        val rippleColor = ResourcesCompat.getColor(res, R.color.folio_bui_color_primary, requireActivity().theme)

        // The ripple uses the primary color when pressed, focused or activated. The empty state
        // set matches every other state and is transparent.
        val rippleStateList = ColorStateList(
                arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_focused),
                        intArrayOf(android.R.attr.state_activated),
                        intArrayOf()
                ),
                intArrayOf(
                        rippleColor,
                        rippleColor,
                        rippleColor,
                        Color.TRANSPARENT
                )
        )

        // cornerRadius is scaled by display density. For example, 8 at density 2.0 gives 16 px on
        // all eight radii. A radius of 0 gives null radii, which means square corners.
        val radius = (documentLink.cornerRadius ?: 0) * getDisplayDensity()
        val radii = if (radius != 0f) FloatArray(8) { radius } else null
        val backgroundColor = parseColorOrDefault(documentLink.backgroundColor, Color.TRANSPARENT)
        // The shape with the background color is passed as the RippleDrawable content, so it is
        // drawn. The uncolored shape is passed as the mask, which only limits the ripple to the
        // same rounded outline.
        val maskDrawable = ShapeDrawable(RoundRectShape(radii, null, null))
        maskDrawable.paint.color = backgroundColor
        val contentDrawable = ShapeDrawable(RoundRectShape(radii, null, null))
        return RippleDrawable(rippleStateList, maskDrawable, contentDrawable)
    }

    private fun isLinkWithinView(documentLink: DocumentLinkMetaData, originBitmapWidth: Int, originBitmapHeight: Int): Boolean {
        // Only left and top are checked, so a link may start inside the bitmap and still extend
        // past its right or bottom edge.
        return (documentLink.left ?: 0) < originBitmapWidth && (documentLink.top ?: 0) < originBitmapHeight
    }

    private fun hasLinkBounds(documentLink: DocumentLinkMetaData): Boolean {
        // A zero value counts as a missing bound. So a link placed exactly at left 0 or top 0 is
        // never added.
        return (documentLink.top ?: 0) != 0 &&
                (documentLink.left ?: 0) != 0 &&
                (documentLink.width ?: 0) != 0 &&
                (documentLink.height ?: 0) != 0
    }

    private fun parseColorOrDefault(color: String?, defaultColor: Int): Int {
        var parsedColor = defaultColor
        // Color.parseColor throws on strings it does not accept. runCatching swallows that, so
        // parsedColor keeps the default.
        if (color != null && color.isNotEmpty()) {
            kotlin.runCatching {
                parsedColor = Color.parseColor(color)
            }
        }
        return parsedColor
    }

    private fun getDisplayDensity(): Float {
        return resources.displayMetrics.density
    }

    private fun overlayBitmap(front: Bitmap, back: Bitmap): Bitmap {
        // The result takes the size and config of the back bitmap. The front is centered on it;
        // for example, a 60x60 icon on a 300x300 code is drawn at (120, 120).
        val combined = Bitmap.createBitmap(back.width, back.height, back.config)
        val canvas = Canvas(combined)
        val canvasWidth = canvas.width
        val canvasHeight = canvas.height
        canvas.drawBitmap(back, Matrix(), null)
        canvas.drawBitmap(front,
                ((canvasWidth - front.width) / 2).toFloat(),
                ((canvasHeight - front.height) / 2).toFloat(),
                null
        )
        return combined
    }

    /**
     * Every tap callback returns false, so taps are not consumed, and the down and up/cancel
     * callbacks do nothing.
     */
    class GestureTapListener : GestureController.SimpleOnGestureListener() {

        override fun onDown(event: MotionEvent) {
        }

        override fun onSingleTapConfirmed(motionEvent: MotionEvent): Boolean = false

        override fun onSingleTapUp(motionEvent: MotionEvent): Boolean = false

        override fun onDoubleTap(motionEvent: MotionEvent): Boolean = false

        override fun onUpOrCancel(event: MotionEvent) {

        }
    }

    // Rotates landscape images into portrait orientation
    private class RotateTransformation : Transformation {

        override fun transform(source: Bitmap): Bitmap {
            // Only images wider than tall are rotated 90 degrees. For example, 1200x800 becomes
            // 800x1200, while square or portrait bitmaps pass through.
            val result = if (source.width > source.height) {
                ImageUtils.rotateBitmap(source, degrees = 90f)
            } else {
                source
            }

            // Picasso expects a transformation that returns a new bitmap to recycle its input.
            // When the source is returned unchanged, it must not be recycled.
            if (result !== source) {
                source.recycle()
            }

            return result
        }

        /**
         * Picasso uses this key in its cache key, so rotated results are cached apart from
         * untransformed loads of the same URI.
         */
        override fun key() = "Rotate"
    }
}
