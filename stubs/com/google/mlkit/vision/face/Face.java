// Stand-in for ML Kit face detection (Face) (not served here): only the members the app calls, written from its callers.
package com.google.mlkit.vision.face;

import android.graphics.Rect;
import java.util.List;

public class Face {
    private final Rect boundingBox;
    private final List<FaceLandmark> landmarks;

    Face(Rect boundingBox, List<FaceLandmark> landmarks) {
        this.boundingBox = boundingBox;
        this.landmarks = landmarks;
    }

    public Rect getBoundingBox() { return boundingBox; }
    public List<FaceLandmark> getAllLandmarks() { return landmarks; }
    /** A frontal face: the cascade finds upright faces only. */
    public float getHeadEulerAngleY() { return 0f; }
    public float getHeadEulerAngleZ() { return 0f; }
    /** The cascade tells nothing of the eyes: null, as ML Kit answers when it did not classify. */
    public Float getLeftEyeOpenProbability() { return null; }
    public Float getRightEyeOpenProbability() { return null; }
}
