/*
 * Restore reply carrying the deviceId, the encrypted seq and a token, all mutable.
 */
package com.peldavo.app.data.model

import com.google.gson.annotations.SerializedName

data class BackupRestoreResponseModel(
    @SerializedName("deviceId")
    var deviceId: String,
    @SerializedName("seqEncrypted")
    var seqEncrypted: String,
    @SerializedName("token")
    var token: String
)
