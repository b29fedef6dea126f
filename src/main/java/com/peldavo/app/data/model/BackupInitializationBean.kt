package com.peldavo.app.data.model

import json.JsonKey

/**
 * Private fields: this is built only to be sent as JSON.
 */
data class BackupInitializationBean(
    @JsonKey("email")
    private val email: String,
    @JsonKey("privateKey")
    private val privateKey: String,
    @JsonKey("publicKey")
    private val publicKey: String,
    @JsonKey("seq")
    private val seq: String,
    @JsonKey("seqEncrypted")
    private val seqEncrypted: String
)
