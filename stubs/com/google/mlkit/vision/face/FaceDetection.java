// Stand-in for ML Kit face detection (FaceDetection) (not served here): only the members the app calls, written from its callers.
package com.google.mlkit.vision.face;

public class FaceDetection {
    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector(options);
    }
}
