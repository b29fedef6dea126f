package com.peldavo.app.ui.main.profile.document

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.calrilin.R
import kotlin.math.ceil

class CardOutlineProvider : ViewOutlineProvider() {

    override fun getOutline(
        view: View,
        outline: Outline
    ) {
        val radius: Float = view.resources.getDimension(R.dimen.document_card_radius)
        // The rect extends one radius below the view, so only the top corners look rounded. With
        // radius 8.5 and bottom 100, the bottom is ceil(108.5) = 109.
        val bottom: Int = ceil((radius + view.bottom).toDouble()).toInt()
        outline.setRoundRect(view.left, view.top, view.right, bottom, radius)
    }
}
