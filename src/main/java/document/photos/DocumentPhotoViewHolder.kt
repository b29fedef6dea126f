/*
 * Renders one attached document image as a card. It builds a URI from the image id and name via
 * DecryptImagesProvider, then loads it through DocumentImageLoader at a size fitted to the card
 * aspect ratio, applying the image's rotation. Delete, rotate, click and long click are wired to
 * PhotoActionListener, and LoadCallback relays the load outcome to an optional ImageLoadListener.
 */
package document.photos

import android.content.res.Resources
import android.renderscript.RenderScript
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import app.document2.DocumentImage
import app.ui.util.DocumentImageLoader
import com.galroro.sdk.renvenix.provider.DecryptImagesProvider
import com.calrilin.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class DocumentPhotoViewHolder(
    itemView: View, private val renderScript: RenderScript, private val picasso: Picasso,
    val listener: PhotoActionListener
) : DocumentViewHolder(itemView) {

    private val photoView = itemView.findViewById<ImageView>(R.id.document_photo)!!
    private val deleteButton = itemView.findViewById<ImageButton>(R.id.btn_delete)!!
    private val rotateButton = itemView.findViewById<ImageButton>(R.id.btn_rotate)!!

    private val resources: Resources = itemView.context.resources

    fun bind(
        image: DocumentImage,
        width: Int,
        isLocal: Boolean,
        showControls: Boolean,
        showRotate: Boolean,
        loadListener: ImageLoadListener?
    ) {

        val uri = DecryptImagesProvider.getImageUri(image.imageId, image.imageName)

        // Height is the inner width divided by the ratio, truncated; for example, width 540 with a
        // 16 px margin gives w 508, and a ratio of 1.6 gives a height of 317.
        val ratio = resources.getFraction(R.fraction.document_card_aspect_ratio, 1, 1)
        val w = width - resources.getDimensionPixelOffset(R.dimen.document_card_side_margin) * 2
        DocumentImageLoader.create(itemView.context, renderScript, picasso, uri, w, (w / ratio).toInt(), image.rotation, isLocal)
            .into(photoView, LoadCallback(loadListener))

        if (showControls) {
            deleteButton.visibility = View.VISIBLE
            deleteButton.setOnClickListener { listener.onDeleteClick(image) }
            // INVISIBLE rather than GONE keeps the buttons' space, so the card layout does not
            // shift.
            rotateButton.visibility = if (showRotate) View.VISIBLE else View.INVISIBLE
            rotateButton.setOnClickListener { listener.onRotateClick(image) }
        } else {
            deleteButton.visibility = View.INVISIBLE
            rotateButton.visibility = View.INVISIBLE
        }

        // The listeners are reset on every bind because recycled holders would otherwise act on
        // the previously bound image.
        itemView.setOnClickListener { listener.onItemClick(image) }
        itemView.setOnLongClickListener { listener.onItemLongClick(image) }
    }

    /**
     * Tolerates a null listener, since only the adapter's first cell supplies one.
     */
    private class LoadCallback(val listener: ImageLoadListener?) : Callback {
        override fun onSuccess() {
            listener?.onLoadSuccess()
        }

        override fun onError(e: Exception) {
            listener?.onLoadError()
        }
    }

    interface PhotoActionListener {
        fun onDeleteClick(image: DocumentImage)
        fun onRotateClick(image: DocumentImage)
        fun onItemLongClick(image: DocumentImage): Boolean
        fun onItemClick(image: DocumentImage)
    }

    interface ImageLoadListener {
        fun onLoadSuccess()
        fun onLoadError()
    }
}
