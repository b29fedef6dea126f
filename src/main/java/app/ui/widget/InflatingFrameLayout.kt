/*
 * Abstract FrameLayout base that inflates a fixed layout into itself on construction and assigns
 * full-width, content-height layout params, so subclasses start with that content and sizing.
 */
package app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import com.calrilin.R

abstract class InflatingFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        inflate(getContext(), R.layout.view_inflating_frame, this)
        layoutParams = (FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
    }

}
