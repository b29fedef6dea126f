/*
 * Builds and shows alert dialogs whose buttons depend on which callbacks the caller passes.
 * showAlertDialog sends the call either to IconAlertDialog for the custom icon layout or to
 * buildAlertDialog for the stock builder. Both paths apply the same button rules and return a
 * dialog that is already showing. showNoInternetDialog is a fixed-text variant with its own,
 * simpler button and dismiss rules.
 */
package app.core.support

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.calrilin.R
import java.util.concurrent.atomic.AtomicBoolean

object AlertDialogs {

    @JvmStatic
    fun showAlertDialog(
        context: Context,
        message: String,
        title: String? = null,
        showIcon: Boolean = false,
        cancelable: Boolean? = null,
        dismissCallback: (() -> Unit)? = null,
        retryCallback: (() -> Unit)? = null,
        neutralText: String? = null,
        neutralCallback: (() -> Unit)? = null,
        cancelText: String? = null,
        cancelCallback: (() -> Unit)? = null,
    ): AlertDialog {
        return if (showIcon) {
            IconAlertDialog(
                context = context,
                message = message,
                title = title,
                cancelable = cancelable,
                dismissCallback = dismissCallback,
                retryCallback = retryCallback,
                neutralText = neutralText,
                neutralCallback = neutralCallback,
                cancelText = cancelText,
                cancelCallback = cancelCallback
            ).show()
        } else {
            buildAlertDialog(
                context = context,
                message = message,
                title = title,
                cancelable = cancelable,
                dismissCallback = dismissCallback,
                retryCallback = retryCallback,
                neutralText = neutralText,
                neutralCallback = neutralCallback,
                cancelText = cancelText,
                cancelCallback = cancelCallback
            )
        }
    }

    private fun buildAlertDialog(
        context: Context,
        message: String,
        title: String?,
        cancelable: Boolean?,
        dismissCallback: (() -> Unit)?,
        retryCallback: (() -> Unit)?,
        neutralText: String?,
        neutralCallback: (() -> Unit)?,
        cancelText: String?,
        cancelCallback: (() -> Unit)?
    ): AlertDialog {
        // Each button that wraps a caller callback sets this flag. The dismiss listener below uses
        // it to run dismissCallback only for other dismissals: back press, outside tap, or the
        // plain OK and Cancel buttons.
        val anyCallbackInvoked = AtomicBoolean(false)

        return AlertDialog
            .Builder(context)
            .apply {
                if (title != null) {
                    setTitle(title)
                }

                setMessage(message)

                // let returns the builder when retryCallback is set and null otherwise, so the
                // null comparison records whether a retry button was added.
                val hasRetryButton = retryCallback?.let { callback ->
                    setPositiveButton(R.string.button_retry) { _, _ ->
                        anyCallbackInvoked.set(true)
                        callback()
                    }
                } != null

                // A plain OK is added only when no other button would appear, so every dialog
                // built here has at least one button. Title and message alone yield just OK, while
                // cancelable = true alone yields only Cancel.
                if (
                    !hasRetryButton &&
                    cancelCallback == null &&
                    cancelable != true &&
                    !(neutralCallback != null && neutralText != null)
                ) {
                    setPositiveButton(android.R.string.ok) { _, _ -> }
                }

                val hasCancelButton = cancelCallback?.let { callback ->
                    val localizedCancelText = cancelText ?: context.getString(R.string.folio_bui_cancel)
                    setNegativeButton(localizedCancelText) { _, _ ->
                        anyCallbackInvoked.set(true)
                        callback()
                    }
                } != null

                // A cancelable dialog without a cancel callback still gets a Cancel button that
                // only dismisses.
                if (!hasCancelButton && cancelable == true) {
                    setNegativeButton(R.string.folio_bui_cancel) { _, _ -> }
                }

                // The neutral button needs both a label and a callback; either one alone is
                // ignored.
                if (neutralCallback != null && neutralText != null) {
                    setNeutralButton(neutralText) { _, _ ->
                        anyCallbackInvoked.set(true)
                        neutralCallback()
                    }
                }

                setOnDismissListener {
                    if (!anyCallbackInvoked.get()) {
                        dismissCallback?.invoke()
                    }
                }

                // When cancelable is not given, back press and outside tap dismiss only if there
                // is no cancel callback, so a dialog with a cancel action must be left through its
                // buttons.
                setCancelable(cancelable ?: (cancelCallback == null))
            }
            .show()
    }

    fun showNoInternetDialog(
        context: Context,
        cancelable: Boolean = true,
        retryCallback: (() -> Unit)? = null,
        neutralText: String? = null,
        neutralCallback: (() -> Unit)? = null,
        dismissCallback: (() -> Unit)? = null,
    ): AlertDialog {
        return AlertDialog
            .Builder(context)
            .setTitle(R.string.no_internet_connection)
            .setMessage(R.string.restore_internet_connection_to_continue)
            .setCancelable(cancelable)
            .setOnDismissListener {
                // Unlike buildAlertDialog, this runs on every dismissal, including after Retry or
                // the neutral button.
                dismissCallback?.invoke()
            }
            .apply {
                // OK appears for cancelable dialogs and for any dialog that would otherwise have
                // no button; a non-cancelable dialog with retry or a neutral label shows only
                // those.
                if (cancelable || ((retryCallback == null) && (neutralText == null))) {
                    setPositiveButton(R.string.folio_camera_ok) { _, _ -> }
                }

                // Retry sits in the negative slot here, not the positive slot used by
                // buildAlertDialog.
                retryCallback?.let { callback ->
                    setNegativeButton(R.string.button_retry) { _, _ ->
                        callback()
                    }
                }

                // The neutral button appears whenever a label is given; with no neutralCallback it
                // only dismisses.
                neutralText?.let { callback ->
                    setNeutralButton(callback) { _, _ ->
                        neutralCallback?.invoke()
                    }
                }
            }
            .show()
    }

}
