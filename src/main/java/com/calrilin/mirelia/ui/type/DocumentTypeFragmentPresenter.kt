package com.calrilin.mirelia.ui.type

import com.galroro.baseui.BaseMvpFragmentPresenter
import com.galroro.baseui.analytics.AnalyticsContext
import com.galroro.baseui.analytics.AnalyticsHelper
import applock.AppLockStateManager
import com.calrilin.mirelia.analytics.DocumentCaptureAnalyticsScreen
import com.calrilin.mirelia.model.DocumentCategory
import com.calrilin.mirelia.model.DocumentSide
import com.calrilin.mirelia.processing.DocumentManager
import com.calrilin.mirelia.util.DocumentFilter
import com.calrilin.docentity.CustomDocumentType
import com.calrilin.docentity.DocumentType
import docs.capture.core.AppComponentHolder
import docs.capture.core.feature.FeatureFlags
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.x
import java.util.concurrent.Callable
import moxy.InjectViewState

@InjectViewState
class DocumentTypeFragmentPresenter(
    verifiedDocsOnly: Boolean,
    private val mDocumentFilter: DocumentFilter?,
    documentManager: DocumentManager,
    appLockStateManager: AppLockStateManager,
    analyticsScreenOpenClose: AnalyticsHelper,
    analyticsContext: AnalyticsContext
) : BaseMvpFragmentPresenter<DocumentTypeView>(
    appLockStateManager,
    analyticsScreenOpenClose,
    analyticsContext
) {
    private val mDocumentManager: DocumentManager
    private val mVerifiedDocsOnly: Boolean

    protected override fun createAnalyticsScreen(): DocumentCaptureAnalyticsScreen {
        return DocumentCaptureAnalyticsScreen.DOCUMENT_TYPE_SELECTOR
    }

    fun onDocumentTypeSelected(type: DocumentType) {
        // Country codes are passed only when a filter exists; otherwise the host gets null.
        viewState.openDocumentType(type, if (mDocumentFilter != null) mDocumentFilter.countryCodes else null)
    }

    fun onCustomDocumentTypeSelected(type: CustomDocumentType) {
        // Credit cards open their own capture flow; all other custom types start with
        // DocumentSide.Unknown.
        if (type === CustomDocumentType.CREDIT_CARD) {
            viewState.openCreditCardCapture()
        } else {
            viewState.openCustomDocumentType(type, DocumentSide.Unknown)
        }
    }

    /**
     * Returns null when no item is enabled, so the caller hides the whole category. A null
     * category or type set in the filter means no restriction. Example: with documentCategories
     * null and documentTypes {A}, available A and B in this category give [A enabled, B disabled].
     */
    private fun buildDocumentTypeList(
        category: DocumentCategory,
        availableTypes: Set<DocumentType>
    ): List<DocumentTypeItem>? {
        val availableTypesInThisCategory: List<DocumentType> =
            typesInCategory(category).filter { availableTypes.contains(it) }
        val result: MutableList<DocumentTypeItem> = ArrayList()
        var oneTypeSelectable: Boolean = false
        for (type in availableTypesInThisCategory) {
            // Here the flag holds only the current type's filter result; it is recomputed for
            // every type.
            oneTypeSelectable = true
            if (mDocumentFilter != null) {
                val allowedCategories = mDocumentFilter.documentCategories
                val allowedTypes = mDocumentFilter.documentTypes
                val categoryPassesFilter: Boolean = allowedCategories == null || allowedCategories.contains(category)
                val typePassesFilter: Boolean = allowedTypes == null || allowedTypes.contains(type)
                oneTypeSelectable = categoryPassesFilter && typePassesFilter
            }
            // Non-selectable types are dropped entirely rather than shown disabled.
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
        // The order follows DocumentType's declaration order.
        return DocumentType.values().filter { DocumentCategory.fromDocumentType(it) == category }
    }

    protected override fun onFirstAttach() {
        super.onFirstAttach()
        // The first lambda builds each section from the types the document manager reports. The
        // second only logs, so no section is shown from it.
        addDisposable(
            x.A(Callable { mDocumentManager.availableDocumentTypes() })
                .N(Schedulers.c())
                .F(AndroidSchedulers.mainThread())
                .L(
                    { supportedTypes ->
                        val identityList: List<DocumentTypeItem>? =
                            buildDocumentTypeList(DocumentCategory.IDENTITY, supportedTypes)
                        if (identityList != null) {
                            viewState.showIdentityDocumentTypes(identityList)
                        }
                        // The supporting category is built only while its feature flag is on.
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
                        // The custom section stays hidden for verified-only mode and for any
                        // filter that restricts document types. A filter that restricts only
                        // categories still shows it.
                        if (!mVerifiedDocsOnly && (mDocumentFilter == null || (mDocumentFilter.documentTypes == null))) {
                            viewState.showOtherDocumentTypes()
                        }
                    },
                    { e -> AppComponentHolder.component().logger().error(e) }
                )
        )
    }

    private fun isSelectable(type: DocumentType): Boolean {
        return when (type) {
            // This type is never listed in any category.
            DocumentType.SOCIAL_SECURITY_CARD -> false
            else -> true
        }
    }

    init {
        mDocumentManager = documentManager
        mVerifiedDocsOnly = verifiedDocsOnly
    }
}
