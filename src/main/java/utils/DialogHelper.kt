package utils

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.calrilin.R

/**
 * Dialogs that several screens show the same way.
 */
object DialogHelper {

    /** Tells that there is no internet connection; its retry button calls onRetry. */
    @JvmStatic
    fun showNetworkError(context: Context, onRetry: () -> Unit): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(R.string.no_internet_connection)
            .setMessage(R.string.restore_internet_connection_to_continue)
            .setPositiveButton(R.string.button_retry) { _, _ -> onRetry() }
            .setNegativeButton(R.string.folio_bui_cancel, null)
            .show()
}
