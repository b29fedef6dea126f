/*
 * Holds an id and url returned for a QR code request.
 */
package com.peldavo.app.data.model

import androidx.annotation.Keep

@Keep
data class SmartHealthQrCodeResponseBody(
    val id: String,
    val url: String,
)
