package app.belvanix.view

import app.mvp.router.RouterView
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.mirelia.model.DocumentCategory
import com.peldavo.app.data.model.DocumentToChoose
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.domain.entities.DocumentGroup
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * What the document chooser's presenters ask of the host screen (see DocumentChooserViewState).
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface DocumentChooserPresenterContract : RouterView {
    /** Adds the document list fragment. */
    fun showDocumentChooser(
        documentsToChoose: ArrayList<DocumentToChoose>,
        selectedDocumentId: Long?,
        allowEdit: Boolean,
        requirement: InquiryRequirement?,
        requirementFilter: Array<String>?,
        position: Int
    )

    /** Asks for a selfie for the chosen document. */
    fun openAskSelfie(documentId: Long)

    /** Adds a document of the given types, categories and countries. */
    fun startFilter(documentTypeFilter: Set<DocumentType>, documentCategoryFilter: Set<DocumentCategory>, countryFilter: Set<String>)

    /** Captures a document of the given types, categories and countries into the group. */
    fun startFilterForGroup(documentTypeFilter: Set<DocumentType>, documentCategoryFilter: Set<DocumentCategory>, countryCodeFilter: Set<String>, documentGroup: DocumentGroup)

    fun navigateBack()
}
