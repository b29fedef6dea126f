/*
 * Carries the version, document id, url and secret for a QR code request.
 */
package com.peldavo.app.data.model

data class SmartHealthQrCodeRequestPayload(
    val version: Int,
    val documentId: String,
    val url: String,
    val secret: String,
)
