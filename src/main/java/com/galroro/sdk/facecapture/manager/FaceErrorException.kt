/*
 * Unchecked exception carrying a FaceStatus error and an optional description.
 */
package com.galroro.sdk.facecapture.manager

import com.galroro.sdk.facecapture.api.FaceStatus

class FaceErrorException(val error: FaceStatus.FaceError, val errorDescription : String?) : RuntimeException()
