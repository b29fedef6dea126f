package com.peldavo.app.data.model

import json.JsonKey

/**
 * Values returned when a backup is restored.
 */
data class BackupRestoreResponseModel(
    @JsonKey("deviceId")
    var deviceId: String,
    @JsonKey("seqEncrypted")
    var seqEncrypted: String,
    @JsonKey("token")
    var token: String
)
