/*
 * Shows an alert built on a custom layout with an icon, applying the same button rules as the
 * stock AlertDialogs path. The layout, its views and the dialog are created in the constructor.
 * show then binds texts and buttons, installs the dismiss listener and displays the dialog. Each
 * bound button dismisses the dialog first and then runs its callback.
 */
package app.core.support

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.calrilin.R
import java.util.concurrent.atomic.AtomicBoolean

class IconAlertDialog(
    val context: Context,
    private val message: String,
    private val title: String?,
    private val cancelable: Boolean?,
    private val dismissCallback: (() -> Unit)?,
    private val retryCallback: (() -> Unit)?,
    private val neutralText: String?,
    private val neutralCallback: (() -> Unit)?,
    cancelText: String?,
    private val cancelCallback: (() -> Unit)?
) {
    private val view: View = LayoutInflater.from(context).inflate(R.layout.layout_alert_with_icon, null, false)

    private val titleView: TextView = view.findViewById(R.id.title)
    private val messageView: TextView = view.findViewById(R.id.message)
    private val negativeButton: Button = view.findViewById(R.id.button_negative)
    private val positiveButton: Button = view.findViewById(R.id.button_positive)
    private val neutralButton: Button = view.findViewById(R.id.button_neutral)

    private val builder: AlertDialog.Builder = AlertDialog
        .Builder(context)
        .setView(view)

    /**
     * When cancelable is null, back press and outside tap work only if there is no cancel
     * callback.
     */
    private val dialog: AlertDialog = builder.setCancelable(cancelable ?: (cancelCallback == null)).create()

    private fun bindButton(button: Button, text: String, callback: (() -> Unit)? = null) {
        // Buttons are made visible only here, so a button that is never bound keeps whatever
        // visibility the layout gives it.
        button.isVisible = true
        button.text = text

        button.setOnClickListener {
            dialog.dismiss()
            callback?.invoke()
        }
    }

    private fun setTitleAndMessage(title: String?, message: String?) {
        // Without a title, the message moves into the title view and the message view is hidden,
        // so a message-only dialog uses the title styling.
        if (title == null) {
            setTitleText(message)
            messageView.isGone = true
        } else {
            setTitleText(title)
            setMessageText(message)
        }
    }

    private fun setTitleText(title: String?) {
        if (title != null) {
            titleView.text = title
        } else {
            titleView.isGone = true
        }
    }

    private fun setMessageText(message: String?) {
        if (message != null) {
            messageView.text = message
        } else {
            messageView.isGone = true
        }
    }

    fun show(): AlertDialog {
        setTitleAndMessage(title, message)

        // Wrapped caller callbacks set this flag, so the dismiss listener runs dismissCallback
        // only for dismissals those callbacks did not cause.
        val anyCallbackInvoked = AtomicBoolean(false)

        var isRetryButtonSet = false
        if (retryCallback != null) {
            bindButton(positiveButton, context.getString(R.string.button_retry)) {
                anyCallbackInvoked.set(true)
                retryCallback()
            }
            isRetryButtonSet = true
        }

        // The fallback OK is bound only when no other button is, so at least one button always
        // shows.
        if (!isRetryButtonSet && cancelCallback == null && cancelable != true && !(neutralCallback != null && neutralText != null)) {
            bindButton(positiveButton, context.getString(R.string.folio_camera_ok))
        }

        var isCancelButtonSet = false
        if (cancelCallback != null) {
            bindButton(negativeButton, context.getString(R.string.folio_bui_cancel)) {
                anyCallbackInvoked.set(true)
                cancelCallback()
            }
            isCancelButtonSet = true
        }

        // Cancelable dialogs with no cancel callback still get a Cancel button that only
        // dismisses.
        if (!isCancelButtonSet && cancelable == true) {
            bindButton(negativeButton, context.getString(R.string.folio_bui_cancel))
        }

        if (neutralCallback != null && neutralText != null) {
            bindButton(neutralButton, neutralText) {
                anyCallbackInvoked.set(true)
                neutralCallback.invoke()
            }
        }

        dialog.setOnDismissListener {
            if (!anyCallbackInvoked.get()) {
                dismissCallback?.invoke()
            }
        }

        dialog.show()

        return dialog
    }
}
