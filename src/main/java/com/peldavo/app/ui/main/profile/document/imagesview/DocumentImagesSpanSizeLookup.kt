/*
 * Tells the grid how many columns each item spans by asking the view's images adapter for that
 * position.
 */
package com.peldavo.app.ui.main.profile.document.imagesview

import androidx.recyclerview.widget.GridLayoutManager

class DocumentImagesSpanSizeLookup(private val view: DocumentImagesView) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        return view.imagesAdapter.getSpanSize(position)
    }
}
