package com.peldavo.app.data.model

import json.JsonKey

/**
 * Private fields: write-only request body.
 */
data class BackupUploadBean(
    @JsonKey("nativeId")
    private val nativeId: String,
    @JsonKey("type")
    private val type: BackupEntityType,
    @JsonKey("hash")
    private val hash: String
)
