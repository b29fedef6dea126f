/*
 * Shows the non-cancelable deactivated alert with a single OK button that reports POSITIVE.
 */
package app.status.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.calrilin.R
import com.peldavo.core.di.alerts.AppStatusResultEvent

/**
 * The DialogFragment for when the app is deactivated.
 */
internal class DeactivatedDialogFragment : AppStatusDialogFragment() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Stops back presses and outside touches from dismissing the fragment.
		isCancelable = false
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
		AlertDialog.Builder(requireContext())
			.setTitle(R.string.title_app_deactivated)
			.setMessage(R.string.message_app_deactivated)
			.setIcon(R.drawable.ic_info_red_200_24dp)
			.setCancelable(false)
			.setPositiveButton(R.string.folio_camera_ok) { _, _ ->
				sendResult(AppStatusResultEvent.POSITIVE)
			}
			.create()

	/**
	 * Rechecked on every resume, so the alert closes itself when the fragment resumes after the
	 * manager stops reporting the app as deactivated.
	 */
	override fun onResume() {
		super.onResume()
		if (!appStatusManager.isDeactivated()) {
			dismiss()
		}
	}
}
