/*
 * Drives the screen for entering or editing a bank card. The text fields start from the card
 * passed in, and the images are loaded through BankCardInteractor when the view first attaches.
 * Images captured later arrive through the BankCardEditManager listener, are stored in the
 * interactor and kept here. Every change to the card number, holder name, expiry date or images
 * re-checks the form. Saving, discarding and leaving are all routed through the interactor and the
 * activity view.
 */
package com.peldavo.core.di.doc.editor

import android.graphics.Bitmap
import com.calrilin.mirelia.model.DocumentSide
import com.calrilin.docentity.CustomDocumentType
import com.peldavo.app.domain.interactors.BankCardInteractor
import com.peldavo.app.domain.interactors.analytics.AnalyticsDocumentInteractor
import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.peldavo.core.common.model.payment.BankCard
import com.peldavo.core.common.model.payment.BankCardUtils
import com.peldavo.core.di.doc.activity.BankCardActivityView
import com.peldavo.core.mvp.managers.doc_capture.BankCardCaptureManager
import com.peldavo.core.mvp.managers.doc_edit.BankCardEditListener
import com.peldavo.core.mvp.managers.doc_edit.BankCardEditManager
import com.peldavo.core.utils.Logger
import document.capture.storage.AppComponentHolder
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import moxy.InjectViewState
import java.util.Date
import javax.inject.Inject

@InjectViewState
class BankCardEditorFragmentPresenter(bankCard: BankCard) : BaseAppRoutablePresenter<BankCardEditorView, BankCardActivityView>() {

    @Inject
    lateinit var bankCardInteractor: BankCardInteractor
    @Inject
    lateinit var documentEditManager: BankCardEditManager
    @Inject
    lateinit var documentCapture: AppComponentHolder

    @Inject
    lateinit var bankCardCaptureManager: BankCardCaptureManager

    @Inject
    lateinit var analyticsDocumentInteractor: AnalyticsDocumentInteractor

    /**
     * These fields are updated by the setters below and read by isFormValid and onNextClicked.
     */
    private var cardNumber: String? = bankCard.cardNumber
    private var holderName: String? = bankCard.holderName
    private var expiryDate: Date? = bankCard.expiryDate

    /**
     * A front image is required before saving, but the back is optional and may still be null when
     * saveCard runs.
     */
    private var frontImage: Bitmap? = null
    private var backImage: Bitmap? = null

    // Guards against repeated back presses while the card is being discarded
    private var isExiting: Boolean = false

    override fun getMvpViewClass(): Class<BankCardActivityView> = BankCardActivityView::class.java

    override fun injectDependencies() {
        getAppComponent().inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showLoading()
        // doFinally hides the loading state whether the load succeeds or fails.
        addDisposable(bankCardInteractor.loadImages()
            .doFinally { viewState.hideLoading() }
            .subscribe(this::onBankCardImagesLoaded, viewState::showError))
        // Any side other than Front is stored as the back image.
        addDisposable(documentEditManager.subscribeOnMainThread(object : BankCardEditListener {
            override fun onBankCardImageAdded(bitmapId: String, side: DocumentSide) {
                viewState.showLoading()
                addDisposable(
                    Single.fromCallable {
                        documentCapture.getBitmap(bitmapId)?.also {
                            if (side == DocumentSide.Front) {
                                bankCardInteractor.setFrontBitmap(it)
                            } else {
                                bankCardInteractor.setBackBitmap(it)
                            }
                            // The interactor is given the bitmap first, and only then is it
                            // released from the holder, all on the computation thread.
                            documentCapture.releaseBitmap(bitmapId)
                        }
                    }
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally { viewState.hideLoading() }
                        .subscribe({ bitmap ->
                            if (side == DocumentSide.Front) {
                                // Because of observeOn, these fields change on the main thread, as
                                // the other presenter methods also do.
                                frontImage = bitmap
                            } else {
                                backImage = bitmap
                            }
                            showImages()
                            refreshNextButton()
                        }, viewState::showError)
                )
            }
        }))
    }

    private fun onBankCardImagesLoaded(images: Pair<Bitmap, Bitmap>) {
        frontImage = images.first
        backImage = images.second
        showImages()
        viewState.showCardData(cardNumber, holderName, expiryDate)
    }

    /**
     * The back is shown only when a front exists. With no front image, only the add-front prompt
     * appears, even if a back image is loaded.
     */
    private fun showImages() {
        frontImage?.also {
            viewState.showFrontImage(it)
            backImage?.also {
                viewState.showBackImage(it)
                viewState.hideBackPlaceholder()
            } ?: viewState.showAddImage(DocumentSide.Back)
        } ?: viewState.showAddImage(DocumentSide.Front)
    }

    private fun showAssociation(cardNumber: String) {
        val association = BankCardUtils.getAssociation(cardNumber)
        viewState.setAssociation(association)
    }

    private fun refreshNextButton() {
        viewState.setNextEnabled(isFormValid())
    }

    /**
     * Example: number "4111", name "A", a date and a front image give true, even with no back
     * image. A blank name gives false.
     */
    private fun isFormValid() = !cardNumber.isNullOrBlank()
            && !holderName.isNullOrBlank()
            && expiryDate != null
            && frontImage != null

    fun setExpiryDate(date: Date?) {
        expiryDate = date
        refreshNextButton()
    }

    fun setCardNumber(cardNumber: String) {
        this.cardNumber = cardNumber
        refreshNextButton()
        // The association is worked out again from the whole number on every change.
        showAssociation(cardNumber)
    }

    fun setHolderName(holderName: String) {
        this.holderName = holderName
        refreshNextButton()
    }

    fun onSideClicked(side: DocumentSide) {
        getActivityView()?.openCapture(side)
    }

    fun onNextClicked() {
        // This check repeats the button's enabled state, and the `!!` below rely on it.
        if (!isFormValid()) {
            return
        }

        viewState.showLoading()
        addDisposable(
            bankCardInteractor.saveCard(cardNumber!!, holderName!!, expiryDate!!, frontImage!!, backImage)
                .doOnSuccess {
                    // This runs before observeOn, on whatever thread saveCard emits from.
                    analyticsDocumentInteractor.trackDocumentAdded(CustomDocumentType.CREDIT_CARD)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { viewState.hideLoading() }
                .subscribe(
                        { docEntityId ->
                            bankCardCaptureManager.onFinished(docEntityId)
                            getActivityView()?.onDocumentSaved(docEntityId) },
                        { error ->
                            Logger.logNonFatalException(error)
                            viewState.showError(error) })
        )
    }

    /**
     * Always returns true, so the press is consumed. The screen closes only after discard
     * completes, and doFinally clears isExiting so that a failed discard can be retried.
     */
    override fun onBackPressed(): Boolean {
        if (!isExiting) {
            isExiting = true
            addDisposable(bankCardInteractor.discard()
                .doFinally { isExiting = false }
                .subscribe({ getActivityView()?.close() }, viewState::showError))
        }
        return true
    }
}
