/*
 * Shows a list of documents for the user to pick from, and turns presenter requests into dialogs,
 * alerts and presenter calls. newInstance packs the choices, the optional preselected id, the edit
 * flag, both filters, the title and the position into the fragment arguments. createPresenter
 * later unpacks the same keys for the Moxy-managed presenter, while title and allowEdit are read
 * lazily for the base class. Button presses in dialogs, command results and matching activity
 * results are all forwarded back to the same presenter.
 */
package com.peldavo.app.ui.main.profile.chooser.document

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import app.chooser.ChooserFragment
import app.core.support.AlertDialogs
import app.belvanix.view.DocumentChooserPresenterContract
import app.belvanix.view.ItemsView
import app.document.CommandResultListener
import app.document.InteractionCommandDialog
import app.documents4.DocumentResultHandler

import com.galroro.sdk.mirelia.processing.DocumentAlertInfo
import com.galroro.sdk.mirelia.processing.InteractionCommand
import com.galroro.sdk.mirelia.util.DocumentFilter
import com.calrilin.R
import com.peldavo.app.data.model.DocumentToChoose
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.ui.BaseAppActivity
import com.peldavo.core.analytics.Screen

import java.io.Serializable

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class DocumentChooserFragment : ChooserFragment<ItemsView, DocumentChooserPresenterContract>(), ItemsView,
    CommandResultListener, InteractionCommandDialog.CommandListener {

    companion object {
        private const val fragmentName = "DocumentChooserFragment"

        fun fragmentTag() = fragmentName

        private const val documentsKey = "KEY_DOCUMENTS"
        private const val selectedDocumentKey = "KEY_SELECTED_DOCUMENT"
        private const val allowEditKey = "KEY_ALLOW_EDIT"
        private const val requirementFilterKey = "KEY_REQUIREMENT_FILTER"
        private const val typeFilterKey = "KEY_TYPE_FILTER"
        private const val titleKey = "KEY_TITLE"
        private const val positionKey = "KEY_POSITION"

        /**
         * Keeps every input in the arguments bundle, so it survives fragment recreation and can be
         * read back by createPresenter, title and allowEdit.
         */
        fun newInstance(
            documentsToChoose: ArrayList<DocumentToChoose>,
            selectedDocumentId: Long?,
            allowEdit: Boolean,
            requirementFilter: InquiryRequirement?,
            typeFilter: Array<String>?,
            title: String,
            position: Int
        ): Fragment {
            val fragment: Fragment = DocumentChooserFragment()
            fragment.arguments = Bundle().apply {
                putParcelableArrayList(
                    documentsKey,
                    documentsToChoose
                )
                // The id is stored only when it is non-null, so createPresenter can tell a missing
                // selection (no key) from a real id, including 0.
                selectedDocumentId?.let { putLong(selectedDocumentKey, it) }
                putBoolean(allowEditKey, allowEdit)
                putParcelable(requirementFilterKey, requirementFilter)
                // The array is stored as a Serializable and read back with getStringArray, and a
                // null filter stays null.
                putSerializable(typeFilterKey, typeFilter as Serializable?)
                putString(titleKey, title)
                putInt(positionKey, position)
            }
            return fragment
        }

        fun getFragmentName(): String {
            return fragmentName
        }
    }

    @InjectPresenter
    override lateinit var presenter: DocumentChooserFragmentPresenter

    /**
     * Read on first access. The !! throws if the arguments lack a title, but newInstance always
     * sets one.
     */
    private val title: String by lazy { requireArguments().getString(titleKey)!! }
    private val allowEdit: Boolean by lazy { requireArguments().getBoolean(allowEditKey) }

    /**
     * Shown on childFragmentManager, so the dialog is tied to this fragment rather than to the
     * activity.
     */
    override fun showDialogForCommand(command: InteractionCommand) {
        val dialog = InteractionCommandDialog.Factory.create(
            command,
            InteractionCommand.CommandHandlerMode.DocumentDetails,
        )
        dialog.show(childFragmentManager, "InteractionCmdDialog")
    }

    /**
     * Nothing is shown when the fragment has no context. Choosing verify asks the presenter to
     * verify the same document id.
     */
    override fun showDocumentNotVerified(documentId: Long) {
        context?.let { context ->
            AlertDialog.Builder(context).setTitle(R.string.document_not_verified_title)
                .setMessage(R.string.document_not_verified_message)
                .setPositiveButton(R.string.alert_button_verify) { _, _ ->
                    presenter.verifyDocument(documentId)
                }
                .setNegativeButton(R.string.folio_bui_cancel, null).show()
        }
    }

    override fun getScreen() = Screen.IDSelector

    /**
     * Command results go to DocumentResultHandler together with this fragment and the presenter.
     */
    override fun onCommandResult(docAlertInfo: DocumentAlertInfo, intent: Intent) {
        DocumentResultHandler.handleDocumentAlert(this, docAlertInfo, intent, presenter)
    }

    override val isSelectionAllowed: Boolean get() {
        return allowEdit
    }

    override val defaultTitle: String get() {
        return title
    }

    /**
     * The retry button restarts document processing in the presenter. Nothing is shown while
     * context is null.
     */
    override fun showNoInternetAlert() {
        context?.let { context ->
            AlertDialogs.showNoInternetDialog(
                context,
                retryCallback = {
                    presenter.startDocumentProcessing()
                }
            )
        }
    }

    override fun onCommandSelected(
        command: InteractionCommand,
        button: InteractionCommand.Button2,
        filter: DocumentFilter?
    ) {
        presenter.onInteractionCommand(command, button, filter)
    }

    /**
     * The host activity must be a BaseAppActivity, or this cast throws.
     */
    override fun showAlertWithCallbacks(onContinue: () -> Unit, onCancel: () -> Unit) {
        (activity as BaseAppActivity<*, *>).showAlertAppDeduped(onContinue, onCancel)
    }

    /**
     * Only request codes that DocumentResultHandler recognizes go to the presenter. All others
     * fall through to the default handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (DocumentResultHandler.isRequestCode(requestCode)) {
            presenter.onActivityResult(requestCode, resultCode, data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun createAppPresenter() = presenter


    /**
     * requireContext throws when the fragment is detached. The single neutral button selects the
     * document through the presenter.
     */
    override fun showOwnershipErrorDialog(documentId: Long) {
        AlertDialog.Builder(requireContext())
            .setView(R.layout.layout_ownership_error_dialog)
            .setNeutralButton(R.string.doc_capture_alert_button_move_to_custom_documents) { _, _ ->
                presenter.onDocumentSelected(documentId)
            }
            .show()
    }

    /**
     * Moxy calls this to build the presenter from the arguments written by newInstance.
     */
    @ProvidePresenter
    fun createPresenter(): DocumentChooserFragmentPresenter {
        val docs: ArrayList<DocumentToChoose> = requireArguments().getParcelableArrayList(documentsKey)!!
        // For example, when newInstance gets selectedDocumentId 42, it stores the key and this
        // yields 42L. When it gets null, the key is absent and this yields null instead of
        // getLong's default of 0.
        val selectedDocumentId = if (requireArguments().containsKey(selectedDocumentKey))
            requireArguments().getLong(selectedDocumentKey) else null
        val requirementFilter = requireArguments().getParcelable<InquiryRequirement>(requirementFilterKey)
        val typeFilter = requireArguments().getStringArray(typeFilterKey)
        val position = requireArguments().getInt(positionKey)
        return DocumentChooserFragmentPresenter(docs, selectedDocumentId, requirementFilter, typeFilter, position)
    }
}
