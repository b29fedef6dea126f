/*
 * Shows a front or back side image with progress and alert overlays. bind tags the click,
 * long-click and progress-click events with the side before sending them to HeaderPhotoListener,
 * applies the status, and then loads the image. The adapter can also call updateStatus alone,
 * through its payload path, to refresh the overlays without reloading the image.
 */
package document.photos

import android.content.res.Resources
import android.net.Uri
import android.renderscript.RenderScript
import android.view.View
import android.widget.ImageView
import app.ui.view.clearColorFilter
import app.ui.view.makeGrayscale
import app.ui.util.DocumentImageLoader
import com.calrilin.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class HeaderViewHolder(
        itemView: View, private val renderScript: RenderScript, private val picasso: Picasso,
        private val listener: HeaderPhotoListener
) : DocumentViewHolder(itemView) {

    private val progressView = itemView.findViewById<View>(R.id.status_progress)!!
    private val alertView = itemView.findViewById<View>(R.id.status_alert)!!
    private val photoView = itemView.findViewById<ImageView>(R.id.document_photo)!!

    private val resources: Resources = itemView.resources

    fun bind(uri: Uri, isFront: Boolean, width: Int, callback: Callback?, showAlert: Boolean, showProgress: Boolean) {
        itemView.setOnClickListener { listener.onItemClick(isFront) }
        // Returns whatever the listener returns; the adapter's wrapper always returns true.
        itemView.setOnLongClickListener { listener.onItemLongClick(isFront) }

        progressView.setOnClickListener { listener.onProgressClick(isFront) }
        updateStatus(showAlert, showProgress)

        loadImage(uri, photoView, width, callback)
    }

    /**
     * GONE removes the overlays from the layout entirely, and an alert also turns the photo
     * grayscale until a later call clears the filter.
     */
    fun updateStatus(showAlert: Boolean, showProgress: Boolean) {
        progressView.visibility = if (showProgress) View.VISIBLE else View.GONE
        alertView.visibility = if (showAlert) View.VISIBLE else View.GONE

        if (showAlert) {
            photoView.makeGrayscale()
        } else {
            photoView.clearColorFilter()
        }
    }

    private fun loadImage(uri: Uri, view: ImageView, width: Int, callback: Callback?) {
        val ratio = resources.getFraction(R.fraction.document_card_aspect_ratio, 1, 1)
        val w = width - resources.getDimensionPixelOffset(R.dimen.document_card_side_margin) * 2
        // Uses the same sizing as document photos, but side images always load with rotation 0 and
        // as non-local.
        DocumentImageLoader.create(itemView.context, renderScript, picasso, uri, w, (w / ratio).toInt(), 0, false)
                .into(view, callback)
    }

    interface HeaderPhotoListener {
        fun onItemClick(front: Boolean)
        fun onItemLongClick(front: Boolean): Boolean
        fun onProgressClick(front: Boolean)
    }
}
