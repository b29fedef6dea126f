/*
 * Builds a message-only AlertDialog from a string resource; setCancelable(false) means the caller
 * must dismiss it in code.
 */
package app.dialog

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

object DialogFactory {
    fun createDialog(context: Context, @StringRes messageId: Int): AlertDialog {
        return AlertDialog.Builder(context)
            .setMessage(messageId)
            .setCancelable(false)
            .create()
    }
}
