/*
 * Freezes the layout of the binding's overScrollRecyclerView once a scroll settles to idle. Other
 * scroll states do nothing, and nothing here unfreezes it.
 */
package com.peldavo.app.ui.main.profile.document

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ProfileDocumentDetailsBinding

class ScrollStateListener internal constructor(private val binding: ProfileDocumentDetailsBinding) :
    RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(
        recyclerView: RecyclerView,
        newState: Int
    ) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            binding.overScrollRecyclerView.setLayoutFrozen(true)
        }
    }
}
