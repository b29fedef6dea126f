/*
 * Holds one detected face as a flat landmark array, a bounding Rect, a direction vector and two
 * pose flags, and derives PointF landmarks, eye midpoints and a mouth point from that array.
 */
package com.calrilin.dlib;

import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class DlibFace {
    /**
     * Landmark indices: landmark i is stored at points[2*i] (x) and points[2*i+1] (y), so the
     * mouth index 8 reads elements 16 and 17 and needs an array of at least 18 elements.
     */
    private static final int FACIAL_FEATURE_RIGHT_EYE = 0;
    private static final int FACIAL_FEATURE_RIGHT_EYE_INNER = 1;
    private static final int FACIAL_FEATURE_LEFT_EYE_INNER = 2;
    private static final int FACIAL_FEATURE_LEFT_EYE = 3;
    private static final int FACIAL_FEATURE_MOUTH = 8;

    public final long[] points;
    public final Rect position;
    public final double[] directionVector;

    /**
     * Stored as ints and read as flags, where any positive value means the estimate is usable.
     */
    private final int isYawEstimateOK;
    private final int isPitchEstimateOK;


    public DlibFace(long[] points, int x1, int y1, int x2, int y2, double[] directionVector, int isYawEstimateOK, int isPitchEstimateOK) {
        this.points = points;
        this.position = new Rect(x1, y1, x2, y2);
        this.directionVector = directionVector;
        this.isYawEstimateOK = isYawEstimateOK;
        this.isPitchEstimateOK = isPitchEstimateOK;
    }

    public List<PointF> getLandmarks() {
        List<PointF> result = new ArrayList<>();

        // points holds interleaved x, y coordinates
        for(int idx=0;idx<points.length;idx+=2){
            result.add(new PointF(points[idx], points[idx + 1]));
        }

        return result;
    }

    public PointF getLeftEyePoint() {
        // Averages the inner and outer corner, so x values 101 and 140 give 120.5, because
        // dividing by 2.0f keeps the fraction.
        float x = (points[FACIAL_FEATURE_LEFT_EYE_INNER*2] + points[FACIAL_FEATURE_LEFT_EYE*2]) / 2.0f;
        float y = (points[FACIAL_FEATURE_LEFT_EYE_INNER*2+1] + points[FACIAL_FEATURE_LEFT_EYE*2+1]) / 2.0f;
        return new PointF(x, y);
    }

    public PointF getRightEyePoint() {
        float x = (points[FACIAL_FEATURE_RIGHT_EYE*2] + points[FACIAL_FEATURE_RIGHT_EYE_INNER*2]) / 2.0f;
        float y = (points[FACIAL_FEATURE_RIGHT_EYE*2+1] + points[FACIAL_FEATURE_RIGHT_EYE_INNER*2+1]) / 2.0f;
        return new PointF(x, y);
    }

    public PointF getMouthPoint() {
        return new PointF(points[FACIAL_FEATURE_MOUTH*2], points[FACIAL_FEATURE_MOUTH*2+1]);
    }

    public float getYaw() { return 0; }

    public float getRoll() { return 0; }

    public boolean isYawOk() {
        return isYawEstimateOK > 0;
    }

    public boolean isPitchOk() {
        return isPitchEstimateOK > 0;
    }

    public boolean isRollOk() {
        return true;
    }
}
