/*
 * Gson-filled status of a QR login: its state, an optional error code and message, and an activity
 * id. isActive tells a caller whether the login is still in progress.
 */
package com.peldavo.app.data.model

import com.google.gson.annotations.SerializedName

class QrCodeLoginStatusResponse {
    @SerializedName("trackingId")
    private var trackingId: String? = null

    @SerializedName("status")
    var status: QrCodeLoginStatus? = null
        private set

    @SerializedName("errorCode")
    var errorCode: QrCodeError? = null
        private set

    @SerializedName("errorMessage")
    private var errorMessage: String? = null

    @SerializedName("activityId")
    var activityId: String? = null
        private set

    // Still waiting while the status is not one of the terminal ones.
    val isActive: Boolean
        get() = !terminalQrCodeStatuses.contains(status ?: QrCodeLoginStatus.UNKNOWN)

    companion object {
        // UNKNOWN counts as terminal, so a response with no status maps to UNKNOWN and reports
        // inactive. Only PENDING and PROCESSING keep isActive true.
        private val terminalQrCodeStatuses = setOf(
                QrCodeLoginStatus.UNKNOWN, QrCodeLoginStatus.CANCELED, QrCodeLoginStatus.COMPLETED,
                QrCodeLoginStatus.FAILED, QrCodeLoginStatus.ABORTED)
    }
}
