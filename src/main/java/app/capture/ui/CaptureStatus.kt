/*
 * Capture states: idle, in progress with a progress value plus total and synced sizes, stopped,
 * failed with its throwable, or finished.
 */
package app.capture.ui

sealed class CaptureStatus {

    data class StatusInProgress(
        val progress: Float,
        val size: Int,
        val syncedSize: Int
    ) :
        CaptureStatus()


    object Idle : CaptureStatus()

    object Stopped : CaptureStatus()

    data class StatusError(
        val throwable: Throwable,
    ) : CaptureStatus()

    object Finished : CaptureStatus()
}
