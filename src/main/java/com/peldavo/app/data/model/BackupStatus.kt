package com.peldavo.app.data.model

import json.JsonKey

/**
 * The default lets it be built with no arguments, and that means disabled.
 */
data class BackupStatus constructor(
    @JsonKey("backupEnabled")
    var backupEnabled: Boolean = false
)
