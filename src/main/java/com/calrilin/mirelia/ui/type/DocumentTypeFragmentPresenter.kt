/*
 * Decides which document types the selection screen offers and routes a choice to the right
 * capture step. On first attach it gathers, on an IO thread, every document type named in any
 * country's metadata. On the main thread it then builds one list per category, drops categories
 * with nothing selectable, and sends the rest to the view. The other section is added only outside
 * verified-only mode and when no type filter is set. Selection callbacks from the fragment are
 * answered through the view state with the matching open command.
 */
package com.calrilin.mirelia.ui.type

import com.galroro.sdk.baseui.BaseMvpFragmentPresenter
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import analytics.AnalyticsScreenInteractor2
import applock.AppLockStateManager
import app.country.CountryRepository
import app.documents3.DocumentManager
import com.galroro.sdk.mirelia.analytics.DocumentCaptureAnalyticsScreen
import com.galroro.sdk.mirelia.model.DocumentCategory
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.util.DocumentFilter
import com.calrilin.docentity.CustomDocumentType
import com.galroro.sdk.docentity.DocumentType
import docs.capture.core.feature.FeatureFlags
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import java.util.concurrent.Callable
import moxy.InjectViewState

@InjectViewState
class DocumentTypeFragmentPresenter(
    verifiedDocsOnly: Boolean,
    private val mDocumentFilter: DocumentFilter?,
    documentManager: CountryRepository,
    appLockStateManager: AppLockStateManager,
    analyticsScreenOpenClose: AnalyticsScreenInteractor2,
    analyticsContext: AnalyticsContext
) : BaseMvpFragmentPresenter<DocumentTypeListView>(
    appLockStateManager,
    analyticsScreenOpenClose,
    analyticsContext
) {
    /**
     * Both fields are assigned in the init block at the end of the class.
     */
    private val mDocumentManager: CountryRepository
    private val mVerifiedDocsOnly: Boolean

    override fun getAnalyticsScreen(): DocumentCaptureAnalyticsScreen {
        return DocumentCaptureAnalyticsScreen.DOCUMENT_TYPE_SELECTOR
    }

    fun onDocumentTypeSelected(type: DocumentType) {
        // Country codes are passed only when the filter names some; otherwise the host gets null.
        viewState.openDocumentType(type, mDocumentFilter?.countryCodeFilter?.takeIf { it.isNotEmpty() })
    }

    fun onCustomDocumentTypeSelected(type: CustomDocumentType) {
        // The credit card has its own capture command. Every other custom type is opened with its
        // side left as Unknown.
        if (type === CustomDocumentType.CREDIT_CARD) {
            viewState.openCreditCardCapture()
        } else {
            viewState.openCustomDocumentType(type, DocumentSide.Unknown)
        }
    }

    /**
     * Returns null when no item is enabled, so the caller hides the whole category. An empty
     * category or type set in the filter means no restriction. Example: with documentCategoryFilter
     * empty and documentTypeFilter {A}, available A and B in this category give [A enabled, B disabled].
     */
    private fun buildDocumentTypeList(
        category: DocumentCategory,
        availableTypes: Set<DocumentType>
    ): List<DocumentTypeItem>? {
        // typesInCategory keeps enum declaration order, so rows appear in that order, limited to
        // types some country supports.
        val availableTypesInThisCategory: List<DocumentType> =
            typesInCategory(category).filter { availableTypes.contains(it) }
        val result: MutableList<DocumentTypeItem> = ArrayList()
        var oneTypeSelectable: Boolean = false
        for (type in availableTypesInThisCategory) {
            // With no filter, every type counts as selectable. With a filter, both the category
            // and the type must pass it.
            oneTypeSelectable = true
            if (mDocumentFilter != null) {
                val allowedCategories = mDocumentFilter.documentCategoryFilter
                val allowedTypes = mDocumentFilter.documentTypeFilter
                val categoryPassesFilter: Boolean = allowedCategories.isEmpty() || allowedCategories.contains(category)
                val typePassesFilter: Boolean = allowedTypes.isEmpty() || allowedTypes.contains(type)
                oneTypeSelectable = categoryPassesFilter && typePassesFilter
            }
            // Types rejected by isSelectable are left out of the list entirely, not shown as
            // disabled.
            val enabled: DocumentTypeItem? =
                if (isSelectable(type)) DocumentTypeItem(type, oneTypeSelectable) else null
            if (enabled != null) {
                result.add(enabled)
            }
        }
        // The list is only shown when at least one of its items can be picked.
        oneTypeSelectable = false
        if (!result.isEmpty()) {
            for (item in result) {
                if (item.enabled) {
                    oneTypeSelectable = true
                    break
                }
            }
        }
        return if (oneTypeSelectable) result else null
    }

    private fun typesInCategory(category: DocumentCategory): List<DocumentType> {
        return DocumentType.values().filter { DocumentCategory.fromDocumentType(it) == category }
    }

    override fun onFirstAttach() {
        super.onFirstAttach()
        // getCountries runs inside the callable, so the repository is read on the IO scheduler.
        // The set merges every country's metadata types, dropping null types and duplicates. A
        // failure is logged as non-fatal, and no section is shown.
        addDisposable(
            Single.fromCallable(Callable { mDocumentManager.getCountries().flatMap { country -> country.documentsMetadata.mapNotNull { it.type } }.toSet() })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { supportedTypes ->
                        val identityList: List<DocumentTypeItem>? =
                            buildDocumentTypeList(DocumentCategory.IDENTITY, supportedTypes)
                        if (identityList != null) {
                            viewState.showIdentityDocumentTypes(identityList)
                        }
                        // Supporting documents appear only while the feature flag is on.
                        if (FeatureFlags.isSupportingDocumentsEnabled()) {
                            val supportingList: List<DocumentTypeItem>? =
                                buildDocumentTypeList(DocumentCategory.SUPPORTING, supportedTypes)
                            if (supportingList != null) {
                                viewState.showSupportingDocumentTypes(supportingList)
                            }
                        }
                        val healthList: List<DocumentTypeItem>? =
                            buildDocumentTypeList(DocumentCategory.HEALTH, supportedTypes)
                        if (healthList != null) {
                            viewState.showHealthDocumentTypes(healthList)
                        }
                        // Only the type filter is checked, so a category-only filter still shows
                        // this section. Example: with verifiedDocsOnly false and
                        // documentTypeFilter {A}, the section stays hidden; with verifiedDocsOnly
                        // false and the filter null, it is shown.
                        if (!mVerifiedDocsOnly && (mDocumentFilter == null || (mDocumentFilter.documentTypeFilter.isEmpty()))) {
                            viewState.showOtherDocumentTypes()
                        }
                    },
                    { e -> DocumentManager.component.logger().logNonFatalException(e) }
                )
        )
    }

    private fun isSelectable(type: DocumentType): Boolean {
        return when (type) {
            // Social security cards are never listed, whatever the filter allows.
            DocumentType.SOCIAL_SECURITY_CARD -> false
            else -> true
        }
    }

    init {
        mDocumentManager = documentManager
        mVerifiedDocsOnly = verifiedDocsOnly
    }
}
