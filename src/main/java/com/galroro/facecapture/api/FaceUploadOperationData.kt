package com.galroro.facecapture.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * POJO class for sending operation type and uploading face photo
 * @see FaceApiManager.uploadFace API manager method to upload face
 */
@Keep
class FaceUploadOperationData(
    @SerializedName("operation")
    val operation: String
)
