/*
 * Turns a QR login status response into string resource ids for an error message and an error
 * title. Both methods branch on the same statuses and error codes. Anything unlisted, including a
 * completed status, falls back to the unknown-error strings.
 */
package app.di.presenters

import com.calrilin.R
import com.peldavo.app.data.model.QrCodeError
import com.peldavo.app.data.model.QrCodeLoginStatus
import com.peldavo.app.data.model.QrCodeLoginStatusResponse

internal object QrCodeErrorMapper {

  fun getErrorMessage(response: QrCodeLoginStatusResponse): Int {
    return when (response.status) {
      QrCodeLoginStatus.CANCELED -> R.string.qr_code_not_allowed
      QrCodeLoginStatus.FAILED -> {
        return when (response.errorCode) {
          QrCodeError.CODE_INVALID -> R.string.qr_code_invalid_message
          // Expired and used codes share one message, while getErrorTitle gives each its own
          // title.
          QrCodeError.CODE_EXPIRED, QrCodeError.CODE_USED -> R.string.qr_code_used_or_expired_message
          else -> R.string.unknown_error_message
        }
      }
      QrCodeLoginStatus.ABORTED -> R.string.qr_code_you_canceled_message
      else -> R.string.unknown_error_message
    }
  }

  fun getErrorTitle(response: QrCodeLoginStatusResponse): Int {
    // This default stays for statuses that are not matched below.
    var title: Int = R.string.unknown_error
    when (response.status) {
      QrCodeLoginStatus.CANCELED -> title = R.string.not_allowed
      QrCodeLoginStatus.FAILED -> {
        title = when (response.errorCode) {
          QrCodeError.CODE_INVALID -> R.string.qr_code_invalid
          QrCodeError.CODE_EXPIRED -> R.string.qr_code_expired
          QrCodeError.CODE_USED -> R.string.qr_code_used
          else -> R.string.unknown_error
        }
      }
      QrCodeLoginStatus.ABORTED -> title = R.string.qr_code_you_canceled
      else -> Unit
    }
    return title
  }
}
