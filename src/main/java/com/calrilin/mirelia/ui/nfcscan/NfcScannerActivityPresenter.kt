/*
 * Runs the NFC passport-reading screen. It checks whether NFC is present and switched on, shows
 * timed hints while waiting, and reads the document from a discovered tag on an IO thread. A
 * successful result goes to NfcReadingManager before the screen closes. The `disposable` field
 * holds the current hint or retry timer, and each new timer disposes the previous one first. The
 * document read and the close delay are registered through addDisposable instead. After a read
 * error the view shows a failed state, and two seconds later it returns to waiting.
 */
package com.calrilin.mirelia.ui.nfcscan

import android.content.Context
import android.nfc.Tag
import com.galroro.baseui.BaseMvpPresenter
import com.galroro.sdk.entity.logger.Logger
import com.calrilin.mirelia.manager.NfcReadingManager
import com.calrilin.epassport.PassportNfcReader
import com.calrilin.mirelia.StringIds
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.security.Security
import java.util.concurrent.TimeUnit
import moxy.InjectViewState
import org.spongycastle.jce.provider.BouncyCastleProvider

@InjectViewState
class NfcScannerActivityPresenter(
    private val context: Context,
    private val logger: Logger,
    private val nfcReadingManager: NfcReadingManager,
    private val nfcDocumentKey: NfcDocumentKey?
) : BaseMvpPresenter<NfcScannerView>() {

    private fun closeWithDelay() {
        // The screen closes 300 ms after a success, so the ready icon stays visible for that long.
        addDisposable(Completable
            .timer(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { viewState.closeScreen() }
        )
    }

    /**
     * This is the single slot shared by the waiting-hint, reading-hint and retry timers.
     */
    private var disposable: Disposable? = null

    private fun startWaitingForCard() {
        viewState.setScanningAnimation(true)
        viewState.setReadingDotsVisible(false)

        // Disposing first keeps at most one timer alive, so a stale hint cannot overwrite newer
        // status text.
        disposable?.dispose()
        // If no tag arrives within 4 seconds, the status switches to the waiting hint.
        disposable = Completable.timer(4, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { viewState.setStatusText(StringIds.nfcWaitingHint) }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Put custom provider for SC
        Security.insertProviderAt(BouncyCastleProvider(), 1)

        if (NfcHelper.isNfcAvailable(context).not()) {
            viewState.closeScreen()
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // The check runs on every attach, so returning from NFC settings checks again and starts
        // waiting once NFC is on.
        if (NfcHelper.isNfcEnabled(context).not()) {
            viewState.showNfcDisabledDialog()
        } else {
            startWaitingForCard()
        }
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
        Security.removeProvider("SC")
    }

    fun stopForegroundDispatch() {
        viewState.disableNfcDispatch()
    }

    fun startForegroundDispatch() {
        viewState.enableNfcDispatch()
    }

    fun onCloseClicked() {
        viewState.closeScreen()
    }

    fun onNfcDialogDismissed() {
        viewState.closeScreen()
    }

    fun onNfcSettingsRequested() {
        viewState.openNfcSettings()
    }

    fun onTagDiscovered(tag: Tag) {
        // Cancels the waiting-hint or retry timer so it cannot replace the reading status.
        disposable?.dispose()

        viewState.setStatusText(StringIds.nfcReadingStarted)
        viewState.setScanningAnimation(false)
        viewState.setReadingDotsVisible(true)

        // If reading is still going after 3 seconds, the reading hint replaces the started text.
        disposable = Completable.timer(3, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { viewState.setStatusText(StringIds.nfcReadingHint) }

        val documentReader = PassportNfcReader(logger)
        // The read subscription is tied to the presenter's lifetime. Progress events update the
        // view and a success event ends the scan.
        addDisposable(
            documentReader.readDocument(tag,
                nfcDocumentKey!!.documentNumber,
                nfcDocumentKey.dateOfBirth,
                nfcDocumentKey.dateOfExpire)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ readResult ->

                    when (readResult) {
                        is PassportNfcReader.ReadResult.ReadSuccess -> {
                            nfcReadingManager.setReadResult(readResult.result)
                            viewState.onScanSucceeded()
                            // The result is stored before the close is scheduled, so it is already
                            // set when the screen finishes.
                            closeWithDelay()
                        }

                        is PassportNfcReader.ReadResult.ReadProgress -> viewState.showReadingProgress(
                            readResult.progress
                        )
                    }

                }, { error ->
                    logger.error(error)
                    // On failure the idle icon is shown, and any pending hint timer is replaced by
                    // a 2-second retry timer.
                    viewState.onScanFailed()
                    disposable?.dispose()

                    // After the retry timer fires, startWaitingForCard restores the scanning
                    // animation, hides the dots and restarts the 4-second hint.
                    disposable = Completable.timer(2, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { startWaitingForCard() }

                })

        )
    }
}
