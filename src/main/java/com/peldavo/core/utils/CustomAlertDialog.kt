/*
 * Builds a dialog from an inflated layout with a title, a message and up to three buttons, and
 * decides which buttons appear from the callbacks that were passed in. The constructor settles
 * cancelability and creates the AlertDialog. show() then fills in the texts, wires the buttons and
 * a dismiss listener, and displays the dialog. A shared flag tells the dismiss listener whether a
 * button with its own callback closed the dialog, so onDismiss runs only for other ways of
 * closing.
 */
package com.peldavo.core.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.calrilin.R
import java.util.concurrent.atomic.AtomicBoolean

class CustomAlertDialog(
    private val context: Context,
    private val message: String,
    private val title: String?,
    private var cancelable: Boolean?,
    private val onDismiss: (() -> Unit)?,
    private val onRetry: (() -> Unit)?,
    private val neutralText: String?,
    private val neutralAction: (() -> Unit)?,
    @Suppress("UNUSED_PARAMETER")
    colorRes: String?,
    private val cancelAction: (() -> Unit)?
) {

    private val view: View = LayoutInflater.from(context).inflate(R.layout.layout_alert_with_icon, null, false)
    private val titleView: TextView = view.findViewById(R.id.title)
    private val messageView: TextView = view.findViewById(R.id.message)
    private val negativeButton: Button = view.findViewById(R.id.button_negative)
    private val positiveButton: Button = view.findViewById(R.id.button_positive)
    private val neutralButton: Button = view.findViewById(R.id.button_neutral)
    private val builder = AlertDialog.Builder(context).setView(view)

    private val dialog: AlertDialog

    init {
        // A null cancelable becomes false when cancelAction exists, so the dialog can only close
        // through its buttons. Otherwise it stays null: the builder then treats the dialog as
        // cancelable, but show() does not count it as true, so no bare Cancel button is added.
        if (cancelable == null) {
            cancelable = if (cancelAction != null) false else null
        }

        builder.setCancelable(cancelable ?: true)
        dialog = builder.create()
    }


    private fun setButton(button: Button, text: String, action: (() -> Unit)? = null) {
        button.visibility = View.VISIBLE
        button.text = text
        button.setOnClickListener {
            dialog.dismiss()
            action?.invoke()
        }
    }

    private fun setMessage(message: String?) {
        if (message != null) messageView.text = message else messageView.visibility = View.GONE
    }

    private fun setTitle(title: String?) {
        if (title != null) titleView.text = title else titleView.visibility = View.GONE
    }

    private fun setTitleAndMessage(title: String?, message: String?) {
        // Without a title, the message text goes into the title view and the message view is
        // hidden.
        if (title == null) {
            setTitle(message)
            messageView.visibility = View.GONE
        } else {
            setTitle(title)
            setMessage(message)
        }
    }

    fun show(): AlertDialog {

        setTitleAndMessage(title, message)
        val isCloseInvoked = AtomicBoolean(false)
        val retryAction = onRetry

        if (retryAction != null) {
            setButton(positiveButton, context.getString(R.string.button_retry)) {
                isCloseInvoked.set(true)
                retryAction.invoke()
            }
        } else if (cancelAction != null || cancelable == true || neutralAction != null && neutralText != null) {
            // do nothing
        } else {
            setButton(positiveButton, context.getString(R.string.ok))
        }

        val cancel = cancelAction

        if (cancel != null) {
            setButton(negativeButton, context.getString(R.string.cancel)) {
                isCloseInvoked.set(true)
                cancel.invoke()
            }
        } else if (cancelable == true) {
            // Plain OK and Cancel buttons leave the flag false, so closing through them still
            // calls onDismiss.
            setButton(negativeButton, context.getString(R.string.cancel))
        }

        if (neutralAction != null && neutralText != null) {
            setButton(neutralButton, neutralText) {
                isCloseInvoked.set(true)
                neutralAction.invoke()
            }
        }

        dialog.setOnDismissListener {
            if (!isCloseInvoked.get()) {
                onDismiss?.invoke()
            }
        }

        dialog.show()
        return dialog
    }
}
