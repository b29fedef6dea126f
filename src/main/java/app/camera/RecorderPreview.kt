package app.camera

import android.content.Context
import camera.capture.CameraConfigBuilder
import camera.capture.CameraRecorder

public class RecorderPreview(context: Context) : CameraConfigBuilder(context) {

    /**
     * Opens the camera of the configured facing (1 front, 0 back) through camera2; the first
     * camera stands in when none has that facing.
     */
    fun build(): CameraRecorder {
        val cameraId = Camera2Source.findCameraId(context, cameraFacing, true, logger)
            ?: Camera2Source.findCameraId(context, 1 - cameraFacing, true, logger)
            ?: throw IllegalStateException("No camera available")
        return Camera2Source(context, cameraId, cameraFacing, listener, logger)
    }
}
