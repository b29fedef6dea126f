/*
 * Shows a one-button alert that the SMS limit was exceeded. When the alert is dismissed, it tells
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

class SmsLimitDialog : DialogFragment() {
    private var dismissListener: DialogInterface.OnDismissListener? = null

    /**
     * Looked up again on each attach. A parent fragment that implements the listener is chosen
     * before the host context; otherwise the listener is null and no one is told of the dismissal.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        dismissListener =
            parentFragment as? DialogInterface.OnDismissListener ?: context as? DialogInterface.OnDismissListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(R.string.error_couldnt_proceed_title)
        .setMessage(R.string.error_sms_limit_exceeded_message)
        .setPositiveButton(R.string.ok, ::onPositiveClick)
        .create()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    /**
     * Pressing the button closes the alert by itself, so this handler needs no body for onDismiss
     * to run.
     */
    private fun onPositiveClick(di: DialogInterface, i: Int) {
        // do nothing
    }
}
