package com.peldavo.app.data.model

import json.JsonKey

/**
 * Private fields: write-only request body.
 */
data class BackupRestoreRequestModel(
    @JsonKey("deviceName")
    private val deviceName: String,
    @JsonKey("email")
    private val email: String,
    @JsonKey("nativeId")
    private val nativeId: String,
    @JsonKey("notifToken")
    private val notifToken: String
)
