package app.fragment;

public interface CameraReadyCheck {

    /**
     * Returns true when the implementation reports the camera as ready to use.
     */
    boolean isReady();
}
