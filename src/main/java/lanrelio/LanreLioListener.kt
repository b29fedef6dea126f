package lanrelio

/**
 * Events of one video liveness upload (LanreLioUploader through LanreLioProcessingManager): the upload
 * starts (reset), the server gives a tracking id (tracking started), the check ends with the result id
 * (tracking id) or an error; a reply without an id cancels. The retry callbacks repeat the failed step.
 */
interface LanreLioListener {
    fun notifyTrackingId(trackingId: String)

    fun notifyCancel()

    fun notifyTrackingStarted(trackingId: String)

    fun notifyReset()

    fun notifyTrackingError(trackingId: String, throwable: Throwable, retryCallback: () -> Unit)

    fun notifyError(throwable: Throwable, retryCallback: () -> Unit)
}
