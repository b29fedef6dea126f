/*
 * Callbacks for face detection: a detected FaceInfo with rectangle view offsets, a check result
 * with running statistics, a reset, and no face.
 */
package app.face;

import com.galroro.sdk.facecapture.detector.FaceCheckResult;

import app.media.RunningStats;

public interface FaceDetectionListener {

    void onFaceDetected(FaceInfo faceInfo, float rectangleViewLeft, float rectangleViewTop);

    void onFaceChecked(float rectLeftMargin, float rectTopMargin, FaceCheckResult faceCheckResult, RunningStats runningStats);

    void onReset();

    void onNoFace();
}
