// Stand-in for ML Kit face detection (FaceDetector) (not served here): only the members the app calls, written from its callers.
// Finds the faces in the image for real with OpenCV's frontal-face cascade (openpnp's OpenCV natives,
// and the cascade file of Debian's opencv-data, or the one named by the system property
// "standin.face.cascade"); when OpenCV or the cascade can't be had, the task fails with that reason.
// Landmarks are placed where the eyes and mouth lie in an upright face's box.
package com.google.mlkit.vision.face;

import android.graphics.PointF;
import android.graphics.Rect;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.objdetect.CascadeClassifier;

public class FaceDetector implements AutoCloseable {
    private static final String DEBIAN_CASCADE = "/usr/share/opencv4/haarcascades/haarcascade_frontalface_default.xml";
    private final FaceDetectorOptions options;
    private CascadeClassifier classifier;
    private CascadeClassifier eyeClassifier;

    FaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    private synchronized CascadeClassifier classifier() {
        if (classifier == null) {
            if (!OpenCVLoader.initDebug()) throw new IllegalStateException("OpenCV did not load");
            String path = System.getProperty("standin.face.cascade", DEBIAN_CASCADE);
            if (!new File(path).isFile()) throw new IllegalStateException("No face cascade at " + path);
            CascadeClassifier c = new CascadeClassifier(path);
            if (c.empty()) throw new IllegalStateException("Face cascade did not load: " + path);
            classifier = c;
        }
        return classifier;
    }

    /** Open eyes, found by OpenCV's eye cascade (Debian's opencv-data) in the upper half of a face. */
    private synchronized CascadeClassifier eyeClassifier() {
        if (eyeClassifier == null) {
            eyeClassifier = new CascadeClassifier(new File(DEBIAN_CASCADE).getParent() + "/haarcascade_eye.xml");
        }
        return eyeClassifier;
    }

    /** Per half of the face box (the image's left, then right), 0.9 where an open eye was found, else 0.1. */
    private float[] eyesOpen(Mat grey, org.opencv.core.Rect face) {
        float[] open = {0.1f, 0.1f};
        if (eyeClassifier().empty()) return open;
        Mat upper = grey.submat(new org.opencv.core.Rect(face.x, face.y, face.width, face.height / 2));
        MatOfRect eyes = new MatOfRect();
        eyeClassifier().detectMultiScale(upper, eyes, 1.1, 3, 0, new org.opencv.core.Size(face.width / 10.0, face.width / 10.0), new org.opencv.core.Size());
        for (org.opencv.core.Rect e : eyes.toArray()) open[e.x + e.width / 2 < face.width / 2 ? 0 : 1] = 0.9f;
        eyes.release();
        upper.release();
        return open;
    }

    public Task<List<Face>> process(InputImage image) {
        try {
            CascadeClassifier cascade = classifier(); // loads OpenCV's natives before the first Mat
            Mat grey = new Mat(image.getHeight(), image.getWidth(), CvType.CV_8UC1);
            grey.put(0, 0, image.getLuminance());
            MatOfRect found = new MatOfRect();
            int minSide = Math.max(24, Math.min(image.getWidth(), image.getHeight()) / 8);
            cascade.detectMultiScale(grey, found, 1.1, 4, 0, new org.opencv.core.Size(minSide, minSide), new org.opencv.core.Size());
            List<org.opencv.core.Rect> rects = new ArrayList<>(Arrays.asList(found.toArray()));
            rects.sort(Comparator.comparingDouble((org.opencv.core.Rect r) -> r.area()).reversed());
            List<Face> faces = new ArrayList<>();
            for (org.opencv.core.Rect r : rects) {
                Rect box = new Rect(r.x, r.y, r.x + r.width, r.y + r.height);
                List<FaceLandmark> landmarks = Arrays.asList(
                        new FaceLandmark(FaceLandmark.LEFT_EYE, new PointF(r.x + r.width * 0.3f, r.y + r.height * 0.38f)),
                        new FaceLandmark(FaceLandmark.RIGHT_EYE, new PointF(r.x + r.width * 0.7f, r.y + r.height * 0.38f)),
                        new FaceLandmark(FaceLandmark.MOUTH_BOTTOM, new PointF(r.x + r.width * 0.5f, r.y + r.height * 0.85f)));
                float[] open = eyesOpen(grey, r);
                faces.add(new Face(box, landmarks, open[0], open[1]));
            }
            grey.release();
            found.release();
            return Tasks.forResult(faces);
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            return Tasks.forException(e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e));
        }
    }

    @Override
    public void close() {
    }
}
