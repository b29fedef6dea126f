/*
 * Gson request body with a single private trackingId field.
 */
package com.galroro.http.request

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class AddCaptureBody(

  @SerializedName("trackingId")
  private val trackingId: String

)
