// Stand-in for CameraX (androidx.camera.core.Camera) (not served here): only the members the app calls, written from its callers.
package androidx.camera.core;

public interface Camera {
}
