package com.peldavo.app.data.model

import json.JsonKey

/**
 * Holds a single private message under "message", with no accessor here.
 */
class ErrorBody {
    @JsonKey("message")
    private var message: String? = null
}
