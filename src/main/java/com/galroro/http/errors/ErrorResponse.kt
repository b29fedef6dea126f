/*
 * Gson model of a server error body; missing codes stay 0, missing strings stay null, and toString
 * prints all four fields.
 */
package com.galroro.http.errors

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class ErrorResponse {

  @SerializedName("httpCode")
  var httpCode: Int = 0

  @SerializedName("code")
  var code: Int = 0

  @SerializedName("key")
  var key: String? = null

  @SerializedName("message")
  var message: String? = null

  override fun toString(): String {
    return "ErrorResponse(httpCode=$httpCode, code=$code, key=$key, message=$message)"
  }
}
