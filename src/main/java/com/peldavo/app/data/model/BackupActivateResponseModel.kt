package com.peldavo.app.data.model

import json.JsonKey

/**
 * Key material from activation. Fields are var, so holders can replace them.
 */
data class BackupActivateResponseModel(
    @JsonKey("publicKey")
    var publicKey: String,
    @JsonKey("privateKey")
    var privateKey: String,
    @JsonKey("faceSecretKey")
    var faceSecretKey: String
)
