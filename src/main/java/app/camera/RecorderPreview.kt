package app.camera

import android.content.Context
import camera.capture.CameraConfigBuilder

public class RecorderPreview(context: Context) : CameraConfigBuilder(context) {


}
