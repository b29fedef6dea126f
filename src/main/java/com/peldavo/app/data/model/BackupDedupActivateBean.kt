/*
 * Request body carrying only seqDecrypted, under the same JSON key.
 */
package com.peldavo.app.data.model

import com.google.gson.annotations.SerializedName

data class BackupDedupActivateBean(
    @SerializedName("seqDecrypted")
    private val seqDecrypted: String
)
