/*
 * Reformats an EditText's text after every edit and keeps the cursor the same distance from the
 * end of the text. afterTextChanged runs the text through reformat, shifts the selection by the
 * change in length, and then passes the final text to afterChangedCallback.
 */
package app.core.text

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import kotlin.math.min

class ReformattingTextWatcher(
    private val editText: EditText,
    private val reformat: (String) -> String,
    private val afterChangedCallback: (editable: Editable?) -> Unit
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // no-op
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // no-op
    }

    override fun afterTextChanged(s: Editable?) {
        val oldLength = s.toString().length
        val selectionEnd = editText.selectionEnd
        val newText = reformat(s.toString())
        val newLength = newText.length
        // The sign gives the direction of the shift: "1234" with the cursor at 4, reformatted to
        // "12 34", gives +1, so the cursor moves to 5.
        val lengthChange = newLength - oldLength

        // remove listener so that setting the text does not trigger this callback again
        editText.removeTextChangedListener(this)

        // set text and selection
        editText.setText(newText)
        val newCursorPosition = selectionEnd + lengthChange
        // A negative position means reformatting removed more characters than lay before the
        // cursor, and then no selection is set; min keeps a positive position within the new text.
        if (newCursorPosition >= 0) {
            editText.setSelection(min(editText.text.length, newCursorPosition))
        }

        // re-add listener
        editText.addTextChangedListener(this)
        afterChangedCallback(editText.text)
    }
}
