/*
 * Wraps a no-argument function as a dialog click listener, ignoring the dialog and button.
 */
package com.peldavo.app.ui.main.requests

import android.content.DialogInterface

internal class FunctionClickListener(private val function: () -> Unit): DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        function()
    }
}
