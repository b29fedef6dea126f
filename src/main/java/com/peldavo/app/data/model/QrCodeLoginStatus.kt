/*
 * States a QR login can report; QrCodeLoginStatusResponse decides which are terminal.
 */
package com.peldavo.app.data.model

enum class QrCodeLoginStatus constructor() {
    UNKNOWN,
    PENDING,
    PROCESSING,
    CANCELED,
    COMPLETED,
    FAILED,
    ABORTED
}
