/*
 * Shows a one-button message about missing write permission and forwards its dismissal to the
 * parent fragment or host context, whichever listens for dismissals.
 */
package app.document

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.calrilin.R

class DismissConfirmDialog : DialogFragment() {

    private var dismissListener: DialogInterface.OnDismissListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment wins over the host. If neither implements the listener, dismissal is
        // not forwarded.
        dismissListener = parentFragment as? DialogInterface.OnDismissListener
            ?: context as? DialogInterface.OnDismissListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setMessage(R.string.no_write_permission)
        .setPositiveButton(R.string.ok) { _, _ -> }
        .create()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }
}
