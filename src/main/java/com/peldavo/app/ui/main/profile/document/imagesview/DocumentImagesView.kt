/*
 * A RecyclerView that lays out document images in a two-column grid, with each item's span taken
 * from the adapter through DocumentImagesSpanSizeLookup. The adapter is created only in
 * setupAdapter. That call must come before showDocument, updateFlags or setEditMode, or reading
 * the lateinit field throws. Showing a document hands it to the adapter and then rebinds every
 * item.
 */
package com.peldavo.app.ui.main.profile.document.imagesview

import android.content.Context
import android.renderscript.RenderScript
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import app.document2.Document
import document.photos.AddPhotoViewHolder
import document.photos.DocumentImagesAdapter
import document.photos.HeaderViewHolder
import doc.storage.DocumentImageUris

class DocumentImagesView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    /**
     * Internal so the span lookup can read it; only setupAdapter assigns it.
     */
    internal lateinit var imagesAdapter: DocumentImagesAdapter
        private set

    init {
        setHasFixedSize(false)
        // Two columns, so an item whose span size is 2 takes the whole row.
        layoutManager = GridLayoutManager(context, 2).apply {
            spanSizeLookup = DocumentImagesSpanSizeLookup(this@DocumentImagesView)
        }
    }

    fun setupAdapter(
        renderScript: RenderScript,
        picasso: Picasso,
        mainCardDrawListener: DocumentImagesAdapter.CardListener,
        imageActionListener: DocumentImagesAdapter.ImageActionListener,
        mainPhotoClickListener: HeaderViewHolder.HeaderPhotoListener,
        frontSideLoadedListener: DocumentImagesAdapter.FrontSideListener,
        addPhotoListener: AddPhotoViewHolder.AddPhotoListener
    ) {
        imagesAdapter = DocumentImagesAdapter(
            renderScript,
            picasso,
            mainCardDrawListener,
            imageActionListener,
            mainPhotoClickListener,
            frontSideLoadedListener,
            addPhotoListener
        )
        adapter = imagesAdapter
    }

    fun showDocument(doc: Document, docUris: DocumentImageUris) {
        imagesAdapter.setDocument(doc, docUris)
        // Forces a full rebind after the adapter's data is replaced.
        imagesAdapter.notifyDataSetChanged()
    }

    fun updateFlags(flagged: Boolean, uploaded: Boolean) {
        imagesAdapter.setStatusFlags(flagged, uploaded)
    }

    fun setEditMode(editMode: Boolean) {
        // The edit-mode flag is passed straight through as the adapter's photos-locked flag.
        imagesAdapter.setPhotosLocked(editMode)
    }
}
