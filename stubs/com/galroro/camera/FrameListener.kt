// Stand-in for the Folio camera SDK's FrameListener (com.galroro.camera, a device SDK not available
// here): a CameraController that takes the camera's frames, as the app implements it.
package com.galroro.camera

interface FrameListener : CameraController
