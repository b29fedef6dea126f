package camera.capture;

/** Hears that a CameraRecorder has started writing the video file. */
public interface RecordingListener {

    void onRecordingStarted();
}
