/*
 * Uses an OrientationEventListener to report a snapped orientation in the reversed direction (360
 * minus the sensor angle), with hysteresis. A new multiple of 90 is chosen only when the reversed
 * angle is at least 55 degrees, measured around the circle, from the last reported value. enable
 * and disable start and stop the listener. The raw angle is kept separately for getRawOrientation.
 */
package app.device;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Tracks the device orientation and reports it snapped to multiples of 90 degrees.
 */


public class OrientationTracker {

    public final OrientationEventListener listener;
    public final OrientationCallback callback;
    /**
     * This starts at 0, not -1, so the first event is compared against 0.
     */
    public int lastOrientation;
    public int rawOrientation;

    public OrientationTracker(final Context context, OrientationCallback callback) {
        this.listener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                // -1 is OrientationEventListener's unknown value, reported when the device lies
                // flat, and it is ignored.
                if (orientation == -1) {
                    return;
                }

                // The raw angle is stored before the hysteresis step, so it reflects every known
                // event.
                OrientationTracker.this.rawOrientation = orientation;
                int temp = 360 - orientation;
                int snapped = OrientationTracker.this.lastOrientation;
                // keep the last reported orientation while the change stays under 55 degrees
                boolean shouldSnap = true;
                if (OrientationTracker.this.lastOrientation != -1) {
                    int diff = Math.abs(temp - OrientationTracker.this.lastOrientation);
                    // For example, last 0 and sensor 350 give temp 10 and a distance of 10, so the
                    // reported value stays 0. Sensor 100 gives temp 260 and a distance of 100, so
                    // a new value is computed.
                    if (Math.min(diff, 360 - diff) < 55) {
                        shouldSnap = false;
                    }
                }

                if (shouldSnap) {
                    temp += 45;
                    // Adding 45 before the integer division rounds to the nearest multiple of 90.
                    // For example, 260 + 45 = 305, 305 / 90 = 3, giving 270. Likewise 360 + 45
                    // gives 360, and % 360 turns that into 0.
                    snapped = temp / 90 * 90 % 360;
                }

                OrientationTracker.this.lastOrientation = snapped;

                // The callback fires on every known event, even when the snapped value is
                // unchanged.
                OrientationTracker.this.callback.onOrientationSnapped(snapped);
            }
        };
        this.callback = callback;
    }

    public void disable() {
        this.listener.disable();
    }

    public void enable() {
        this.listener.enable();
    }

    public int getRawOrientation() {
        return this.rawOrientation;
    }

    public interface OrientationCallback {
        void onOrientationSnapped(int orientation);
    }
}
