/*
 * An IOException carrying an API error's HTTP status, key, numeric code and message, with toString
 * printing all four.
 */
package com.galroro.sdk.http.errors

import java.io.IOException

open class KnownApiException(val httpCode: Int,
                             val key: String,
                             val code: Int,
                             override val message: String?): IOException() {
    override fun toString(): String {
        return "{ httpCode=$httpCode, key='$key', code=$code, message='$message' }"
    }
}
