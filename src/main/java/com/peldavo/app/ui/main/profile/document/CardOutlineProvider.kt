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
        // radius 8.5 and height 100, the bottom is ceil(108.5) = 109.
        val bottom: Int = ceil((radius + view.height).toDouble()).toInt()
        outline.setRoundRect(0, 0, view.width, bottom, radius)
    }
}
