/*
 * Shows a dialog for a document still being processed, with abort, contact-support and cancel
 * buttons. It keeps at most one dialog open at a time. Button and dismissal events go to a
 * PendingDocumentListener.
 */
package app.ui.util

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.documents2.DocumentCaptureHelper
import com.galroro.sdk.docentity.PendingDocument
import com.calrilin.R

class ProcessingDialogController {
    private var dialog: AlertDialog? = null

    /**
     * Dismissing triggers the dialog's dismiss listener, so listener.onDismissed runs here as
     * well.
     */
    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    fun show(context: Context, document: PendingDocument, listener: PendingDocumentListener) {
        // Closing an earlier dialog first keeps only one open. That old dialog's onDismissed
        // callback fires before the new one appears.
        dialog?.let { dismiss() }

        val docType = document.documentType
        // A resource id of zero or less means no known name, so the title is built with an empty
        // name.
        val docName = DocumentCaptureHelper.instance.getDocumentNameRes(docType).let { resId ->
            when (resId > 0) {
                true -> context.getString(resId)
                else -> ""
            }
        }

        val title = context.getString(R.string.processing_doc_title, docName)
        dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(R.string.processing_doc_message)
            .setPositiveButton(R.string.processing_doc_abort) { _, _ ->
                listener.onDocumentAborted(document)
            }
            .setNeutralButton(R.string.folio_camera_button_contact_support) { _, _ ->
                listener.onContactSupport()
            }
            .setNegativeButton(R.string.folio_bui_cancel, null)
            .setOnDismissListener {
                // This also runs after any button, because AlertDialog buttons close the dialog.
                // onDismissed follows onDocumentAborted or onContactSupport.
                listener.onDismissed()
            }
            .show()
    }
}
