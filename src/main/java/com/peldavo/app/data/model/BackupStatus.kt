/*
 * Holds the backupEnabled flag, false when built without an argument.
 */
package com.peldavo.app.data.model

import com.google.gson.annotations.SerializedName

data class BackupStatus constructor(
    @SerializedName("backupEnabled")
    var backupEnabled: Boolean = false
)
