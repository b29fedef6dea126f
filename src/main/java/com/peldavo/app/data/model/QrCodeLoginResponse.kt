/*
 * Response to a QR login request, carrying a tracking id filled by Gson.
 */
package com.peldavo.app.data.model

import com.google.gson.annotations.SerializedName

class QrCodeLoginResponse {
    @SerializedName("trackingId")
    var trackingId: String? = null
        private set
}
