/*
 * Subclasses CameraVideoRecorder unchanged, passing the output file and recorder options straight
 * to its constructor.
 */
package app.camera;

import com.galroro.sdk.camera.recording.CameraVideoRecorder;

import java.io.File;

public final class CameraFileCapture extends CameraVideoRecorder {

    public CameraFileCapture(File file, RecorderOptions recorderOptions) {
        super(file, recorderOptions);
    }
}
