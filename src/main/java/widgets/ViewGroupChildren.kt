package widgets

import android.view.View
import android.view.ViewGroup

/** The group's direct children, in layout order. */
fun ViewGroup.getChildViews(): List<View> = (0 until childCount).map { getChildAt(it) }
