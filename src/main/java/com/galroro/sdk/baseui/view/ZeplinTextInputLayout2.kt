/*
 * Text input layout that adds drawable states for an error flag and for an empty edit text.
 * Setting errorState also passes it to the edit text when that is a ZeplinTextInputEditText, then
 * refreshes the states. A text watcher attached when the edit text is added refreshes them after
 * each text change, so the empty state follows typing.
 */
package com.galroro.sdk.baseui.view

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.core.text.TextWatcherAdapter
import app.fragment.ThemeAttrIds
import com.google.android.material.textfield.TextInputLayout

class ZeplinTextInputLayout2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextInputLayout(context, attrs, defStyleAttr) {
    
    private val errorStateArray = intArrayOf(ThemeAttrIds.attrShape)
    private val emptyStateArray = intArrayOf(ThemeAttrIds.attrStyle)
    
    var errorState = false
        set(value) {
            field = value
            
            val et = editText
            if (et is ZeplinTextInputEditText) {
                et.errorState = value
            }
            
            refreshDrawableState()
        }
    
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Two extra slots cover the error state and the empty state, each a single entry.
        val drawableState = super.onCreateDrawableState(extraSpace + 2)
        if (errorState) {
            mergeDrawableStates(drawableState, errorStateArray)
        }
        
        // With no edit text the comparison is false, so the empty state is not added.
        if (editText?.text?.length == 0) {
            mergeDrawableStates(drawableState, emptyStateArray)
        }
        return drawableState
    }
    
    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        
        // Compared with the layout's current editText, so other children get no watcher.
        if (child == editText) {
            editText?.addTextChangedListener(object : TextWatcherAdapter() {
                
                override fun afterTextChanged(editable: Editable?) {
                    refreshDrawableState()
                }
            })
        }
    }
    
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        
        // The edit text is placed in an inner frame, so it is watched here once it is set.
        if (child == editText) {
            editText?.addTextChangedListener(object : TextWatcherAdapter() {
                
                override fun afterTextChanged(editable: Editable?) {
                    refreshDrawableState()
                }
            })
        }
    }
}
