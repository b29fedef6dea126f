/*
 * Turns a TextView into the terms and privacy note, with one highlighted substring that is
 * underlined, drawn in the given color and runs a callback when tapped. setupTermsPrivacyNote
 * loads the note string, then setClickableSpan finds the highlight substring and attaches a
 * TermsPrivacySpan to it. Finally it installs LinkMovementMethod, without which the span receives
 * no taps.
 */
package app.start

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.calrilin.R

object TermsPrivacyNoteHelper {

    @JvmStatic
    fun setupTermsPrivacyNote(textTermsPrivacyNote: TextView, textColor: Int, onClick: (() -> Unit)?) {
        val context = textTermsPrivacyNote.context
        textTermsPrivacyNote.isClickable = true
        val spannableString = SpannableString(context.getString(R.string.terms_privacy_note))
        setClickableSpan(spannableString, context.getString(R.string.terms_privacy_note_substring_to_highlight), textColor, onClick)
        textTermsPrivacyNote.text = spannableString
        textTermsPrivacyNote.movementMethod = LinkMovementMethod.getInstance()
        // A highlight color of 0 is fully transparent, so tapping the link shows no selection
        // background.
        textTermsPrivacyNote.highlightColor = 0
    }

    private fun setClickableSpan(spannableString: SpannableString, substringToHighlight: String, textColor: Int, onClick: (() -> Unit)?) {
        // Only the first occurrence of the substring gets the span.
        val startSubstringLocation = spannableString.toString().indexOf(substringToHighlight)
        val endSubstringLocation = startSubstringLocation + substringToHighlight.length
        spannableString.setSpan(TermsPrivacySpan(onClick, textColor), startSubstringLocation,
                endSubstringLocation, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private class TermsPrivacySpan(private val callback: (() -> Unit)?, val color: Int) : ClickableSpan() {
        override fun onClick(textView: View) {
            // With a null callback the tap does nothing.
            callback?.invoke()
        }

        override fun updateDrawState(textPaint: TextPaint) {
            super.updateDrawState(textPaint)
            textPaint.isUnderlineText = true
            textPaint.color = color
        }
    }
}
