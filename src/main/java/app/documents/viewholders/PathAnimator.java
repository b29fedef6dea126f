/*
 * Drives an integer animation whose easing curve comes from an android.graphics.Path.
 * PathInterpolator samples the path once into x and y tables, and the animator converts elapsed
 * time into a fraction, looks up the path's y for that x, and scales the result by a distance.
 * Callers run start, then call advance on each frame and read getValue after each call that
 * returns true.
 */
package app.documents.viewholders;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.AnimationUtils;

/**
 * Helper to convert a linear animation effect to a path-based animation effect
 */
public class PathAnimator {

    public static class PathInterpolator
    {
        private float[] xs;
        private float[] ys;

        public PathInterpolator(Path path) {
            long millis = AnimationUtils.currentAnimationTimeMillis();

            PathMeasure pathMeasure = new PathMeasure(path, false);
            float pathLength = pathMeasure.getLength();
            // The path is sampled every 0.002 units of length, plus one sample for the end point.
            // For example, a path of length 1.0 gives 501 samples spaced 1.0/500 apart.
            int segmentLength = (int) (pathLength / 0.002f) + 1;

            xs = new float[segmentLength];
            ys = new float[segmentLength];

            float[] pointBuffer = new float[2];
            for (int index = 0; index < segmentLength; ++index) {
                pathMeasure.getPosTan(index * pathLength / (segmentLength - 1), pointBuffer, null);

                xs[index] = pointBuffer[0];
                ys[index] = pointBuffer[1];
            }

            millis = AnimationUtils.currentAnimationTimeMillis();
        }

        /**
         * Treats the path as y over x. Inputs at or below 0 clamp to the first y and inputs at or
         * above 1 clamp to the last. Otherwise a binary search finds neighbours with xs[lower] <=
         * input < xs[top], which relies on x rising along the path, and y is interpolated linearly
         * between them.
         */
        float interpolate(float input) {
            if (input <= 0) {
                return ys[0];
            }

            if (input >= 1) {
                return ys[ys.length - 1];
            }

            int lower = 0;
            int top = xs.length - 1;

            while (top - lower > 1) {
                int mid = (lower + top) / 2;

                if (input < xs[mid]) {
                    top = mid;
                } else {
                    lower = mid;
                }
            }

            float scale = xs[top] - xs[lower];
            // Two neighbouring samples with the same x would divide by zero, so the lower sample's
            // y is returned instead.
            if (scale == 0) {
                return ys[lower];
            } else {
                float offset = (input - xs[lower]) / scale;
                return ys[lower] + offset * (ys[top] - ys[lower]);
            }
        }
    }

    private boolean finished;
    private PathInterpolator interpolator;

    private long startTime;
    private int duration;
    private float distance;

    private int value;

    /**
     * Request to halt the animation
     */
    public void cancel() {
        finished = true;
    }

    /**
     * Advance to the next animation time
     */
    public boolean advance() {
        if (finished) {
            return false;
        }

        long millisElapsed = AnimationUtils.currentAnimationTimeMillis() - startTime;
        float tick = 1.0f * millisElapsed / duration;

        // Once the duration is reached, tick is pinned to exactly 1 and finished is set, but this
        // call still returns true so the end value is produced; the next call returns false. A
        // zero duration lands here at once, replacing the division result.
        if (millisElapsed >= duration) {
            finished = true;
            tick = 1.0f;
        }

        // For example, distance 200 and an interpolated 0.25 give a value of 50.
        value = Math.round(distance * interpolator.interpolate(tick));
        return true;
    }

    /**
     * Request the integer value associated with the current animation time
     *
     *Should only be used after updating the animation with advance()
     */
    public int getValue() {
        return value;
    }

    /**
     * Start the path animator
     */
    public void start(float distance, int duration, PathInterpolator interpolator) {
        // Clearing finished lets a cancelled or completed animator run again. advance needs this
        // call first, because it reads the interpolator and start time set here.
        this.distance = distance;
        this.duration = duration;
        this.finished = false;
        this.interpolator = interpolator;

        startTime = AnimationUtils.currentAnimationTimeMillis();
    }
}
