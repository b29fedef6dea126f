/*
 * When the custom edit text reports a keyboard hold, this clears focus from the layout's edit
 * text, and does nothing if the layout has none.
 */
package com.peldavo.app.ui.main.profile.document

import com.google.android.material.textfield.TextInputLayout
import com.peldavo.app.ui.views.KeyboardHoldTextInputEditText

class ClearFocusListener internal constructor(
    private val layout: TextInputLayout
) : KeyboardHoldTextInputEditText.Listener {

    override fun onKeyboardHold() {
        if (layout.getEditText() != null) {
            checkNotNull(layout.getEditText()).clearFocus()
        }
    }
}
