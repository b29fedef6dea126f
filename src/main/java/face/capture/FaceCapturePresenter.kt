/*
 * Relays each CameraFrameListener event it receives, with the same arguments, through
 * BasePresenter's notifyListeners to the listeners it holds. It keeps no state of its own and
 * changes nothing on the way.
 */
package face.capture

import android.graphics.Bitmap
import app.face.CameraFrameListener
import com.galroro.sdk.facecapture.detector.FaceParams
import presenter.BasePresenter

class FaceCapturePresenter : BasePresenter<CameraFrameListener>(), CameraFrameListener {

    override fun onFaceCaptureStart() {
        notifyListeners { it.onFaceCaptureStart() }
    }

    override fun onFaceImageReady(bitmap: Bitmap, faceParams: FaceParams) {
        notifyListeners { it.onFaceImageReady(bitmap, faceParams) }
    }

    override fun onFaceCaptureStop() {
        notifyListeners { it.onFaceCaptureStop() }
    }

    override fun onFaceValid() {
        notifyListeners { it.onFaceValid() }
    }

    override fun onFaceInvalid() {
        notifyListeners { it.onFaceInvalid() }
    }

    override fun onFaceLost() {
        notifyListeners { it.onFaceLost() }
    }
}
