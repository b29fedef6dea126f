/*
 * Shows the non-cancelable duplicate-user alert, where Continue reports POSITIVE and cancel
 * reports NEGATIVE.
 */
package app.status.dialog

import android.app.Dialog
import android.os.Bundle
import app.core.support.AlertDialogs
import com.calrilin.R
import com.peldavo.core.di.alerts.AppStatusResultEvent

/**
 * The DialogFragment for when the app detects the user might be a duplicate.
 */
internal class DedupedDialogFragment : AppStatusDialogFragment() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Back presses and outside touches cannot dismiss the fragment.
		isCancelable = false
	}

	/**
	 * Both callbacks go through sendResult, so the parent sees the answer under the APP_DEDUPED
	 * key.
	 */
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
		AlertDialogs.showAlertDialog(
			requireContext(),
			getString(R.string.message_app_deduped_message),
			getString(R.string.message_app_deduped_title),
			cancelable = false,
			neutralText = getString(R.string.button_continue),
			neutralCallback = { sendResult(AppStatusResultEvent.POSITIVE) },
			cancelText = getString(R.string.folio_bui_cancel),
			cancelCallback = { sendResult(AppStatusResultEvent.NEGATIVE) },
		)

	override fun onResume() {
		super.onResume()
		// Closes on resume once the manager no longer reports a duplicate.
		if (!appStatusManager.isDeduped()) {
			dismiss()
		}
	}
}
