package app.core.text

import android.text.Editable
import android.text.TextWatcher

/** A TextWatcher whose callbacks do nothing, so a subclass overrides only the ones it needs. */
open class TextWatcherAdapter : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(editable: Editable?) = Unit
}
