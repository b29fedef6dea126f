/*
 * Works out which wallet groups a document can be moved to and which one it is in now, then hands
 * both to the view. On first attach it loads the document by id and fetches its group entity by
 * the document's uid. It then maps the group plus the document type to the current
 * WalletGroupType. The candidate list is chosen from the group, or otherwise from the document
 * type. A selection or a back press ends the flow through the router, with null meaning no change.
 */
package com.peldavo.app.ui.main.profile.document.type

import com.galroro.sdk.docentity.DocumentType
import com.peldavo.app.domain.entities.DocumentGroup
import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.peldavo.core.common.model.WalletGroupType
import app.document2.Document
import app.norvoto.DocumentGroupEntity
import app.wallet.groups.ChangeTypeFragmentView
import app.wallet.groups.ChangeTypeRouter
import javax.inject.Inject
import app.documents4.AppDocumentManager
import app.di.presenters.DocumentGroupRepository

class ChangeTypeFragmentPresenter(private val documentId: Long) : BaseAppRoutablePresenter<ChangeTypeFragmentView, ChangeTypeRouter>() {

    /**
     * Set only in the success callback; reading it before that throws.
     */
    private lateinit var currentWalletGroup: WalletGroupType

    @Inject
    lateinit var appDocumentManager: AppDocumentManager

    @Inject
    lateinit var documentGroupInteractor: DocumentGroupRepository

    private fun walletGroupsForDocumentGroup(documentGroup: DocumentGroupEntity, doc: Document): List<WalletGroupType> {
        return when (documentGroup.documentGroup) {
            // Identity groups may only move among the two ID groups and OTHER, whatever the
            // document type.
            DocumentGroup.MY_ID, DocumentGroup.FAMILY_ID -> listOf(WalletGroupType.MY_IDS, WalletGroupType.FAMILY_IDS, WalletGroupType.OTHER)
            else -> walletGroupsForDocument(doc)
        }
    }

    private fun walletGroupsForDocument(document: Document): MutableList<WalletGroupType> {
        val groups = when (document.documentType) {
            // Card-like types and OTHER get the five card groups; for example, a GIFT_CARD
            // document gets BANK_CARD, MEMBERSHIP_CARD, GIFT_CARD, LOYALTY_CARD and
            // MEDICAL_HEALTH_CARD.
            DocumentType.MEMBERSHIP_CARD, DocumentType.MEDICAL_CARD, DocumentType.CREDIT_CARD, DocumentType.GIFT_CARD, DocumentType.LOYALTY_CARD, DocumentType.OTHER -> mutableListOf(WalletGroupType.BANK_CARD, WalletGroupType.MEMBERSHIP_CARD, WalletGroupType.GIFT_CARD, WalletGroupType.LOYALTY_CARD, WalletGroupType.MEDICAL_HEALTH_CARD)
            else -> mutableListOf()
        }
        // OTHER documents also get FAMILY_IDS, making six options; any type not listed above
        // yields an empty list.
        if (document.documentType == DocumentType.OTHER) {
            groups.add(WalletGroupType.FAMILY_IDS)
        }
        return groups
    }

    private fun mapToWalletGroupType(documentGroup: DocumentGroup, documentType: DocumentType): WalletGroupType {
        // The group decides before the type: a CREDIT_CARD in MY_ID maps to MY_IDS, while the same
        // card in any other group maps to BANK_CARD.
        return when (documentGroup) {
            DocumentGroup.MY_ID -> WalletGroupType.MY_IDS
            DocumentGroup.FAMILY_ID -> WalletGroupType.FAMILY_IDS
            else -> when (documentType) {
                DocumentType.MEMBERSHIP_CARD -> WalletGroupType.MEMBERSHIP_CARD
                DocumentType.MEDICAL_CARD -> WalletGroupType.MEDICAL_HEALTH_CARD
                DocumentType.CREDIT_CARD -> WalletGroupType.BANK_CARD
                DocumentType.GIFT_CARD -> WalletGroupType.GIFT_CARD
                DocumentType.LOYALTY_CARD -> WalletGroupType.LOYALTY_CARD
                else -> WalletGroupType.OTHER
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // Null stands for no selection; returning true marks back as handled.
        router?.onTypeSelected(null)
        return true
    }

    override fun injectDependencies() {
        appComponent.injectChangeTypeFragmentPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        val document = appDocumentManager.getDocumentById(documentId)
        // The subscription is added to the presenter's disposables, and a failure is shown through
        // the view instead of being thrown.
        addDisposable(documentGroupInteractor.getDocumentGroupByUid(document.uid).subscribe({
            currentWalletGroup = mapToWalletGroupType(it.documentGroup, document.documentType)
            val groupsToDisplay = walletGroupsForDocumentGroup(it, document)
            // The current group need not be among the candidates: a document of type OTHER outside
            // the ID groups has current group OTHER, which is not among its six options.
            viewState.showGroupTypes(groupsToDisplay, currentWalletGroup)
        }, {
            viewState.showException(it)
        }))
    }

    fun onNewTypeSelected(newType: WalletGroupType) {
        router?.onTypeSelected(newType)
    }

    override fun getRouterClass() = ChangeTypeRouter::class.java
}
