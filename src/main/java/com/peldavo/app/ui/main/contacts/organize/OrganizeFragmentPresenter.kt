/*
 * Keeps the user's order of wallet groups and reports, for each group, whether any document falls
 * into it. On first attach it loads the stored order, then combines the document stream with the
 * stream of group assignments and republishes the summary on the main thread whenever either
 * source emits. moveItem rewrites the order in place and marks it changed. onBackPressed saves the
 * order only when something moved, then closes through the router.
 */
package com.peldavo.app.ui.main.contacts.organize

import com.peldavo.app.domain.entities.DocumentGroup
import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.peldavo.app.ui.main.contacts.AdapterDocumentWrapper
import com.peldavo.core.common.model.WalletGroupType
import app.documents4.AppDocumentManager
import app.norvoto.DocumentGroupEntity
import app.di.presenters.DocumentGroupRepository
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import app.document2.Document
import app.core.support.WalletGroupTypeStore
import app.ui.alerts.WalletGroupsView
import app.ui.alerts.WalletStatusView
import java.util.Collections
import javax.inject.Inject
import schedulers.SchedulerProvider

class OrganizeFragmentPresenter : BaseAppRoutablePresenter<WalletGroupsView, WalletStatusView>() {
    @Inject
    lateinit var documentManager: AppDocumentManager

    @Inject
    lateinit var documentGroupInteractor: DocumentGroupRepository

    @Inject
    lateinit var preferencesWrapper: WalletGroupTypeStore

    /**
     * Becomes true on the first moveItem, even one with equal positions, and is never reset.
     */
    private var changed = false
    /**
     * The working order; it starts empty and is filled once in onFirstViewAttach.
     */
    private val groupOrder: MutableList<WalletGroupType> = ArrayList()

    private fun subscribeDocuments() {
        // combineLatest emits only after both streams have emitted once, and then again on each
        // later emission from either, using the latest value of each.
        Observable.combineLatest(
                documentManager.observeDocuments(),
                documentGroupInteractor.observeDocumentGroupEntities(),
                BiFunction { documents: List<Document>, groups: List<DocumentGroupEntity> -> combineDocuments(documents, groups) }
        )
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(
                        { documentWrappers -> publishSelection(documentWrappers) },
                        { viewState.showException(it) })
                .let { disposeOnDestroy(it) }
    }

    private fun combineDocuments(
            documents: List<Document>,
            documentIds: List<DocumentGroupEntity>
    ): List<AdapterDocumentWrapper> =
            documents.map { document ->
                val documentGroup = documentIds.firstOrNull { document.uid == it.documentUid }
                AdapterDocumentWrapper(document, documentGroup?.documentGroup ?: DocumentGroup.OTHER)
            }

    private fun publishSelection(documents: List<AdapterDocumentWrapper>) {
        // The output follows groupOrder, not the documents: with order [A, B] and documents only
        // in B, the result is [(A, false), (B, true)]. With no documents every flag is false.
        val summary = groupOrder.map { groupType ->
            Pair(groupType, documents.any { WalletGroupType.from(it) == groupType })
        }

        viewState.showWalletGroups(summary)
    }

    override fun onBackPressed(): Boolean {
        // Unchanged orders are not written, so pressing Done without dragging leaves the stored
        // value alone.
        if (changed) preferencesWrapper.setWalletGroupTypes(groupOrder)
        // Always returns true, so the fragment reports the back press as consumed.
        router?.setProgressVisible(changed)
        return true
    }

    override fun injectDependencies() {
        appComponent.injectOrganizeFragmentPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Loaded before subscribing so that the first summary already has the stored order.
        groupOrder.addAll(preferencesWrapper.getWalletGroupTypes())
        subscribeDocuments()
    }

    override fun getRouterClass(): Class<WalletStatusView> = WalletStatusView::class.java

    fun moveItem(from: Int, to: Int) {
        // Trace for [A, B, C, D] with from = 1 and to = 3: the swaps (1,2) and (2,3) give [A, C,
        // D, B]; from = 3 and to = 1 gives [A, D, B, C].
        changed = true
        // Move the group one step at a time so the others keep their relative order
        if (from < to) {
            for (i in from until to) {
                Collections.swap(groupOrder, i, i + 1)
            }
        } else if (to + 1 <= from) {
            for (i in from downTo to + 1) {
                Collections.swap(groupOrder, i, i - 1)
            }
        }
    }
}
