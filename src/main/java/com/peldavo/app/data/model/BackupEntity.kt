package com.peldavo.app.data.model

import json.JsonKey

/**
 * revision and size are 0 when the constructor leaves them out.
 */
data class BackupEntity(
    @JsonKey("hash")
    var hash: String,
    @JsonKey("nativeId")
    var nativeId: String,
    @JsonKey("resourceUrl")
    var resourceUrl: String,
    @JsonKey("revision")
    var revision: Int = 0,
    @JsonKey("type")
    var type: BackupEntityType,
    @JsonKey("size")
    var size: Int = 0
)
