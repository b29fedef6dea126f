/*
 * Error codes that a QR login status response may report in errorCode.
 */
package com.peldavo.app.data.model

enum class QrCodeError {
    CODE_INVALID,
    CODE_EXPIRED,
    CODE_USED,
}
