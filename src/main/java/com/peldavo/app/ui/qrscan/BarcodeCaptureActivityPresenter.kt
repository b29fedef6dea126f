package com.peldavo.app.ui.qrscan

import com.calrilin.R
import com.peldavo.app.domain.interactors.FeedEntityHandler
import com.peldavo.app.ui.BaseAppRouterPresenter
import app.feed2.B2cFeed
import app.di.presenters.QrLoginInteractor
import app.di.presenters.QrCodeErrorMapper
import com.peldavo.app.presentation.QrCodeLoginException
import javax.inject.Inject
import moxy.InjectViewState
import app.feed.views.FeedView
import app.feed.views.IdentityFeedView

/**
 * Turns scanned QR text into a QR login and reports the resulting identity feed or an error to the
 * view.
 */
@InjectViewState
class BarcodeCaptureActivityPresenter :
    BaseAppRouterPresenter<FeedView, IdentityFeedView>() {

    override fun injectDependencies() {
        appComponent.injectBarcodeCaptureActivityPresenter(this)
    }

    @Inject
    lateinit var feedEntityHandler: FeedEntityHandler

    @Inject
    lateinit var loginWithFolioInteractor: QrLoginInteractor

    fun onQrCodeScanned(qrCodeContents: String) {
        // Only the part after the "/qr/" marker is used; empty when the marker is missing
        val id = qrCodeContents
            .substringAfter("/qr/", "")
        // For example, "x/qr/abc" gives "abc". Text without "/qr/" gives "" and the wrong-format
        // error.
        if (id.isNotEmpty()) {
            viewState.showProgressIndicator()
            // doOnEvent runs onQrScanError after either outcome, before the success or error
            // handler.
            addDisposable(loginWithFolioInteractor.loginWithQrCode(id)
                .doOnEvent(::onQrScanError)
                .subscribe(::onQrScanSuccess, ::onQrLoginError))
        } else {
            // Dismissing the error calls showFeed, which restarts scanning.
            viewState.showCodeError(
                R.string.qr_code_error_wrong_format, null, true, true, dismissCallback = { viewState.showFeed() }
            )
        }
    }

    private fun onQrLoginError(throwable: Throwable) {
        // A code the server refused (CODE_INVALID, CODE_EXPIRED, CODE_USED) shows its own title and
        // message, as the splash screen's QR link does; dismissing it also restarts scanning.
        if (throwable is QrCodeLoginException) {
            viewState.showCodeError(QrCodeErrorMapper.getErrorMessage(throwable.response), QrCodeErrorMapper.getErrorTitle(throwable.response),
                true, false, dismissCallback = { viewState.showFeed() })
            return
        }
        // Other failures show the exception with details; dismissing it also restarts scanning.
        viewState.showThrowableError(
            throwable,
            true,
            false,
            dismissCallback = { viewState.showFeed() }
        )
    }

    private fun onQrScanSuccess(feed: B2cFeed) {
        viewState.showIdentityFeed(feed.identityFeed)
    }

    private fun onQrScanError(feed: B2cFeed?, ex: Throwable?) {
        viewState.hideProgressIndicator()
    }
}
