/*
 * Logs in with a scanned QR code. The code is submitted to get a tracking id, its status is polled
 * until no longer active, and a completed login's activity id loads a feed entity from the server.
 * qrProcessing is set when the Single is built and cleared once it succeeds or fails. retryCount
 * is shared by one login's polls and reset on each submit.
 */
package app.di.presenters

import app.device.singleTransformer
import app.feed2.B2cFeed
import com.peldavo.app.data.DataRepository
import com.peldavo.app.data.model.QrCodeLoginStatus
import com.peldavo.app.data.model.QrCodeLoginStatusResponse
import com.peldavo.app.domain.interactors.FeedEntityHandler
import com.peldavo.app.presentation.QRCodeLoginTimeoutException
import com.peldavo.app.presentation.QrCodeLoginException
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class QrLoginInteractor(
    val dataRepository: DataRepository,
    val feedEntityHandler: FeedEntityHandler
) {
  private var qrProcessing = false
  private var retryCount = 0

  fun isQrProcessing(): Boolean {
    return qrProcessing
  }

  fun loginWithQrCode(qrCodeData: String): Single<B2cFeed> {
    qrProcessing = true
    return submitQrCode(qrCodeData)
        .flatMapMaybe { response ->
          // Only a completed login that carries an activity id is accepted
          val activityId = response.activityId
          if (response.status != QrCodeLoginStatus.COMPLETED || activityId == null) {
            // The exception carries the whole response, so callers can read its status and error
            // code.
            throw QrCodeLoginException(response)
          }
          feedEntityHandler.getFeedEntityFromServer(activityId)
        }
        .toSingle()
        .map { it as B2cFeed }
        .compose(singleTransformer<B2cFeed>()).doOnEvent { _, _ ->
          qrProcessing = false
        }
  }

  // Polls the login status every 500 ms until it is no longer active
  private fun submitQrCode(qrCode: String): Single<QrCodeLoginStatusResponse> {
    retryCount = 0
    return dataRepository.getQrCodeLogin(qrCode).flatMap { qrLogin ->
      val trackingId = qrLogin.trackingId!!
      return@flatMap dataRepository.getQrCodeLoginStatus(trackingId)
          .repeatWhen { completed -> completed.delay(500, TimeUnit.MILLISECONDS) }
          .takeUntil { status -> checkPollCount(status) }
          .lastOrError()
    }
  }

  private fun checkPollCount(status: QrCodeLoginStatusResponse): Boolean {
    retryCount++
    if (retryCount > 20) throw QRCodeLoginTimeoutException()
    return !status.isActive
  }
}
