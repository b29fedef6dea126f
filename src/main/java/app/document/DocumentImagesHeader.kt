/*
 * Wraps one inflated DocumentImagesView as a fixed header row in an adapter and passes binding,
 * listener setup, refresh and edit mode straight through to that view. The view is added once, at
 * construction, and later addView calls do nothing, so the header holds only that view. refresh
 * reaches only an adapter the view already has, so bindListeners must come first for it to matter.
 */
package app.document

import android.renderscript.RenderScript
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calrilin.R
import com.squareup.picasso.Picasso
import com.peldavo.app.ui.main.profile.document.imagesview.DocumentImagesView
import app.document2.Document
import doc.storage.DocumentImageUris
import document.photos.AddPhotoViewHolder
import document.photos.DocumentImagesAdapter
import document.photos.HeaderViewHolder
import ui.adapters.FixedViewAdapter

class DocumentImagesHeader(typeOffset: Int, private val position: Int, layoutInflater: LayoutInflater, parent: ViewGroup) : FixedViewAdapter(typeOffset) {

    val documentImagesView: DocumentImagesView

    init {
        val view = layoutInflater.inflate(R.layout.list_header_document_images, parent, false)
        // The call goes to super directly because this class's own addView is a no-op.
        super.addView(view, position)
        // The cast throws unless the root of the layout is a DocumentImagesView.
        documentImagesView = view as DocumentImagesView
    }

    override fun addView(view: View, position: Int) {}

    fun bindListeners(
        renderScript: RenderScript,
        picasso: Picasso,
        mainCardDrawListener: DocumentImagesAdapter.CardListener,
        imageActionListener: DocumentImagesAdapter.ImageActionListener,
        mainPhotoClickListener: HeaderViewHolder.HeaderPhotoListener,
        frontSideLoadedListener: DocumentImagesAdapter.FrontSideListener,
        addPhotoListener: AddPhotoViewHolder.AddPhotoListener
    ) {
        documentImagesView.setupAdapter(
            renderScript,
            picasso,
            mainCardDrawListener,
            imageActionListener,
            mainPhotoClickListener,
            frontSideLoadedListener,
            addPhotoListener
        )
    }

    fun refresh() {
        documentImagesView.adapter?.notifyDataSetChanged()
    }

    fun bindDocument(document: Document, documentUris: DocumentImageUris) {
        documentImagesView.showDocument(document, documentUris)
    }

    fun setEditMode(editMode: Boolean) {
        documentImagesView.setEditMode(editMode)
    }
}
