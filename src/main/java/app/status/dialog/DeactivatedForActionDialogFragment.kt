/*
 * Shows the deactivated message with the cannot-complete title through
 * AlertDialogs.showAlertDialog and closes once the app is no longer deactivated; unlike its
 * siblings, it stays cancelable and posts no result.
 */
package app.status.dialog

import android.app.Dialog
import android.os.Bundle
import app.core.support.AlertDialogs
import com.calrilin.R

/**
 * The DialogFragment for when the app is deactivated for an action.
 */
internal class DeactivatedForActionDialogFragment : AppStatusDialogFragment() {

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
		AlertDialogs.showAlertDialog(
			requireContext(),
			getString(R.string.message_app_deactivated),
			getString(R.string.title_action_cannot_be_completed),
		)

	override fun onResume() {
		super.onResume()
		if (!appStatusManager.isDeactivated()) {
			dismiss()
		}
	}
}
