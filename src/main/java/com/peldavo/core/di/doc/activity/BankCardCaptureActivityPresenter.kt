/*
 * Drives the bank card capture flow. On first attach it waits for bankCardInteractor.prepare() and
 * then has the view launch the scanner. A scanned front becomes a BankCard, and its bitmap is
 * processed off the main thread before the editor opens. A cancel notifies the capture manager
 * before the activity closes, and document-capture bitmaps go to the edit manager.
 */
package com.peldavo.core.di.doc.activity

import android.graphics.Bitmap
import com.calrilin.mirelia.model.DocumentSide
import com.peldavo.app.domain.interactors.BankCardInteractor
import com.peldavo.app.domain.interactors.analytics.AnalyticsDocumentInteractor
import com.peldavo.app.ui.BaseAppRouterPresenter
import com.peldavo.core.common.model.payment.BankCard
import com.peldavo.core.mvp.managers.doc_capture.BankCardCaptureManager
import com.peldavo.core.mvp.managers.doc_edit.BankCardEditManager
import com.peldavo.core.utils.Logger
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import moxy.InjectViewState
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject

@InjectViewState
class BankCardCaptureActivityPresenter : BaseAppRouterPresenter<BankCardCaptureView, BankCardActivityView>() {

    @Inject
    lateinit var bankCardInteractor: BankCardInteractor

    @Inject
    lateinit var bankCardCaptureManager: BankCardCaptureManager

    @Inject
    lateinit var documentEditManager: BankCardEditManager

    @Inject
    lateinit var analyticsDocumentInteractor: AnalyticsDocumentInteractor

    /**
     * Parses scanner expiry text as month and two-digit year; the day defaults to the first of the
     * month, in the device's default time zone.
     */
    private val expiryDateFormat = SimpleDateFormat("MM/yy", Locale.getDefault())

    override fun inject() {
        appComponent.inject(this)
    }

    fun cancelCardCapture() {
        // The capture manager learns of the cancel before the activity finishes.
        bankCardCaptureManager.onCancelled()
        view.cancelCapture()
    }

    fun cardFrontCaptured(
            bitmap: Bitmap,
            cardNumber: String,
            holderName: String?,
            expiryDateStr: String?
    ) {
        // A null expiry string gives a null expiry date without any parsing.
        val expiryDate = expiryDateStr?.let { expiryDateFormat.parse(it) }
        val bankCard = BankCard(cardNumber, holderName, expiryDate)

        viewState.showProgress()
        // Bitmap processing runs on the io scheduler. The editor opens only on success, and an
        // error is logged and shown. Progress is hidden in both cases.
        subscribeOnMainThread(
                Completable.fromAction { bankCardInteractor.processBitmap(bitmap) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally { viewState.hideProgress() }
                        .subscribe(
                                { view.showCardEditor(bankCard) },
                                {
                                    Logger.logNonFatalException(it)
                                    viewState.showError(it)
                                }
                        )
        )
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // The scanner starts only after prepare completes; if prepare fails, the error is shown
        // and no scanner is launched.
        subscribeOnMainThread(
                bankCardInteractor.prepare()
                        .subscribe(
                                { view.launchCardScanner() },
                                viewState::showError
                        )
        )
    }

    fun showManualCardEditor() {
        // A blank BankCard, so the user types every field.
        view.showCardEditor(BankCard())
    }

    fun editDocumentBitmap(bitmapId: String, side: DocumentSide) {
        // This only forwards to the edit manager and does not change the view.
        documentEditManager.onBankCardImageAdded(bitmapId, side)
    }

}
