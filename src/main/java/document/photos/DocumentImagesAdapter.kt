/*
 * Feeds a RecyclerView grid with one document's images: a header cell for each front or back side
 * URI, one cell per attached DocumentImage and, when allowed, a trailing add-photo cell.
 * setDocument has to run first, because it rebuilds viewTypes, and viewTypes drives getItemCount,
 * getItemViewType and getSpanSize. The listeners given to the constructor are wrapped and handed
 * to the holders. When the first cell is a document photo, its load result reaches the
 * CardListener at most once, gated by clickable. setStatusFlags and setPhotosLocked change the
 * shared state and rebind the list.
 */
package document.photos

import android.net.Uri
import android.renderscript.RenderScript
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.support.ScreenUtils
import app.document2.Document
import app.document2.DocumentImage
import app.document2.DocumentRecord
import app.document2.IdentityDocument
import com.galroro.sdk.docentity.DocumentType.*
import com.galroro.sdk.docentity.PendingDocument
import com.calrilin.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import doc.storage.DocumentImageUris

/**
 * View types stored in viewTypes; the front and back sides both use TYPE_FRONT_IMAGE and differ
 * only by position.
 */
private const val TYPE_FRONT_IMAGE = 1
private const val TYPE_DOCUMENT_IMAGE = 2
private const val TYPE_ADD_PAGE = 3

/**
 * Payload that lets a header refresh its status overlays without reloading its image.
 */
private const val PAYLOAD_PENDING_STATUS = "PAYLOAD_PENDING_STATUS"

