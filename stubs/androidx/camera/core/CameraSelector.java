// Stand-in for CameraX (androidx.camera.core.CameraSelector) (not served here): only the members the app calls, written from its callers.
package androidx.camera.core;

public final class CameraSelector {
    public static final CameraSelector DEFAULT_FRONT_CAMERA = new CameraSelector("front");
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector("back");
    private final String facing;

    private CameraSelector(String facing) {
        this.facing = facing;
    }

    @Override
    public String toString() {
        return "CameraSelector(" + facing + ")";
    }
}
