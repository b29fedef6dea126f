/*
 * Gson body carrying a code and an optional channel, null by default.
 */
package com.peldavo.app.data.model

import com.google.gson.annotations.SerializedName

class VerificationCodeModel(
    @SerializedName("code")
    private val code: String,
    @SerializedName("channel")
    private val channel: String? = null
)
