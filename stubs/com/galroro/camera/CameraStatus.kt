// Stand-in for the Folio camera SDK's CameraStatus (com.galroro.camera, a device SDK not available
// here): only the values the app uses.
package com.galroro.camera

/** Why the camera is not showing: it failed to start, or its permission was denied. */
enum class CameraStatus {
    START_FAILED,
    PERMISSION_DENIED
}
