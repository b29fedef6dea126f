/*
 * Callback pair signalling when the camera opens and when it closes.
 */
package camera.capture;

public interface CameraStateListener {

    void onCameraOpened();

    void onCameraClosed();
}
