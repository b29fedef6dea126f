/*
 * Shows the blocked alert, reporting POSITIVE for uninstall and NEGATIVE for cancel, and closes
 * itself once the app is no longer blocked.
 */
package app.status.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.calrilin.R
import com.peldavo.core.di.alerts.AppStatusResultEvent

/**
 * The DialogFragment for when the app is blocked.
 */
internal class BlockedDialogFragment : AppStatusDialogFragment() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Back presses and outside touches cannot dismiss it, so only a button or the status check
		// in onResume closes it.
		isCancelable = false
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
		AlertDialog.Builder(requireContext())
			.setTitle(R.string.app_blocked_title)
			.setMessage(R.string.app_blocked_message)
			.setPositiveButton(R.string.app_blocked_button_uninstall) { _, _ ->
				sendResult(AppStatusResultEvent.POSITIVE)
			}
			.setNegativeButton(R.string.folio_bui_cancel) { _, _ ->
				sendResult(AppStatusResultEvent.NEGATIVE)
			}
			.setCancelable(false)
			.create()

	override fun onResume() {
		super.onResume()
		if (!appStatusManager.isBlocked()) {
			dismiss()
		}
	}
}
