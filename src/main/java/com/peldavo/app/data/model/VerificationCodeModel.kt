package com.peldavo.app.data.model

import json.JsonKey

/**
 * channel defaults to null when only a code is sent.
 */
class VerificationCodeModel(
    @JsonKey("code")
    private val code: String,
    @JsonKey("channel")
    private val channel: String? = null
)
