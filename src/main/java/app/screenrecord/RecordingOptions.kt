/*
 * Carries the settings handed to VideoRecorder; the limits default to null and the integer codes
 * to 2.
 */
package app.screenrecord

class RecordingOptions(
    val bitRate: Int? = null,
    val frameRate: Int? = null,
    val durationMillis: Int? = null,
    val maxFileSize: Long? = null,
    val videoSource: Int = 2,
    val audioSource: Int = 2,
    val outputFormat: Int = 2,
    /** MediaRecorder.VideoEncoder.H264. */
    val videoEncoder: Int = 2,
)
