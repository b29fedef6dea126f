/*
 * Shows a titled choice between contacting support and cancelling for one document, and reports
 * either tap to the parent fragment or host through one shared click listener.
 */
package app.document

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.calrilin.R

class DocumentActionsDialog : DialogFragment() {

    private lateinit var listener: DialogInterface.OnClickListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // When a parent fragment exists, only it is cast, so a parent that does not implement the
        // listener throws here even if the host does.
        listener = (parentFragment ?: context) as DialogInterface.OnClickListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(
            String.format(
            getString(R.string.docuemnt_actions_title),
                getString(requireArguments().getInt("KEY_DOCUMENT_NAME"))
            )
        )
        .setMessage(R.string.document_actions_message)
        .setNegativeButton(R.string.button_contact_support) { dialog: DialogInterface, which: Int -> listener.onClick(dialog, which) }
        .setNeutralButton(R.string.cancel) { dialog: DialogInterface, which: Int -> listener.onClick(dialog, which) }
        .create()

    companion object Factory {
        fun newInstance(documentName: Int): DocumentActionsDialog {
            return DocumentActionsDialog().apply {
                arguments = Bundle().apply {
                    // onCreateDialog reads this key through requireArguments, so an instance built
                    // without newInstance throws there.
                    putInt("KEY_DOCUMENT_NAME", documentName)
                }
            }
        }
    }
}
