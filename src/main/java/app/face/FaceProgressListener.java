package app.face;

/**
 * Receives the detected face together with a capture progress value.
 */
public interface FaceProgressListener {

    void onProgress(FaceInfo2 faceInfo2, float progress);

}
