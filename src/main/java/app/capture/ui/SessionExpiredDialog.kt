/*
 * Dialog fragment telling the user the session expired and asking them to try again. Its only OK
 * button forwards the click to the host. The host is resolved in onAttach, which runs before
 * onCreateDialog, so the lateinit listener is already set when the button is wired.
 */
package app.capture.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.calrilin.R

class SessionExpiredDialog : DialogFragment() {

    private lateinit var listener: DialogInterface.OnClickListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The attaching context, normally the activity, is checked before the parent fragment. If
        // neither implements the listener, attaching fails with IllegalArgumentException.
        listener = when {
            context is DialogInterface.OnClickListener -> context
            parentFragment is DialogInterface.OnClickListener -> parentFragment as DialogInterface.OnClickListener
            else -> throw IllegalArgumentException("parent fragment should implement DialogInterface.OnClickListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(R.string.session_expired_title)
            .setMessage(R.string.please_try_again)
            .setPositiveButton(R.string.ok, listener::onClick)
        return builder.create()
    }
}