class DocumentImagesAdapter(
    private val renderScript: RenderScript,
    private val picasso: Picasso,
    private val mainCardDrawListener: CardListener,
    private val imageActionListener: ImageActionListener,
    private val mainPhotoListener: HeaderViewHolder.HeaderPhotoListener,
    private val frontSideLoadedListener: FrontSideListener,
    private val addPhotoListener: AddPhotoViewHolder.AddPhotoListener
) : RecyclerView.Adapter<DocumentViewHolder>() {

    /**
     * Forwards to mainPhotoListener, but long clicks always return true, whatever the outer
     * listener does, so the press is always consumed.
     */
    private val headerPhotoListener = object : HeaderViewHolder.HeaderPhotoListener {
        override fun onItemClick(front: Boolean) {
            mainPhotoListener.onItemClick(front)
        }

        override fun onItemLongClick(front: Boolean): Boolean {
            mainPhotoListener.onItemLongClick(front)
            return true
        }

        override fun onProgressClick(front: Boolean) {
            mainPhotoListener.onProgressClick(front)
        }
    }

    private val addPhotoClickListener = object : AddPhotoViewHolder.AddPhotoListener {
        override fun onAddPhotoClick() {
            addPhotoListener.onAddPhotoClick()
        }
    }

    private val documentPhotoListener = object : DocumentPhotoViewHolder.PhotoActionListener {
        override fun onItemLongClick(image: DocumentImage): Boolean {
            return imageActionListener.onItemLongClick(image)
        }

        override fun onItemClick(image: DocumentImage) {
            imageActionListener.onItemClick(image)
        }

        override fun onDeleteClick(image: DocumentImage) {
            imageActionListener.onDeleteClick(image)
        }

        override fun onRotateClick(image: DocumentImage) {
            imageActionListener.onRotateClick(image)
        }
    }

    /**
     * frontUri, backUri and photos are set only in setDocument and determine how many header and
     * photo cells exist.
     */
    private var frontUri: Uri? = null
    private var backUri: Uri? = null
    private var photos: List<DocumentImage>? = null

    private var currentDocument: Document? = null
    private var showProgress = false
    private var showAlert = false
    /**
     * Read by setDocument when deciding on the add cell, and passed to each photo holder at bind
     * time.
     */
    private var photosLocked = false
    private var pendingUpload = false

    /**
     * One entry per adapter position, in the order: front, back, each photo, then the optional add
     * cell.
     */
    private val viewTypes = ArrayList<Int>()

    /**
     * Nothing shown sets this back to true, so at most one of onCardClick or onCardLongClick is
     * ever dispatched per adapter instance.
     */
    private var clickable = true

    private fun dispatchCardClick(imageView: View) {
        if (clickable) {
            mainCardDrawListener.onCardClick(imageView)
            clickable = false
        }
    }

    private fun dispatchCardLongClick() {
        if (clickable) {
            mainCardDrawListener.onCardLongClick()
            clickable = false
        }
    }

    private fun notifyEmpty() {
        mainCardDrawListener.onEmpty()
    }

    override fun getItemCount(): Int {
        return viewTypes.size
    }

    override fun getItemViewType(position: Int): Int {
        return viewTypes[position]
    }

    /**
     * Image cells take 2 spans only when they are the single image; the add cell's span depends on
     * its position. For example, front plus back plus one photo gives a total of 3, so each image
     * takes 1 span, and the add cell at position 3 takes 1.
     */
    fun getSpanSize(position: Int): Int {
        return when (getItemViewType(position)) {
            TYPE_FRONT_IMAGE, TYPE_DOCUMENT_IMAGE -> getGridSpan()
            TYPE_ADD_PAGE -> getPhotoSpan(position)
            else -> 1
        }
    }

    override fun onBindViewHolder(holder: DocumentViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> bindHeader(holder, position)
            is DocumentPhotoViewHolder -> bindDocumentPhoto(holder, position)
            is AddPhotoViewHolder -> bindAddPhoto(holder, position)
        }
    }

    /**
     * A header that receives the status payload only updates its overlays; every other case falls
     * through to the full bind.
     */
    override fun onBindViewHolder(holder: DocumentViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isNotEmpty() && payloads.contains(PAYLOAD_PENDING_STATUS) && holder is HeaderViewHolder) {
            holder.updateStatus(showAlert, showProgress)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    private fun bindAddPhoto(holder: AddPhotoViewHolder, position: Int) {
        holder.bindPosition(getPhotoSpan(position))
    }

    /**
     * The result becomes showRotate. Pending or identity documents qualify only as non-uploaded
     * passports, listed record types never do, OTHER always does, and any other type throws.
     */
    private fun isSingleImageDoc(doc: Document): Boolean {
        when (doc) {
            is PendingDocument, is IdentityDocument -> return doc.type == PASSPORT && !doc.isUploaded

            is DocumentRecord -> {
                when (doc.type) {
                    CREDIT_CARD, MEMBERSHIP_CARD, GIFT_CARD, LOYALTY_CARD,
                    MEDICAL_CARD, SOCIAL_SECURITY_CARD, DRIVER_LICENSE,
                    IDENTIFICATION_CARD,
                    PASSPORT, RESIDENCE_PERMIT, HEALTH_CERTIFICATE,
                    ELECTION_CARD, PROOF_OF_ADDRESS, BANK_STATEMENT,
                    BIRTH_CERTIFICATE, PERSONAL_CERTIFICATE, EVENT_PASS -> return false

                    OTHER -> return true

                    else -> error("Unknown document type: ${doc.type}")
                }
            }

            else -> error("Unknown local document type: ${doc.javaClass.simpleName}")
        }
    }

    private fun bindDocumentPhoto(holder: DocumentPhotoViewHolder, position: Int) {
        // Photos come after the header cells, so with both front and back present, position 3 maps
        // to photos[1]; a null list throws.
        val image = photos?.get(position - getUriCount()) ?: error("No custom image with position $position")

        // Position 0 is a photo only when there are no side URIs; only that first photo reports
        // its load outcome to the card listener.
        val listener = if (position == 0) {
            object : DocumentPhotoViewHolder.ImageLoadListener {
                override fun onLoadSuccess() {
                    dispatchCardClick(holder.itemView)
                }

                override fun onLoadError() {
                    dispatchCardLongClick()
                }
            }
        } else null

        val span = getGridSpan()
        // Splits the screen width by the span: span 2 divides by 1 (full width), span 1 divides by
        // 2; a 1080 px screen gives 540.
        val width = ScreenUtils.getScreenSize(holder.itemView.context).x / (3 - span)

        val doc = currentDocument
        // A DocumentRecord is treated as local for loading, and isSingleImageDoc controls whether
        // rotate is shown.
        holder.bind(image, width, doc is DocumentRecord, photosLocked, doc != null && isSingleImageDoc(doc), listener)
    }

    private fun bindHeader(holder: HeaderViewHolder, position: Int) {
        // Position 0 prefers the front and falls back to the back; position 1 prefers the back.
        // With only a back URI, position 0 shows the back and isFront is false.
        val uri = if (position == 0) frontUri ?: backUri else backUri ?: frontUri
        val isFront = uri == frontUri

        // Only the front side's load result goes to FrontSideListener.
        val listener = if (isFront) object : Callback {
            override fun onSuccess() {
                frontSideLoadedListener.onFrontSideLoaded()
            }

            override fun onError(e: Exception?) {
                frontSideLoadedListener.onFrontSideError()
            }
        } else null

        val span = getGridSpan()
        val width = ScreenUtils.getScreenSize(holder.itemView.context).x / (3 - span)
        uri?.let { holder.bind(it, isFront, width, listener, showAlert, showProgress) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // An unknown view type throws here, so every value added to viewTypes must have a
            // case.
            TYPE_FRONT_IMAGE -> HeaderViewHolder(
                inflater.inflate(R.layout.list_header_profile_document_claim, parent, false),
                renderScript, picasso, headerPhotoListener
            )

            TYPE_DOCUMENT_IMAGE -> DocumentPhotoViewHolder(
                inflater.inflate(R.layout.list_document_photo, parent, false), renderScript, picasso,
                documentPhotoListener
            )

            TYPE_ADD_PAGE -> AddPhotoViewHolder(
                inflater.inflate(R.layout.list_add_document_photo, parent, false), addPhotoClickListener
            )

            else -> throw IllegalArgumentException("Unknown view type in DocumentImagesViewAdapter")
        }
    }

    fun setDocument(doc: Document, docUris: DocumentImageUris) {
        // This must be assigned before canAddPhoto runs below, because canAddPhoto reads
        // currentDocument.
        currentDocument = doc
        frontUri = docUris.getFrontsideForDocument(doc)
        backUri = docUris.getBacksideForDocument(doc)
        photos = doc.images

        // The list is rebuilt from scratch on each call, so repeated calls never duplicate cells.
        viewTypes.clear()

        // Front and back sides share the header view type
        if (frontUri != null) viewTypes.add(TYPE_FRONT_IMAGE)
        if (backUri != null) viewTypes.add(TYPE_FRONT_IMAGE)
        photos?.let { repeat(it.size) { viewTypes.add(TYPE_DOCUMENT_IMAGE) } }

        // The add cell appears only for unflagged, non-pending documents that still accept photos,
        // when photos are not locked and no upload is pending.
        if (!doc.isFlagged && doc !is PendingDocument && canAddPhoto() && !photosLocked && !pendingUpload) {
            viewTypes.add(TYPE_ADD_PAGE)
        }

        notifyDataSetChanged()

        // This fires when the document has no attached images, even if side URIs produced header
        // cells.
        if (photos.isNullOrEmpty()) {
            notifyEmpty()
        }
    }

    /**
     * Listed record types accept photos until they hold 2 images, so a DRIVER_LICENSE with 1 image
     * gets the add cell and one with 2 does not. OTHER is unlimited, and pending or identity
     * documents qualify only as non-uploaded passports.
     */
    private fun canAddPhoto(): Boolean {
        return when (val doc = currentDocument) {
            is PendingDocument, is IdentityDocument -> doc.type == PASSPORT && !doc.isUploaded

            is DocumentRecord -> {
                when (doc.type) {
                    CREDIT_CARD, MEMBERSHIP_CARD, GIFT_CARD, LOYALTY_CARD,
                    MEDICAL_CARD, SOCIAL_SECURITY_CARD, DRIVER_LICENSE,
                    IDENTIFICATION_CARD,
                    PASSPORT, RESIDENCE_PERMIT, HEALTH_CERTIFICATE, ELECTION_CARD,
                    PROOF_OF_ADDRESS, BANK_STATEMENT, BIRTH_CERTIFICATE,
                    PERSONAL_CERTIFICATE, EVENT_PASS -> doc.images.size < 2

                    OTHER -> true

                    else -> error("Unknown document type: ${doc.type}")
                }
            }

            null -> false

            else -> error("Unknown local document type: ${doc.javaClass.simpleName}")
        }
    }

    private fun getPhotoSpan(position: Int): Int {
        // Gives 2 for position 1 and for every even position, otherwise 1: position 1 gives 2, 2
        // gives 2, 3 gives 1, 4 gives 2.
        return if (position == 1 || position % 2 == 0) 2 else 1
    }

    private fun getTotalPhotoCount() = getUriCount() + (photos?.size ?: 0)

    private fun getUriCount(): Int {
        return (if (frontUri != null) 1 else 0) + if (backUri != null) 1 else 0
    }

    /**
     * A lone image (for example a front URI with no photos, total 1) spans 2; otherwise each image
     * spans 1.
     */
    private fun getGridSpan(): Int {
        return if (getTotalPhotoCount() == 1) 2 else 1
    }

    /**
     * The refresh is skipped while the list is empty.
     */
    fun setStatusFlags(showAlert: Boolean, showProgress: Boolean) {
        this.showAlert = showAlert
        this.showProgress = showProgress
        if (itemCount > 0) {
            notifyDataSetChanged()
        }
    }

    /**
     * viewTypes is rebuilt only in setDocument, so the add cell reflects this flag after the next
     * setDocument call.
     */
    fun setPhotosLocked(photosLocked: Boolean) {
        this.photosLocked = photosLocked
        notifyDataSetChanged()
    }

    interface ImageActionListener {
        fun onDeleteClick(image: DocumentImage)
        fun onRotateClick(image: DocumentImage)
        fun onItemLongClick(image: DocumentImage): Boolean
        fun onItemClick(image: DocumentImage)
    }

    interface FrontSideListener {
        fun onFrontSideLoaded()
        fun onFrontSideError()
    }

    /**
     * Receives the first photo cell's load result (click on success, long click on error) and the
     * empty notice from setDocument.
     */
    interface CardListener {
        fun onEmpty()
        fun onCardClick(imageView: View)
        fun onCardLongClick()
    }
}
