// Stand-in for the Folio camera SDK's OverlayRequest (com.galroro.camera, a device SDK not
// available here): only the callback the app implements.
package com.galroro.camera

/** A one-off request to the camera to meter and focus on the overlay area. */
object OverlayRequest {
    interface Callback {
        /** Called once per request; successful is the camera's focus result. */
        fun onOverlayRequestFinished(overlayRequestSuccessful: Boolean)
    }
}
