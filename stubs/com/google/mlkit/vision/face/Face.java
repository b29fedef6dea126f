// Stand-in for ML Kit face detection (Face) (not served here): only the members the app calls, written from its callers.
package com.google.mlkit.vision.face;

import android.graphics.Rect;
import java.util.List;

public class Face {
    private final Rect boundingBox;
    private final List<FaceLandmark> landmarks;
    private final Float leftEyeOpen;
    private final Float rightEyeOpen;

    Face(Rect boundingBox, List<FaceLandmark> landmarks, Float leftEyeOpen, Float rightEyeOpen) {
        this.boundingBox = boundingBox;
        this.landmarks = landmarks;
        this.leftEyeOpen = leftEyeOpen;
        this.rightEyeOpen = rightEyeOpen;
    }

    public Rect getBoundingBox() { return boundingBox; }
    public List<FaceLandmark> getAllLandmarks() { return landmarks; }
    /** A frontal face: the cascade finds upright faces only. */
    public float getHeadEulerAngleY() { return 0f; }
    public float getHeadEulerAngleZ() { return 0f; }
    /** From OpenCV's eye cascade: high where an open eye was found in that half of the face. */
    public Float getLeftEyeOpenProbability() { return leftEyeOpen; }
    public Float getRightEyeOpenProbability() { return rightEyeOpen; }
}
