/*
 * Handles the result of a Picasso load for DocumentDetailsFragment. Success opens the document
 * and, when the pager holds more than one page, hands the pager on. Failure resets the presenter's
 * document view.
 */
package com.peldavo.app.ui.main.profile.document

import com.squareup.picasso.Callback

class ImageLoadCallback internal constructor(
    private val documentFragment: com.peldavo.app.ui.main.profile.document.DocumentDetailsFragment
) : Callback {

    override fun onSuccess() {
        documentFragment.onOpenRequested()
        val pager = documentFragment.documentPager
        if (pager != null && pager.adapter!!.count > 1) {
            documentFragment.onPagerReady(pager)
        }
    }

    override fun onError(e: Exception?) {
        documentFragment.presenter.resetDocumentView()
    }
}
