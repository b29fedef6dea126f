/*
 * Keeps a QR code on screen fresh. startPolling generates a matrix and a timeout from
 * NorvoToEncoder off the main thread and shows both through PollingView. It then waits for that
 * timeout and generates again until stopPolling disposes the subscription. pollDocument builds a
 * payload string from the document uid and the session profile's card number, and builds it again
 * 20 seconds after each one completes.
 */
package app.di.presenters

import com.peldavo.app.YourIdApplication
import io.reactivex.disposables.Disposable
import app.norvoto.NorvoToEncoder
import io.reactivex.Flowable
import io.reactivex.Notification
import io.reactivex.Observable
import com.google.zxing.qrcode.encoder.ByteMatrix as QrCodeMatrix
import schedulers.SchedulerProvider
import schedulers.AppSchedulers
import app.status.SessionManager
import app.core.support.AppLogger
import java.util.concurrent.TimeUnit

class DocumentPoller {
    private var pollingSubscription: Disposable? = null
    private val documentRepository = NorvoToEncoder()

    init {
        YourIdApplication.component.inject(this)
    }

    fun pollDocument(documentUid: String): Observable<String> {
        return Observable
                .fromCallable {
                    // This throws if no profile is loaded, and fromCallable turns that into an
                    // error on the stream.
                    val cardNumber = SessionManager.getInstance().profile!!.yourIdNumber
                    documentRepository.buildPayload(documentUid, cardNumber)
                }
                // Builds the payload again 20 seconds after each completion
                .repeatWhen { completed: Observable<Any> -> completed.delay(20000, TimeUnit.MILLISECONDS) }
    }

    private fun disposePolling() {
        pollingSubscription?.dispose()
    }

    fun startPolling(documentUid: String, presenter: PollingView) {
        // Disposing the earlier loop first means one instance never drives two loops at once.
        disposePolling()
        pollingSubscription = Flowable.fromCallable {
            documentRepository.generateRefreshingQrCode(documentUid)
        }
                .subscribeOn(AppSchedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .doOnEach { notification: Notification<Pair<QrCodeMatrix, Long>> ->
                    val present = notification.value
                    // Complete and error notifications carry no value, so only next notifications
                    // reach the view.
                    if (null != present) {
                        presenter.showQrMatrix(present.first)
                        presenter.showTimeout(present.second)
                    }
                }
                // Waits for the timeout that comes with each code, then generates a new one
                .flatMap { pair: Pair<QrCodeMatrix, Long> -> Flowable.timer(pair.second, TimeUnit.MILLISECONDS) }
                .repeat()
                .subscribe({ }, { exceptionThrowable: Throwable -> AppLogger.logException(exceptionThrowable) })
    }

    fun stopPolling() {
        disposePolling()
    }

    interface PollingView {
        fun showQrMatrix(qrCodeMatrix: QrCodeMatrix?)
        fun showTimeout(timeoutMillis: Long)
    }
}
