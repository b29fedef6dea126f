/*
 * Starts DocumentPoller for the document when the view first attaches and stops it on destroy. It
 * also reports screen open and close to analytics. The poller calls back with a QR matrix, which
 * is drawn into a bitmap, and with a timeout, which starts a one-second countdown shown on the
 * view. setDocumentUid must run before the first attach, because documentUid is lateinit.
 */
package com.peldavo.app.presentation.mvp.activities

import android.graphics.Bitmap
import android.graphics.Color

import app.core.support.AppLogger
import app.di.presenters.DocumentPoller
import com.google.zxing.qrcode.encoder.ByteMatrix as QrCodeMatrix
import schedulers.SchedulerProvider
import app.ui.steps.ImageStepView
import app.mvp.router.RouterView

import com.peldavo.app.ui.BaseAppRouterPresenter
import com.peldavo.core.analytics.Screen

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt

import moxy.InjectViewState

@InjectViewState
class QrCodeActivityPresenter : BaseAppRouterPresenter<ImageStepView, RouterView>(),DocumentPoller.PollingView {

    private val loginInteractor = DocumentPoller()
    private lateinit var documentUid: String

    private var timerSubscription: Disposable? = null

    private val codeSize = 180f
    private val logoSize = 44f
    // Share of each side outside the central logo square
    private val centerMarginRatio = (codeSize - logoSize) / 2 / codeSize
    /**
     * A ZXing ByteMatrix stores dark modules as 1.
     */
    private val darkModuleValue = 1.toByte()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loginInteractor.startPolling(documentUid, this)
        analyticsScreenInteractor.openScreen(null, Screen.QrCode)
    }

    override fun onDestroy() {
        super.onDestroy()
        loginInteractor.stopPolling()
        analyticsScreenInteractor.endUserStoryView(null, Screen.QrCode)
    }

    override fun injectDependencies() {
        appComponent.injectQrCodeActivityPresenter(this)
    }

    fun setDocumentUid(documentUid: String) {
        this.documentUid = documentUid
    }

    override fun showQrMatrix(qrCodeMatrix: QrCodeMatrix?) {
        // A null matrix throws a NullPointerException here.
        val matrix = qrCodeMatrix!!
        // The bitmap has one pixel per module, and the view scales it up.
        val image = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)

        // Logo area stays white, dark modules become transparent, the rest is white
        repeat(matrix.width) { mrgX ->
            repeat(matrix.height) { mrgY ->
                val isLogoArea = isInLogoArea(mrgX,matrix.width) && isInLogoArea(mrgY,matrix.height)
                image.setPixel(mrgX, mrgY, when {
                    isLogoArea -> Color.WHITE
                    matrix.get(mrgX, mrgY) == darkModuleValue -> Color.TRANSPARENT
                    else -> Color.WHITE
                })
            }
        }


        viewState.showImage(image)
    }

    /**
     * Worked example for timeLeft 5000 ms: the view shows 5 at once. The interval then emits 0 to
     * 4, which become steps 1 to 5, and shows 4, 3, 2, 1, 0 one second apart. A timeout under 1000
     * ms gives take(0), so only the first value is shown.
     */
    override fun showTimeout(timeLeft: Long) {
        showRemainingSeconds(timeLeft, 0)

        // Disposing of any earlier countdown first keeps a repeated timeout from having two timers
        // writing the same text.
        cancelTimer()
        val subscription = Observable.interval(1, TimeUnit.SECONDS)
                .take(timeLeft / 1000)
                .map { it.toStep() }
                .observeOn(SchedulerProvider.mainThread())
                .subscribe({ this.onTimerStep(timeLeft, it) },
                        { this.onTimerError(it) })
        timerSubscription = subscription

        addDisposable(subscription)
    }

    private fun onTimerStep(timeLeft: Long, step: Int) {
        showRemainingSeconds(timeLeft, step)
    }

    /**
     * After an error the countdown stops and the last value stays on screen.
     */
    private fun onTimerError(t: Throwable) {
        AppLogger.logException(t)

    }

    /**
     * True when the position lies at least centerMarginRatio in from both edges. With the ratio at
     * 68/180 ≈ 0.378 and a width of 25, index 10 gives 0.4 and 0.6, so it is inside. Index 9 gives
     * 0.36, so it is outside. The logo square therefore covers indices 10 to 15.
     */
    private fun isInLogoArea(mrgX:Int, dim:Int):Boolean{
        val ratio = mrgX / dim.toFloat()
        return !(ratio < centerMarginRatio || 1 - ratio < centerMarginRatio)
    }

    /**
     * Interval counts start at 0, so adding 1 makes the first tick, one second in, take one second
     * off.
     */
    private fun Long.toStep() = toInt() + 1

    private fun cancelTimer() {
        timerSubscription?.dispose()
    }

    private fun showRemainingSeconds(timeLeft: Long, step: Int) {
        // Subtracts the elapsed whole seconds from the milliseconds left and rounds the result.
        // For example, 5000 at step 2 shows 3.
        viewState.setTimer(((timeLeft - step * 1000) / 1000f).roundToInt())
    }
}
