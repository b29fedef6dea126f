// Stand-in for the Folio camera SDK's CameraListener (com.galroro.camera, a device SDK not
// available here): only the members the app calls.
package com.galroro.camera

/** Told when a Camera's preview starts and stops. */
interface CameraListener {
    fun onCameraStarted()

    fun onCameraStopped()
}
