/*
 * Shows the toolbar title in its own inflated TextView instead of the stock title view. The init
 * block inflates the title layout into this toolbar, finds the TextView, then reapplies the
 * Toolbar title attributes. Every title getter and setter is redirected to that TextView.
 */
package com.galroro.sdk.baseui.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.fragment.ThemeAttrIds
import com.calrilin.R

class FolioToolbar(context: Context, attrs: AttributeSet?) : Toolbar(context, attrs) {
   
    private var titleView: TextView? = null
    
    init {
        LayoutInflater.from(context).inflate(R.layout.folio_toolbar_title, this, true)
        
        // Title overrides can run before this assignment, for example from the superclass
        // constructor, so they use safe calls and do nothing while titleView is null.
        titleView = findViewById(R.id.folio_toolbar_title)
        
        applyStyledAttributes(attrs)
    }
    
    private fun applyStyledAttributes(attrs: AttributeSet?, defStyleAttr: Int = ThemeAttrIds.attrColor) {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.Toolbar, defStyleAttr, 0)
        try {
            // An empty title attribute leaves the text unchanged.
            a.getText(R.styleable.Toolbar_title)?.let { if (it.isNotEmpty()) title = it }
            
            val titleAppearance = a.getResourceId(R.styleable.Toolbar_titleTextAppearance, 0)
            
            if (titleAppearance != 0) {
                setTitleTextAppearance(context, titleAppearance)
            }
            
            if (a.hasValue(R.styleable.Toolbar_titleTextColor)){
                // Skipped when the attribute is absent, so no color is forced.
                setTitleTextColor(a.getColorStateList(R.styleable.Toolbar_titleTextColor)!!)
            }
        } finally {
            a.recycle()
        }
    }
    
    /**
     * Returns an empty string, never null, while titleView is not yet set.
     */
    override fun getTitle(): CharSequence = titleView?.text ?: ""
    
    override fun setTitle(titleId: Int) {
        titleView?.setText(titleId)
    }
    
    override fun setTitle(title: CharSequence?) {
        titleView?.text = title
    }
    
    override fun setTitleTextAppearance(context: Context, resId: Int) {
        titleView?.setTextAppearance(resId)
    }
    
    override fun setTitleTextColor(color: Int) {
        titleView?.setTextColor(color)
    }
    
    override fun setTitleTextColor(color: ColorStateList) {
        titleView?.setTextColor(color)
    }
}
