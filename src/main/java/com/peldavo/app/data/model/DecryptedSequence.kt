/*
 * Wraps one string that Gson reads from the seqDecrypted key.
 */
package com.peldavo.app.data.model

import com.google.gson.annotations.SerializedName

data class DecryptedSequence(
    @field:SerializedName("seqDecrypted")
    private val seqDecrypted: String,
)
