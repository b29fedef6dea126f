/*
 * Receives a FaceInfo along with a float progress value.
 */
package app.face;

public interface FaceProgressListener {

    void onProgress(FaceInfo faceInfo, float progress);

}
