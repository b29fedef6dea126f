/*
 * Wraps a callback into a TextWatcher that receives each finished edit; the private constructor
 * leaves createWatcher as the only way in, and only afterTextChanged is overridden.
 */
package app.core.text

import android.text.Editable
import android.text.TextWatcher

class TextWatcherFactory private constructor() {
    companion object {
        fun createWatcher(callback: (editable: Editable) -> Unit): TextWatcher =
            object : TextWatcherAdapter() {
                override fun afterTextChanged(s: Editable) {
                    callback(s)
                }
            }
    }
}
