/*
 * Gson target for an error response that carries only a message string.
 */
package com.peldavo.app.data.model

import com.google.gson.annotations.SerializedName

class ErrorBody {
    @SerializedName("message")
    private var message: String? = null
}
