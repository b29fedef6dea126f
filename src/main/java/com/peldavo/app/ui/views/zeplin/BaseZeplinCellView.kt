/*
 * Base for a white cell layout that shows a message in a TextView supplied by a subclass.
 * Subclasses pass their AttributeSet to applyStyleAttributes, which sets the message, the
 * pressed-state foreground and the background color from the ZeplinCellView styleable.
 */
package com.peldavo.app.ui.views.zeplin

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calrilin.R

abstract class BaseZeplinCellView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    abstract val messageView: TextView

    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.folio_bui_background_white))
    }

    /**
     * Reads three attributes. A zero resource id, meaning the attribute is absent, leaves the
     * message or the white background from init unchanged. It writes to messageView, so call it
     * only once a subclass has that view ready.
     */
    fun applyStyleAttributes(attrs: AttributeSet?) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ZeplinCellView, 0, 0)
        val titleResId = typedArray.getResourceId(1, 0)
        val isDrawable = typedArray.getBoolean(2, false)
        val backgroundResId = typedArray.getResourceId(0, 0)

        if (titleResId > 0) {
            messageView.setText(titleResId)
        }

        setSelectable(isDrawable)

        if (backgroundResId > 0) {
            setBackgroundColor(ContextCompat.getColor(context, backgroundResId))
        }

        typedArray.recycle()
    }

    /**
     * True sets the theme's selectableItemBackground drawable as the foreground, so presses show
     * feedback. False removes any foreground.
     */
    fun setSelectable(isDrawable: Boolean) {
        if (isDrawable) {
            val outValue = TypedValue()
            context?.theme?.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
            foreground = ContextCompat.getDrawable(context, outValue.resourceId)
        } else {
            foreground = null
        }
    }


}
