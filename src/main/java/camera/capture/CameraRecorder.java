/*
 * Camera recorder contract: setPreviewDisplay returns the recorder so calls can chain, and
 * recording writes to a given file while reporting through a RecordingListener.
 */
package camera.capture;

import android.util.Size;
import android.view.SurfaceHolder;

import java.io.File;

public interface CameraRecorder {

    void release();

    int getMaxDuration();

    Size getPreviewSize();

    void setMuted(boolean muted);

    CameraRecorder setPreviewDisplay(SurfaceHolder surfaceHolder);

    void setCallback(CameraStateListener callback);

    void startRecording(File file, RecordingListener listener);

    void stop();

    void pauseRecording();

    int getElapsedSeconds();
}
