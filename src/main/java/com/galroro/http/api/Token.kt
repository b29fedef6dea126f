/*
 * Gson model holding one token candidate string, read-only outside the class.
 */
package com.galroro.http.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class Token {

  @SerializedName("tokenCandidate")
  var tokenCandidate: String? = null
    private set
}
