package com.peldavo.app.data.model

import json.JsonKey

data class ChangeBackupPasswordModel(
    @JsonKey("seqDecrypted")
    private val oldSeqDecrypted: String,
    @JsonKey("privateKey")
    private val privateKey: String,
    @JsonKey("publicKey")
    private val publicKey: String,
    @JsonKey("seq")
    private val seq: String,
    @JsonKey("seqEncrypted")
    private val seqEncrypted: String
)
