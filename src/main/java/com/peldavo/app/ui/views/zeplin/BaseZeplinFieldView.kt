/*
 * Base for an input field wrapped in a FrameLayout: the subclass supplies the EditText and builds
 * its layout in initialize(). Callers then pass XML attributes to applyAttributes, which takes
 * effect only once. The other methods forward text, selection and listeners to that EditText.
 * Instance state is saved as a Bundle holding the parent state plus the current text, so the text
 * comes back after recreation.
 */
package com.peldavo.app.ui.views.zeplin

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.calrilin.R

abstract class BaseZeplinFieldView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Set on the first applyAttributes call. Later calls are ignored while it stays true.
     */
    var initialized: Boolean = false
    private val superStateKey = "KEY_BUNDLE_SUPER_STATE"
    private val textKey = "KEY_BUNDLE_TEXT"

    abstract val textView: EditText

    /**
     * initialize() runs inside this base constructor, before any subclass property initializers,
     * so an override cannot rely on those being set yet.
     */
    init {
        initialize()
    }

    protected abstract fun initialize()

    fun addTextWatcher(textWatcher: TextWatcher) {
        textView?.addTextChangedListener(textWatcher)
    }

    fun applyAttributes(attrs: AttributeSet?) {
        if (!initialized) {
            initialized = true
            // Absent attributes fall back to no text or hint, no digit restriction, no length
            // limit, TYPE_CLASS_TEXT, and focusable in both modes.
            val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ZeplinFieldView, 0, 0)
            val textResId = typedArray.getResourceId(6, 0)
            val hintResId = typedArray.getResourceId(4, 0)
            val allowedDigits = typedArray.getString(1)
            val maxLength = typedArray.getInt(5, 0)
            val focusable = typedArray.getBoolean(2, true)
            val focusableInTouchMode = typedArray.getBoolean(3, true)
            val inputType = typedArray.getInt(0, InputType.TYPE_CLASS_TEXT)

            textView.apply {
                if (textResId > 0) setText(textResId)
                if (hintResId != 0) setHint(hintResId)
                allowedDigits?.let { keyListener = DigitsKeyListener.getInstance(allowedDigits) }
                if (maxLength > 0) {
                    // Replaces the whole filter array, so any filters set earlier are dropped.
                    filters = arrayOf(InputFilter.LengthFilter(maxLength))
                }
                setInputType(inputType)
                isFocusable = focusable
                isFocusableInTouchMode = focusableInTouchMode
            }
            typedArray.recycle()
        }
    }

    val text
        get() = textView.text.toString()

    fun setText(title: String) {
        textView.setText(title)
    }

    fun setText(titleResId: Int) {
        textView.setText(titleResId)
    }

    fun setSelection(position: Int) {
        textView.setSelection(position)
    }

    /**
     * Undoes onSaveInstanceState: the text is set first, then the inner parent state goes to
     * super. Any state that is not a Bundle passes to super unchanged.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        var parcelable = state
        if (parcelable is Bundle) {
            textView.setText(parcelable.getString(textKey))
            parcelable = parcelable.getParcelable<Parcelable>(superStateKey)
        }
        super.onRestoreInstanceState(parcelable)
    }

    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        bundle.putParcelable(superStateKey, super.onSaveInstanceState())
        bundle.putString(textKey, textView.text.toString())
        return bundle
    }

    /**
     * Overridden so that listeners set through the usual View API end up on the EditText. This
     * layout itself never receives them.
     */
    override fun setOnClickListener(onClickListener: View.OnClickListener?) {
        textView.setOnClickListener(onClickListener)
    }

    fun setOnEditorActionListener(onEditorActionListener: TextView.OnEditorActionListener) {
        textView.setOnEditorActionListener(onEditorActionListener)
    }

}
