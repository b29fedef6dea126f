package com.peldavo.core.common.model

import com.google.gson.annotations.SerializedName

/**
 * Reply of registration/face, registration/noface and auth/face: the face access token kept by
 * the app lock, and the face secret checked on face unlock.
 */
class FaceAccessResponseBean(
    @SerializedName("token") val token: String?,
    @SerializedName("faceSecretKey") val faceSecretKey: String?
)
