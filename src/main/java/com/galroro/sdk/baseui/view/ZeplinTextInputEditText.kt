/*
 * Edit text that adds an extra drawable state while errorState is true, so state-based drawables
 * can show an error look.
 */
package com.galroro.sdk.baseui.view

import android.content.Context
import android.util.AttributeSet
import app.fragment.ThemeAttrIds
import com.google.android.material.textfield.TextInputEditText

class ZeplinTextInputEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = ThemeAttrIds.attrTint) : TextInputEditText(context, attrs, defStyleAttr) {
   
    private val errorStateArray = intArrayOf(ThemeAttrIds.attrShape)
    
    var errorState = false
        set(value) {
            field = value
            refreshDrawableState()
        }
    
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved for the single state in errorStateArray. Setting errorState
        // calls refreshDrawableState, which rebuilds the states here.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (errorState) {
            mergeDrawableStates(drawableState, errorStateArray)
        }
        return drawableState
    }
}
