/*
 * Drives the NFC chip-reading screen. On each view attach it checks NFC and shows the searching
 * state. On each discovered tag it reads the chip with the key's document number and dates, then
 * reports progress, success or failure to the view state. The hint and retry delays share one
 * timer field, so at most one is pending. An error returns the screen to searching after two
 * seconds, and a success saves the result through the manager and closes after 300 ms.
 */
package com.galroro.sdk.mirelia.ui.nfcscan

import android.content.Context
import android.nfc.Tag
import com.galroro.sdk.baseui.BaseMvpPresenter
import com.galroro.sdk.entity.logger.Logger
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import moxy.InjectViewState
import managers.NfcManager
import app.mirelia.ui2.NfcHelper
import app.mirelia.ui2.NfcScanView
import org.spongycastle.jce.provider.BouncyCastleProvider
import app.nfc.PassportReader
import app.documents3.DocumentStrings
import schedulers.SchedulerProvider
import schedulers.AppSchedulers
import java.security.Security
import java.util.concurrent.TimeUnit

@InjectViewState
class NfcScannerActivityPresenter(
	private val context: Context,
	private val logger: Logger,
	private val nfcReadingManager: NfcManager,
	val nfcDocumentKey: NfcDocumentKey
) : BaseMvpPresenter<NfcScanView>() {

	/**
	 * Holds whichever single delay is pending: the 4 s retry hint, the 3 s scan hint or the 2 s
	 * restart. Each new timer disposes the previous one, and onDestroy disposes the last.
	 */
	private var timeoutSubscription: Disposable? = null

	override fun onFirstViewAttach() {
		super.onFirstViewAttach()
		// SpongyCastle is installed as the top-priority provider and removed again in onDestroy
		Security.insertProviderAt(BouncyCastleProvider(), 1)
		if (!NfcHelper.hasNfcFeature(context)) viewState.closeActivity()
	}

	override fun onDestroy() {
		timeoutSubscription?.dispose()
		super.onDestroy()
		Security.removeProvider("SC")
	}

	override fun onViewAttached() {
		super.onViewAttached()
		// This runs on every attach, so after the NFC settings screen the check repeats and
		// searching starts once NFC is on.
		if (!NfcHelper.isNfcEnabled(context)) {
			viewState.openNfcNotEnabledDialog()
		} else {
			startReading()
		}
	}

	fun onNfcSettingsRequested() {
		viewState.navigateToNfcSettings()
	}

	fun onNfcSettingsCancelled() {
		viewState.closeActivity()
	}

	fun onPauseScanning() {
		viewState.unregisterFromNfcTags()
	}

	fun onResumeScanning() {
		viewState.registerToNfcTags()
	}

	fun onTagDiscovered(tag: Tag) {
		timeoutSubscription?.dispose()
		viewState.setStateText(DocumentStrings.nfcReadingState)
		viewState.setPulseAnimationVisible(false)
		viewState.setDotsProgressVisible(true)
		// If reading still runs after 3 s, the scan hint replaces the reading text, and progress
		// events don't cancel this timer.
		timeoutSubscription =
			Completable
				.timer(3, TimeUnit.SECONDS)
				.observeOn(SchedulerProvider.mainThread())
				.subscribe { showScanHint() }
		// Reading runs on the background scheduler and results return on the main thread, and the
		// subscription joins the presenter's disposables.
		val readerObservable = PassportReader(logger)
			.readTagObservable(
				tag,
				nfcDocumentKey.documentNumber,
				nfcDocumentKey.dateOfBirth,
				nfcDocumentKey.dateOfExpire
			)
			.subscribeOn(AppSchedulers.background())
			.observeOn(SchedulerProvider.mainThread())
		val subscription = readerObservable
			.subscribe(this::handleReadResult, this::handleReadError)
		addDisposable(subscription)
	}

	private fun handleReadError(throwable: Throwable) {
		logger.logNonFatalException(throwable)
		viewState.setReadingError()
		timeoutSubscription?.dispose()
		// After 2 s the screen goes back to searching through startReading. The next tap on the
		// chip then triggers a fresh read.
		timeoutSubscription =
			Completable
				.timer(2, TimeUnit.SECONDS)
				.observeOn(SchedulerProvider.mainThread())
				.subscribe { restartReadingTask() }
	}

	private fun showScanHint() {
		viewState.setStateText(DocumentStrings.nfcScanHint)
	}

	private fun restartReadingTask() {
		startReading()
	}

	private fun showRetryHint() {
		viewState.setStateText(DocumentStrings.nfcRetryHint)
	}

	/**
	 * Resets the UI to searching and arms a 4 s retry hint. It reads nothing itself; reading
	 * begins in onTagDiscovered.
	 */
	fun startReading() {
		viewState.setPulseAnimationVisible(true)
		viewState.setDotsProgressVisible(false)
		timeoutSubscription?.dispose()
		timeoutSubscription =
			Completable
				.timer(4, TimeUnit.SECONDS)
				.observeOn(SchedulerProvider.mainThread())
				.subscribe { showRetryHint() }
	}

	private fun handleReadResult(readResult: PassportReader.ReadResult) {
		when (readResult) {
			is PassportReader.ReadResult.Success -> {
				nfcReadingManager.saveReadResult(readResult.result)
				viewState.setSuccess()
				scheduleClose()
			}
			is PassportReader.ReadResult.Progress -> {
				viewState.setReadingProgress(readResult.progress)
			}
		}
	}

	/**
	 * The 300 ms close joins the presenter's disposables, so destroying the presenter earlier
	 * cancels it.
	 */
	fun scheduleClose() {
		val closeDelay: Long = 300 // ms
		val delayedClose =
			Completable
				.timer(closeDelay, TimeUnit.MILLISECONDS)
				.observeOn(SchedulerProvider.mainThread())
				.subscribe { closeView() }
		addDisposable(delayedClose)
	}

	private fun closeView() = viewState.closeActivity()

	fun onCloseClick() = viewState.closeActivity()
}
