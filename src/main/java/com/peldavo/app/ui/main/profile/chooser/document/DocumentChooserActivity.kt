/*
 * Hosts the document chooser screen. createIntent packs the documents, the optional preselected
 * id, the edit flag, the requirement data, the title and the position into extras, and
 * providePresenter reads the same keys back to build the presenter. The presenter then asks this
 * view to add the chooser fragment and, when the user adds a document, to open the filtered
 * document-type picker for a result. Results for that request are handed back to the presenter's
 * handleDocumentResult, and navigateBack closes the activity.
 */
package com.peldavo.app.ui.main.profile.chooser.document

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.belvanix.view.DocumentChooserPresenterContract
import app.belvanix.view.DocumentChooserView
import app.di.AppComponent
import app.documents4.DocumentResultHandler
import app.injection2.BaseScreenActivity
import com.galroro.sdk.mirelia.model.DocumentCategory
import com.galroro.sdk.mirelia.util.DocumentFilter
import com.galroro.sdk.docentity.DocumentType
import com.calrilin.R
import com.peldavo.app.YourIdApplication
import com.peldavo.app.data.model.DocumentToChoose
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.domain.entities.DocumentGroup
import com.peldavo.app.ui.main.profile.askselfie.AskSelfieActivity
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class DocumentChooserActivity : BaseScreenActivity<DocumentChooserView, DocumentChooserPresenterContract>(), DocumentChooserView {

    @InjectPresenter
    lateinit var presenter: DocumentChooserActivityPresenter

    /**
     * Read on first use from the extra that createIntent writes. showDocumentChooser unwraps it
     * with !!, so the extra must be present.
     */
    private val titleLazy by lazy { intent.getStringExtra(KEY_TITLE) }
    override fun getRouterPresenter(): BaseMvpRouterPresenter<DocumentChooserView, DocumentChooserPresenterContract> = presenter

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectDocumentChooserActivity(this)
    }

    /**
     * Called by the presenter through the view. It passes every argument unchanged to the fragment
     * factory along with the title, and adds the fragment to R.id.container under the fragment's
     * own tag.
     */
    override fun showDocumentChooser(documentsToChoose: ArrayList<DocumentToChoose>, selectedDocumentId: Long?, allowEdit: Boolean, requirement: InquiryRequirement?, requirementFilter: Array<String>?, position: Int) {
        addFragment(
            DocumentChooserFragment.newInstance(
                documentsToChoose,
                selectedDocumentId,
                allowEdit,
                requirement,
                requirementFilter,
                titleLazy!!,
                position
            ), R.id.container, DocumentChooserFragment.fragmentTag()
        )
    }

    override fun openAskSelfie(documentId: Long) {
        startActivity(AskSelfieActivity.createIntent(this, documentId))
    }

    @ProvidePresenter
    fun providePresenter(): DocumentChooserActivityPresenter {
        // The documents extra is required; if it is missing, the !! throws when the presenter is
        // first created.
        val documentsToChoose = intent.getParcelableArrayListExtra<DocumentToChoose>(KEY_DOCUMENTS)!!
        // createIntent stores this extra only for a non-null id, so hasExtra tells null apart from
        // a real id, and the -1 default is never returned here.
        val selectedDocumentId =
            if (intent.hasExtra(KEY_SELECTED_DOCUMENT)) intent.getLongExtra(
                KEY_SELECTED_DOCUMENT,
                -1L
            ) else null
        val allowEdit = intent.getBooleanExtra(KEY_ALLOW_EDIT, false)
        val requirementFilter =
            intent.getParcelableExtra<InquiryRequirement>(KEY_REQUIREMENT_FILTER)
        val requirementFilterTypes = intent.getStringArrayExtra(KEY_REQUIREMENT_FILTER_TYPES)
        val documentCaptureResultHandler = YourIdApplication.appComponent().documentCaptureResultHandler()
        // Defaults to 0 when the extra is absent, although createIntent always writes it.
        val position = intent.getIntExtra(KEY_POSITION, 0)
        return DocumentChooserActivityPresenter(
            documentsToChoose,
            selectedDocumentId,
            allowEdit,
            requirementFilter,
            requirementFilterTypes,
            documentCaptureResultHandler,
            position
        )
    }

    /**
     * Opens the filtered document-type picker in the MY_ID group. startFilterForGroup differs only
     * in taking the group from the caller, and both use the same request code, so their results
     * reach the same branch of onActivityResult.
     */
    override fun startFilter(documentTypeFilter: Set<DocumentType>, documentCategoryFilter: Set<DocumentCategory>, countryFilter: Set<String>) {
        startActivityForResult(
            DocumentResultHandler.createFilteredDocumentTypeIntent(
                this@DocumentChooserActivity,
                DocumentFilter(documentTypeFilter, documentCategoryFilter, countryFilter),
                DocumentGroup.MY_ID
            ),
            ADD_DOCUMENT_REQUEST_CODE
        )
    }

    override fun startFilterForGroup(documentTypeFilter: Set<DocumentType>, documentCategoryFilter: Set<DocumentCategory>, countryCodeFilter: Set<String>, documentGroup: DocumentGroup) {
        startActivityForResult(
            DocumentResultHandler.createFilteredDocumentTypeIntent(
                this@DocumentChooserActivity,
                DocumentFilter(documentTypeFilter, documentCategoryFilter, countryCodeFilter),
                documentGroup
            ),
            ADD_DOCUMENT_REQUEST_CODE
        )
    }

    override fun navigateBack() {
        finish()
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        setContentView(R.layout.activity_document_chooser)
        setButtonEnabled(true)
        setTitle(titleLazy.toString())
    }

    /**
     * Only a successful result that carries data for the add-document request goes to the
     * presenter. A cancelled or empty result is dropped with no progress shown, since the
     * presenter shows progress only inside handleDocumentResult. Other request codes go to the
     * superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            ADD_DOCUMENT_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    presenter.handleDocumentResult(data)
                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    companion object {

        private const val KEY_DOCUMENTS = "KEY_DOCUMENTS"
        private const val KEY_SELECTED_DOCUMENT = "KEY_SELECTED_DOCUMENT"
        private const val KEY_ALLOW_EDIT = "KEY_ALLOW_EDIT"
        private const val KEY_REQUIREMENT_FILTER = "KEY_REQUIREMENT_FILTER"
        private const val KEY_REQUIREMENT_FILTER_TYPES = "KEY_REQUIREMENT_FILTER_TYPES"
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_POSITION = "KEY_POSITION"

        /**
         * Shared by both filter launches; onActivityResult routes results by this value.
         */
        private const val ADD_DOCUMENT_REQUEST_CODE = 101

        /**
         * requirement has a default but requirementFilter after it does not, so callers that skip
         * requirement must pass the later arguments by name. The list is copied into an ArrayList
         * because the parcelable list extra API takes an ArrayList.
         */
        fun createIntent(
            context: Context,
            documentsToChoose: List<DocumentToChoose>,
            selectedDocumentId: Long?,
            allowEdit: Boolean,
            title: String,
            requirement: InquiryRequirement? = null,
            requirementFilter: Array<String>?,
            position: Int
        ): Intent {
            return Intent(context, DocumentChooserActivity::class.java).also { intent ->
                intent.putParcelableArrayListExtra(KEY_DOCUMENTS, ArrayList(documentsToChoose))
                // Left out when null so that providePresenter can restore null through hasExtra.
                if (selectedDocumentId != null) {
                    intent.putExtra(KEY_SELECTED_DOCUMENT, selectedDocumentId)
                }
                intent.putExtra(KEY_ALLOW_EDIT, allowEdit)
                intent.putExtra(KEY_REQUIREMENT_FILTER, requirement)
                intent.putExtra(KEY_REQUIREMENT_FILTER_TYPES, requirementFilter)
                intent.putExtra(KEY_TITLE, title)
                intent.putExtra(KEY_POSITION, position)
            }
        }
    }
}
