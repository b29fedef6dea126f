/*
 * Builds the app status dialogs and carries their button results back to the listeners.
 * createDialog stores the type name in the arguments. sendResult reads that name back and posts
 * the event name under that type key on the parent fragment manager. listenForResults registers
 * for every type key, and the adapter turns the key and bundle back into a type and an event.
 */
package app.status.dialog

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import app.status.AppStatusManager2
import com.peldavo.app.YourIdApplication
import com.peldavo.core.di.alerts.AppStatusDialogType
import com.peldavo.core.di.alerts.AppStatusResultEvent
import javax.inject.Inject

private const val RESULT_KEY = "button_result"
private const val REQUEST_CODE = "request_code"

/**
 * Base for the app status dialogs. A dialog reports its button result to the parent fragment
 * manager under the name of its dialog type.
 */
sealed class AppStatusDialogFragment : DialogFragment() {

	@Inject
	lateinit var appStatusManager: AppStatusManager2

	/**
	 * Needs the arguments set by createDialog; without them the !! throws, and an unknown name
	 * makes valueOf throw.
	 */
	protected val dialogType: AppStatusDialogType
		get() = arguments?.getString(REQUEST_CODE)?.let { AppStatusDialogType.valueOf(it) }!!

	protected fun sendResult(result: AppStatusResultEvent) {
		val bundle = Bundle().apply {
			putString(RESULT_KEY, result.name)
		}
		// The result key is the dialog type's name, which matches a key registered in
		// listenForResults.
		parentFragmentManager.setFragmentResult(dialogType.name, bundle)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Injection happens here, so appStatusManager can be used from onCreate onward, including
		// in the subclasses' onResume checks.
		YourIdApplication.component.inject(this)
	}

	companion object AppStatusDialogs {

		fun createDialog(type: AppStatusDialogType): DialogFragment {
			val bundle = Bundle().apply {
				putString(REQUEST_CODE, type.name)
			}

			val dialog = when (type) {
				AppStatusDialogType.APP_BLOCKED -> BlockedDialogFragment()
				AppStatusDialogType.APP_DEACTIVATED -> DeactivatedDialogFragment()
				AppStatusDialogType.APP_DEACTIVATED_FOR_ACTION -> DeactivatedForActionDialogFragment()
				AppStatusDialogType.APP_UPDATE_REQUIRED -> UpdateRequiredDialogFragment()
				AppStatusDialogType.APP_DEDUPED -> DedupedDialogFragment()
			}

			dialog.arguments = bundle
			return dialog
		}

		fun listenForResults(
			fragmentManager: FragmentManager,
			lifecycleOwner: LifecycleOwner,
			listener: (AppStatusDialogType, AppStatusResultEvent) -> Unit,
		) {
			val adapter = ResultListenerAdapter(listener)
			// Registers one listener per dialog type; a later registration for the same key
			// replaces the earlier one.
			AppStatusDialogType.values().forEach { type ->
				fragmentManager.setFragmentResultListener(type.name, lifecycleOwner, adapter::onResult)
			}
		}

		private class ResultListenerAdapter(
			private val listener: (AppStatusDialogType, AppStatusResultEvent) -> Unit,
		) {

			fun onResult(requestKey: String, result: Bundle) {
				val resultString = result.getString(RESULT_KEY)
				// A bundle without the result key is reported as CANCELED.
				val resultEvent = resultString?.let { AppStatusResultEvent.valueOf(it) } ?: AppStatusResultEvent.CANCELED
				listener(
					AppStatusDialogType.valueOf(requestKey),
					resultEvent
				)
			}
		}
	}
}
