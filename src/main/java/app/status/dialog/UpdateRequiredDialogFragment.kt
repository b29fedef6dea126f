/*
 * Shows the non-cancelable update-required alert; its update button, labelled with the app name,
 * reports POSITIVE, and the alert closes once no update is required.
 */
package app.status.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.status.SessionManager
import com.calrilin.R
import com.peldavo.core.di.alerts.AppStatusResultEvent

/**
 * The DialogFragment for when an app update is required.
 */
internal class UpdateRequiredDialogFragment : AppStatusDialogFragment() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Back presses and outside touches cannot dismiss the fragment.
		isCancelable = false
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val builder = AlertDialog.Builder(requireContext())
			.setTitle(R.string.title_app_update_required)
			.setMessage(R.string.message_app_update_required)
			.setPositiveButton(getString(R.string.app_update_button, getString(R.string.app_name))) { _, _ ->
				sendResult(AppStatusResultEvent.POSITIVE)
			}
			.setCancelable(false)

		// Offering to continue offline only makes sense with a signed-in user.
		if (SessionManager.getInstance().isSessionActive()) {
			// The session is checked only when the dialog is built, so signing in or out
			// afterwards changes the buttons only when the dialog is recreated; the offline button
			// reports NEGATIVE.
			builder.setNegativeButton(R.string.continue_offline) { _, _ ->
				sendResult(AppStatusResultEvent.NEGATIVE)
			}
		}

		return builder.create()
	}

	override fun onResume() {
		super.onResume()
		if (!appStatusManager.isUpdateRequired()) {
			dismiss()
		}
	}
}
