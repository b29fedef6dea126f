// Stand-in for the Folio camera SDK's CameraSourceBuilder (com.galroro.camera, a device SDK not
// available here): builds the stand-in camera (an OverlayCameraSource) over android.hardware.Camera.
package com.galroro.camera

import android.content.Context

class CameraSourceBuilder(context: Context) : CameraConfigBuilder(context) {
    override fun build(): Camera = OverlayCameraSource(context, facing, requestedFps, overlay, focusMode, logger)
}
