package com.peldavo.app.data.model

import json.JsonKey

/**
 * Both fields are private with no getters, so this is only written out as JSON.
 */
data class BackupActivateBean(
    @JsonKey("seqDecrypted")
    private val seqDecrypted: String,
    @JsonKey("faceTrackingId")
    private val faceTrackingId: String
)
