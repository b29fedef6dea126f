/*
 * Request body sending seqDecrypted together with faceTrackingId, under those same JSON keys.
 */
package com.peldavo.app.data.model

import com.google.gson.annotations.SerializedName

data class BackupActivateBean(
    @SerializedName("seqDecrypted")
    private val seqDecrypted: String,
    @SerializedName("faceTrackingId")
    private val faceTrackingId: String
)
