/*
 * Loads the document types known to DocumentManager on an io thread, narrows them by the group,
 * the filter and verifiedOnly, converts them to AdapterDocumentType and hands the list to the
 * view; it then turns taps on that list into view commands. The two when-mappings convert between
 * the SDK and adapter enums and throw on any value outside their twelve pairs. The list is built
 * once in onFirstViewAttach. attachView passes the group to the capture handler that
 * injectDependencies supplies.
 */
package com.peldavo.app.ui.main.adddoc

import app.adddoc.AddDocumentView
import app.adddoc.DocumentTypeListView
import app.di2.DocumentCaptureHandler
import app.document2.isCardType
import app.documents.DocumentManager
import schedulers.AppSchedulers
import schedulers.SchedulerProvider
import com.galroro.sdk.mirelia.model.DocumentCategory
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.util.DocumentFilter
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.entity.logger.Logger
import com.calrilin.R
import com.peldavo.app.domain.entities.DocumentGroup
import com.peldavo.app.ui.BaseAppRoutablePresenter
import io.reactivex.Single
import javax.inject.Inject
import moxy.InjectViewState

@InjectViewState
class DocumentTypeFragmentPresenter(
    private val group: DocumentGroup,
    private val filter: DocumentFilter,
    private val documentManager: DocumentManager,
    private val logger: Logger,
    private val verifiedOnly: Boolean,
) : BaseAppRoutablePresenter<DocumentTypeListView, AddDocumentView>() {

    @Inject
    lateinit var documentCaptureResultHandler: DocumentCaptureHandler

    /**
     * Any DocumentType outside these twelve, such as EVENT_PASS, throws, so every type that
     * reaches documentTypes must be one of them.
     */
    private fun DocumentType.toAdapterType(): AdapterDocumentType = when (this) {
        DocumentType.PASSPORT -> AdapterDocumentType.PASSPORT
        DocumentType.DRIVER_LICENSE -> AdapterDocumentType.DRIVER_LICENSE
        DocumentType.IDENTIFICATION_CARD -> AdapterDocumentType.IDENTIFICATION_CARD
        DocumentType.RESIDENCE_PERMIT -> AdapterDocumentType.RESIDENCE_PERMIT
        DocumentType.ELECTION_CARD -> AdapterDocumentType.ELECTION_CARD
        DocumentType.LOYALTY_CARD -> AdapterDocumentType.LOYALTY_CARD
        DocumentType.GIFT_CARD -> AdapterDocumentType.GIFT_CARD
        DocumentType.SOCIAL_SECURITY_CARD -> AdapterDocumentType.SOCIAL_SECURITY_CARD
        DocumentType.MEDICAL_CARD -> AdapterDocumentType.MEDICAL_CARD
        DocumentType.CREDIT_CARD -> AdapterDocumentType.CREDIT_CARD
        DocumentType.MEMBERSHIP_CARD -> AdapterDocumentType.MEMBERSHIP_CARD
        DocumentType.OTHER -> AdapterDocumentType.OTHER
        else -> throw IllegalArgumentException()
    }

    /**
     * Put on the main grid after the MY_IDS tile, whatever the filter holds.
     */
    private fun getAlwaysShownTypes(): List<DocumentType> {
        return listOf(DocumentType.CREDIT_CARD, DocumentType.MEMBERSHIP_CARD, DocumentType.OTHER)
    }

    /**
     * MY_IDS and FAMILY_IDS are not mapped and would throw here, so onDocumentTypeClicked handles
     * them before calling this.
     */
    private fun AdapterDocumentType.toDocumentType(): DocumentType = when (this) {
        AdapterDocumentType.PASSPORT -> DocumentType.PASSPORT
        AdapterDocumentType.DRIVER_LICENSE -> DocumentType.DRIVER_LICENSE
        AdapterDocumentType.IDENTIFICATION_CARD -> DocumentType.IDENTIFICATION_CARD
        AdapterDocumentType.RESIDENCE_PERMIT -> DocumentType.RESIDENCE_PERMIT
        AdapterDocumentType.ELECTION_CARD -> DocumentType.ELECTION_CARD
        AdapterDocumentType.LOYALTY_CARD -> DocumentType.LOYALTY_CARD
        AdapterDocumentType.GIFT_CARD -> DocumentType.GIFT_CARD
        AdapterDocumentType.SOCIAL_SECURITY_CARD -> DocumentType.SOCIAL_SECURITY_CARD
        AdapterDocumentType.MEDICAL_CARD -> DocumentType.MEDICAL_CARD
        AdapterDocumentType.CREDIT_CARD -> DocumentType.CREDIT_CARD
        AdapterDocumentType.MEMBERSHIP_CARD -> DocumentType.MEMBERSHIP_CARD
        AdapterDocumentType.OTHER -> DocumentType.OTHER
        else -> throw IllegalArgumentException()
    }

    // Keeps the types allowed by the filter's types or categories; an empty filter keeps everything.
    private fun applyDocumentFilter(types: Set<DocumentType>): Set<DocumentType> {
        if (filter.documentCategoryFilter.isEmpty() && filter.documentTypeFilter.isEmpty()) return types
        // A type passes if either set admits it: with filter types {PASSPORT} and no categories,
        // the input {PASSPORT, DRIVER_LICENSE} gives {PASSPORT}.
        return types.filter { type ->
            (type in filter.documentTypeFilter || DocumentCategory.fromDocumentType(type) in filter.documentCategoryFilter)
        }.toSet()
    }

    override fun injectDependencies() {
        appComponent.injectDocumentTypeFragmentPresenter(this)
    }

    /**
     * Filled only in onFirstViewAttach, which Moxy runs once per presenter, so a re-attached view
     * gets the same list without duplicates.
     */
    private val documentTypes = mutableListOf<AdapterDocumentType>()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Only the ID groups get a title; the 0 for other groups is never passed on, because
        // showTitle is called only in the ID branch below.
        val titleResId = when (group) {
            DocumentGroup.MY_ID -> R.string.folio_doc_my_ids
            DocumentGroup.FAMILY_ID -> R.string.folio_doc_family_ids
            else -> 0
        }

        val messageResId = when (group) {
            DocumentGroup.MY_ID, DocumentGroup.FAMILY_ID -> {
                // For both ID groups, the back button is revealed and the title is set before the
                // message.
                viewState.showNetworkError()
                viewState.showTitle(titleResId)
                R.string.folio_doc_document_type_message
            }
            else -> R.string.folio_doc_what_would_you_like_to_add
        }

        viewState.showProgressStep(messageResId)

        // The read runs on the io scheduler and the result is handled on the UI scheduler; an
        // error is only logged, so the grid stays empty.
        addDisposable(
            Single.fromCallable { documentManager.documentTypes }
                .subscribeOn(AppSchedulers.io())
                .observeOn(SchedulerProvider.ui())
                .subscribe({ correctDocs ->
                    val filteredList = mutableSetOf<DocumentType>()

                    when (group) {
                        DocumentGroup.MY_ID, DocumentGroup.FAMILY_ID -> {
                            // The ID groups show only IDENTITY-category types.
                            val groupDocTypes = correctDocs.filter {
                                (DocumentCategory.fromDocumentType(it) == DocumentCategory.IDENTITY)
                            }.toSet()

                            // FAMILY_ID lists every identity type; only MY_ID applies the filter.
                            // Example: for MY_ID with filter types {PASSPORT} and no categories,
                            // identity types {PASSPORT, DRIVER_LICENSE} and verifiedOnly false
                            // give [PASSPORT, OTHER].
                            if (group == DocumentGroup.FAMILY_ID) {
                                filteredList.addAll(groupDocTypes)
                            } else {
                                filteredList.addAll(applyDocumentFilter(groupDocTypes))
                            }

                            if (!verifiedOnly) {
                                filteredList.add(DocumentType.OTHER)
                            }

                            // mutableSetOf keeps insertion order and drops repeats, so each type
                            // appears once in this branch.
                            documentTypes.addAll(filteredList.map { it.toAdapterType() })
                        }
                        else -> {
                            // The main grid drops event passes, health certificates and the
                            // IDENTITY and SUPPORTING categories; identity types are reached
                            // through the MY_IDS tile instead.
                            val filteredSet = correctDocs.filter {
                                val doc = DocumentCategory.fromDocumentType(it)
                                (it != DocumentType.EVENT_PASS
                                        && it != DocumentType.HEALTH_CERTIFICATE
                                        && DocumentCategory.IDENTITY != doc
                                        && DocumentCategory.SUPPORTING != doc
                                        )
                            }.toSet()

                            val alwaysShown = getAlwaysShownTypes()
                            applyDocumentFilter(alwaysShown.toSet())

                            filteredList.addAll(applyDocumentFilter(filteredSet))

                            // The order is the MY_IDS tile, then the always-shown types, then the
                            // filtered types.
                            documentTypes.add(AdapterDocumentType.MY_IDS)
                            documentTypes.addAll(alwaysShown.map { it.toAdapterType() })
                            documentTypes.addAll(filteredList.map { it.toAdapterType() })

                            // This is special handling for ensuring "Other" always appears at the bottom of the main grid
                            if(documentTypes.contains(AdapterDocumentType.OTHER)){
                                // Because alwaysShown includes OTHER, the check always holds here.
                                // remove takes the first occurrence and add appends it, so
                                // [MY_IDS, CREDIT_CARD, MEMBERSHIP_CARD, OTHER, LOYALTY_CARD]
                                // becomes [MY_IDS, CREDIT_CARD, MEMBERSHIP_CARD, LOYALTY_CARD,
                                // OTHER].
                                documentTypes.remove(AdapterDocumentType.OTHER)
                                documentTypes.add(AdapterDocumentType.OTHER)
                            }
                        }
                    }
                    // Both branches end here and pass the presenter's own list instance.
                    viewState.showDocumentTypes(documentTypes)
                }, { error ->
                    logger.logNonFatalException(error)
                })
        )
    }

    override fun attachView(view: DocumentTypeListView) {
        super.attachView(view)
        // Runs on every attach, after injectDependencies has set the lateinit handler, so the
        // handler holds this picker's group.
        documentCaptureResultHandler.documentGroup = group
    }

    /**
     * MY_IDS and FAMILY_IDS open the matching group picker through showEmptyState and showRetry;
     * every other item is first mapped back to a DocumentType.
     */
    fun onDocumentTypeClicked(adapterDocumentType: AdapterDocumentType) {
        when (adapterDocumentType) {
            AdapterDocumentType.MY_IDS -> {
                viewState.showEmptyState()
            }
            AdapterDocumentType.FAMILY_IDS -> {
                viewState.showRetry()
            }
            else -> {
                val documentType = adapterDocumentType.toDocumentType()
                when {
                    // Card types go to side selection with the side left Unknown, except
                    // CREDIT_CARD, which goes to showEmptyList; non-card types go to their fields
                    // screen with the filter's country codes.
                    documentType.isCardType() -> {
                        when (documentType) {
                            DocumentType.CREDIT_CARD -> {
                                viewState.showEmptyList()
                            }
                            else -> {
                                viewState.showSideSelection(documentType, DocumentSide.Unknown)
                            }
                        }
                    }
                    else -> {
                        viewState.showFieldsFor(documentType, filter.countryCodeFilter)
                    }
                }
            }
        }
    }

    fun onCloseClicked() {
        viewState.closeAddFlow()
    }

    override fun onBackPressed(): Boolean {
        // Returns true to report the back press as handled, whether the view navigates back or
        // finishes.
        viewState.navigateBackOrFinish()
        return true
    }

    override fun getViewClass(): Class<AddDocumentView> {
        return AddDocumentView::class.java
    }

}
