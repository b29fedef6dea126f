/*
 * Request body for QR login, serializing its single string under "data".
 */
package com.peldavo.app.data.model

import com.google.gson.annotations.SerializedName

class QrCodeLoginBody constructor(
    @SerializedName("data") private val data: String,
)
