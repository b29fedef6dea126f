package com.galroro.sdk.baseui.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.fragment.LayoutIds
import app.fragment.StyleableAttrs
import app.fragment.ThemeAttrIds
import app.fragment.ViewIds
import app.styleable.ToolbarAttrs

class FolioToolbar(context: Context, attrs: AttributeSet?) : Toolbar(context, attrs) {
   
    private var titleView: TextView? = null
    
    init {
        // Inflate before findViewById so titleView exists. The title overrides below write to this
        // view, not to Toolbar's own title view.
        LayoutInflater.from(context).inflate(LayoutIds.toolbar_layout, this, true)
        
        titleView = findViewById(ViewIds.titleView)
        
        applyStyledAttributes(attrs)
    }
    
    private fun applyStyledAttributes(attrs: AttributeSet?, defStyleAttr: Int = ThemeAttrIds.attrColor) {
        val a = context.theme.obtainStyledAttributes(attrs, StyleableAttrs.styleableAttributes, defStyleAttr, 0)
        try {
            // An empty title attribute is ignored, so the layout's text is kept.
            a.getText(ToolbarAttrs.titleAttr)?.let { if (it.isNotEmpty()) title = it }
            
            val titleAppearance = a.getResourceId(ToolbarAttrs.titleTextAppearanceAttr, 0)
            
            // A resource id of 0 means no text appearance was given.
            if (titleAppearance != 0) {
                setTitleTextAppearance(context, titleAppearance)
            }
            
            if (a.hasValue(ToolbarAttrs.titleTextColorAttr)){
                setTitleTextColor(a.getColorStateList(StyleableAttrs.titleTextColor)!!)
            }
        } finally {
            // Recycle in finally so the TypedArray is released even if reading an attribute
            // throws.
            a.recycle()
        }
    }
    
    /**
     * Title calls made while titleView is still null are ignored, and the getter then returns ""
     * rather than null.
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
