/*
 * Shows a bottom sheet of document actions and reports the tapped action to the parent fragment.
 * Callers must call the show setters before the view is built, because onViewCreated reads the
 * flags once to hide buttons, and later changes do not reach buttons already shown. Each click
 * casts the parent fragment to ItemClickListener, forwards one DocumentDetailsBottomSheetItem and
 * then dismisses the sheet.
 */
package com.peldavo.app.ui.main.profile.document

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding.DocumentDetailsSheetBinding

class DocumentDetailsBottomSheet : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView, so reading it any earlier throws.
     */
    private lateinit var binding: DocumentDetailsSheetBinding
    /**
     * The visibility flags all start false, so each optional button stays hidden unless its setter
     * is called.
     */
    private var showShare = false
    private var showQrCode = false
    private var showShc = false
    private var showPdf = false
    private var showPrintablePdf = false

    /**
     * The parent fragment must implement this, because the sheet looks for it only through
     * parentFragment and never checks the activity.
     */
    interface ItemClickListener {

        fun onItemSelected(item: DocumentDetailsBottomSheetItem)
    }

    fun setShowShare(showShare: Boolean) {
        this.showShare = showShare
    }

    fun setShowQrCode(showQrCode: Boolean) {
        this.showQrCode = showQrCode
    }

    fun setShowShc(showShc: Boolean) {
        this.showShc = showShc
    }

    fun setShowPdf(showPdf: Boolean) {
        this.showPdf = showPdf
    }

    fun setShowPrintablePdf(showPrintablePdf: Boolean) {
        this.showPrintablePdf = showPrintablePdf
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This inflates without a container, and the dialog fragment hosts the returned root
        // layout.
        binding = DocumentDetailsSheetBinding.inflate(inflater)
        return binding.rootLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val shareButton: TextView = binding.shareButton
        val deleteButton: TextView = binding.deleteButton
        val qrCodeButton: TextView = binding.qrCodeButton
        val downloadPrintablePdfButton: TextView = binding.downloadPrintablePdfButton
        val downloadPdfButton: TextView = binding.downloadPdfButton
        val downloadShcButton: TextView = binding.downloadShcButton

        // GONE rather than INVISIBLE, so hidden buttons take no space in the sheet.
        shareButton.visibility = if (showShare) View.VISIBLE else View.GONE
        qrCodeButton.visibility = if (showQrCode) View.VISIBLE else View.GONE
        downloadPrintablePdfButton.visibility = if (showPrintablePdf) View.VISIBLE else View.GONE
        downloadPdfButton.visibility = if (showPdf) View.VISIBLE else View.GONE
        downloadShcButton.visibility = if (showShc) View.VISIBLE else View.GONE

        // If there is no parent fragment, or it does not implement the listener, the tap is
        // dropped without notice, but the sheet still dismisses.
        shareButton.setOnClickListener { clickView ->
            (parentFragment as? DocumentDetailsBottomSheet.ItemClickListener)
                ?.onItemSelected(DocumentDetailsBottomSheetItem.SHARE)
            dismiss()
        }

        qrCodeButton.setOnClickListener { clickView ->
            (parentFragment as? DocumentDetailsBottomSheet.ItemClickListener)
                ?.onItemSelected(DocumentDetailsBottomSheetItem.SHOW_QR)
            dismiss()
        }

        downloadPrintablePdfButton.setOnClickListener { clickView ->
            (parentFragment as? DocumentDetailsBottomSheet.ItemClickListener)
                ?.onItemSelected(DocumentDetailsBottomSheetItem.DOWNLOAD_PRINTABLE_PDF)
            dismiss()
        }

        downloadPdfButton.setOnClickListener { clickView ->
            (parentFragment as? DocumentDetailsBottomSheet.ItemClickListener)
                ?.onItemSelected(DocumentDetailsBottomSheetItem.DOWNLOAD_PDF)
            dismiss()
        }

        downloadShcButton.setOnClickListener { clickView ->
            (parentFragment as? DocumentDetailsBottomSheet.ItemClickListener)
                ?.onItemSelected(DocumentDetailsBottomSheetItem.DOWNLOAD_SHC)
            dismiss()
        }

        // Delete has no show flag, and its visibility is left as the layout sets it.
        deleteButton.setOnClickListener { clickView ->
            (parentFragment as? DocumentDetailsBottomSheet.ItemClickListener)
                ?.onItemSelected(DocumentDetailsBottomSheetItem.DELETE)
            dismiss()
        }
    }

    /**
     * There is one value per button, and DELETE is the only value not tied to a show flag.
     */
    enum class DocumentDetailsBottomSheetItem {
        SHARE, SHOW_QR, DELETE, DOWNLOAD_PRINTABLE_PDF, DOWNLOAD_PDF, DOWNLOAD_SHC
    }
}
