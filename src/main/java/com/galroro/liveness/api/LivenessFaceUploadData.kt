/*
 * Gson model carrying one nullable trackingId for a liveness face upload.
 */
package com.galroro.liveness.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class LivenessFaceUploadData(

  @SerializedName("trackingId")
  val trackingId: String?

)
