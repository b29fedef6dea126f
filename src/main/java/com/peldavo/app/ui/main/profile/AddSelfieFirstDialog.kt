/*
 * Shows a one-button alert asking for a selfie first. When the alert is dismissed, it tells
 * whichever parent fragment or host implements a dismiss listener.
 */
package com.peldavo.app.ui.main.profile

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.calrilin.R

class AddSelfieFirstDialog : DialogFragment() {
    private var dismissListener: DialogInterface.OnDismissListener? = null

    /**
     * Resolved again on each attach. The parent fragment takes priority over the host context.
     * When neither implements the listener, the dismissal is reported to no one.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        dismissListener =
            parentFragment as? DialogInterface.OnDismissListener ?: context as? DialogInterface.OnDismissListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(R.string.add_selfie_first)
        .setMessage(R.string.add_selfie_first_message)
        .setPositiveButton(R.string.ok, ::onPositiveClick)
        .create()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    /**
     * The alert closes itself after the button is pressed, so an empty handler still ends in
     * onDismiss and the listener is notified.
     */
    private fun onPositiveClick(di: DialogInterface, i: Int) {
        // do nothing
    }
}
