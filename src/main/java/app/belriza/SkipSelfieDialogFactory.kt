/*
 * Builds a yes/no skip-selfie prompt in which only the positive button invokes the given callback.
 */
package app.belriza

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.calrilin.R

object SkipSelfieDialogFactory {

    /**
     * Returns the dialog unshown, so the caller must call show; the negative button only dismisses
     * it.
     */
    fun createDialog(context: Context, onSkipClick: () -> Unit): AlertDialog {
        return AlertDialog.Builder(context)
            .setTitle(R.string.skip_selfie_title)
            .setMessage(R.string.skip_selfie_message)
            .setPositiveButton(R.string.skip_selfie_button_yes) { _, _ ->
                onSkipClick()
            }
            .setNegativeButton(R.string.folio_bui_no, null)
            .create()
    }
}
