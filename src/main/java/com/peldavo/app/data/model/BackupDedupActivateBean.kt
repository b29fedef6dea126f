package com.peldavo.app.data.model

import json.JsonKey

/**
 * Private fields: serialized only, never read from code.
 */
data class BackupDedupActivateBean(
    @JsonKey("seqDecrypted")
    private val seqDecrypted: String
)
