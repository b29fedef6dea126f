package app.facecapture;

import com.calrilin.R;

/** View ids of the face capture screens (camera preview, face overlay and the face parameters panel). */
public final class FaceViewIds {
    public static final int cameraPreview = R.id.cameraPreview;
    public static final int graphicOverlay = R.id.graphicOverlay;
    public static final int paramsPanel = R.id.paramsPanel;
    public static final int distanceValue = R.id.distanceValue;
    public static final int rollValue = R.id.rollValue;
    public static final int rollMaxValue = R.id.rollMaxValue;
    public static final int yawValue = R.id.yawValue;
    public static final int yawMaxValue = R.id.yawMaxValue;
    public static final int scoreValue = R.id.scoreValue;

    private FaceViewIds() {
    }
}
