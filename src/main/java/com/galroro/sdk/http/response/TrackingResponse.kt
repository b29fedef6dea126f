package com.galroro.sdk.http.response

import com.google.gson.annotations.SerializedName

/**
 * Reply of the upload endpoints (face, document, video, document verification): the id under
 * which the server tracks the upload; callers poll its status with it.
 */
class TrackingResponse(@SerializedName("trackingId") val trackingId: String?)
