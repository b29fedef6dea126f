/*
 * IOException carrying a server error's HTTP code, key, numeric code and message, printed together
 * by toString.
 */
package com.galroro.http.errors

import java.io.IOException

open class KnownApiException(
  val httpCode: Int,
  val key: String,
  val code: Int,
  override val message: String?
) : IOException() {

  override fun toString(): String {
    return "{ httpCode=$httpCode, key='$key', code=$code, message='$message' }"
  }
}
