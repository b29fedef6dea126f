package com.galroro.facecapture.lanrelio.manager

/**
 * An exception to show can't process video when liveness processing finished with error status.
 */
internal class VideoErrorException(message: String?) : RuntimeException(message)
