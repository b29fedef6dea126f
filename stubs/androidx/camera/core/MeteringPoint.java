// Stand-in for CameraX (androidx.camera.core.MeteringPoint) (not served here): only the members the app calls, written from its callers.
package androidx.camera.core;

public class MeteringPoint {
    final float x;
    final float y;

    MeteringPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
