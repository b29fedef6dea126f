package com.galroro.facecapture.manager

import com.galroro.facecapture.api.FaceStatus

/** Exception that describes an existing error with the face image. */
class FaceErrorException(
	val error: FaceStatus.FaceError,
	private val errorDescription: String?
) : RuntimeException()
