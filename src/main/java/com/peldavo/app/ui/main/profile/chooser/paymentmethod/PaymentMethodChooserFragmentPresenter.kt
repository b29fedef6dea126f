/*
 * Drives the payment-card list. On first attach it subscribes to the bank-card stream, keeps only
 * cards that are valid payment methods, and shows each one as a chooser row with a formatted title
 * and a card-association icon. The filtered cardItems list is shared state: list positions from
 * the view are mapped back through it to card ids, so a position only has meaning against the last
 * list shown. Choosing a row reports that card id to the session presenter and navigates back.
 * selectItems shows a delete confirmation after an offline check, and deselectItems deletes the
 * documents at the given indexes.
 */
package com.peldavo.app.ui.main.profile.chooser.paymentmethod

import app.bankcard.CardNumberFormatter
import app.chooser.ChooserItem
import app.core.support.AppLogger
import app.device.completableTransformer
import app.di.presenters.BankCardRepository
import app.di.providers.SessionPresenter
import app.document2.Document
import app.documents.notifications.DocumentStatusManager
import app.documents4.DocumentDeletionInteractor
import app.documents4.DocumentRepository
import app.items.view.ProgressView
import app.items.view.RefreshableView
import app.status.AppStatusManager2
import app.ui.util.bankCardIconRes
import com.calrilin.R
import com.peldavo.app.ui.main.profile.chooser.BaseChooserFragmentPresenter
import com.peldavo.core.common.model.payment.BankCardUtils
import io.reactivex.CompletableSource
import io.reactivex.Observable
import javax.inject.Inject
import moxy.InjectViewState
import schedulers.SchedulerProvider

@InjectViewState
class PaymentMethodChooserFragmentPresenter : BaseChooserFragmentPresenter<RefreshableView, ProgressView>() {

    @Inject
    lateinit var documentManager: DocumentRepository
    @Inject
    lateinit var bankCardInteractor: BankCardRepository
    @Inject
    lateinit var documentChooserManager: SessionPresenter
    @Inject
    lateinit var chooserManager: DocumentStatusManager
    @Inject
    lateinit var appStatusManager: AppStatusManager2
    @Inject
    lateinit var documentDeleteManager: DocumentDeletionInteractor

    private val cardNumberFormatterLazy = lazy {
        CardNumberFormatter(" ")
    }

    private val cardNumberFormatter by cardNumberFormatterLazy

    /**
     * Indexes coming from the view refer to this list, so it is replaced in the same step that
     * sends the matching items to the view.
     */
    private var cardItems: List<BankCardRepository.BankCardItem> = emptyList()

    override fun injectDependencies() =
        appComponent.injectPaymentMethodChooserFragmentPresenter(this)

    override fun onBackPressed(): Boolean {
        documentChooserManager.onFinished()
        return super.onBackPressed()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.setCounter(R.string.payment_method_add)
        addDisposable(
            bankCardInteractor
                .observeBankCardDocuments()
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(
                    this::updateCards,
                    AppLogger::logException
                )
        )
    }

    private fun updateCards(cards: List<BankCardRepository.BankCardItem>) {
        // Example: if the stream emits three cards and the second is not a valid payment method,
        // cardItems holds two entries, and view index 1 maps to the third emitted card.
        cardItems = cards
            .filter { it.bankCard.isValidPaymentMethod }

        viewState.setItems(
            cardItems
                .map { it.bankCard }
                .map { card ->
                    ChooserItem(
                        title = card.cardNumber?.let { cardNumberFormatter.extractBinPrefix(it) }.orEmpty(),
                        iconRes = bankCardIconRes(card.cardNumber?.let(BankCardUtils::detectAssociation)),
                        isSelected = false,
                    )
                }
        )
    }

    override fun routerClass(): Class<ProgressView> = ProgressView::class.java

    override fun onContinue() {
        // router is nullable, so with no router attached the request is silently dropped.
        router?.navigateToAddPaymentMethod()
    }

    override fun onItemSelected(itemIndex: Int): Unit =
        deleteCard(getCardId(itemIndex))

    override fun selectItems(selectedIndexes: Set<Int>) {
        // If blockIfOffline returns true, no confirmation is shown.
        if (appStatusManager.blockIfOffline(viewState)) return
        viewState.showSelection(
            selectedIndexes,
            R.string.payment_method_delete_title,
            R.string.payment_method_delete_message
        )
    }

    override fun deselectItems(selectedIndexes: Set<Int>) {
        viewState.showProgressIndicator()
        // Each index is resolved to a Document synchronously in map and then deleted.
        // flatMapCompletable subscribes to all deletions without waiting for earlier ones, and the
        // chain ends with an error on the first failure. The snackbar appears only when every
        // deletion completes, while doFinally hides the progress indicator in either case.
        addDisposable(
            Observable
                .fromIterable(selectedIndexes)
                .map(this::findCardForItem)
                .flatMapCompletable(this::deleteCardAsync)
                .compose(completableTransformer())
                .doFinally { viewState.hideProgressIndicator() }
                .subscribe(
                    this::showDeletedSnack,
                    AppLogger::logException
                )
        )
    }

    private fun showDeletedSnack() {
        viewState.showMessage(R.string.payment_method_snack_deleted)
    }

    private fun deleteCard(cardId: Long) {
        // Passes the card id to documentChooserManager.onElapsed and closes the screen through the
        // router; no document is removed in this method.
        documentChooserManager.onElapsed(cardId)
        router?.navigateBack()
    }

    private fun getCardId(itemIndex: Int): Long =
        cardItems[itemIndex].id

    private fun deleteCardAsync(document: Document): CompletableSource =
        documentDeleteManager.deleteDocument(document = document)

    private fun findCardForItem(itemIndex: Int): Document =
        documentManager.getDocumentById(getCardId(itemIndex))
}
