// Stand-in for CameraX (androidx.camera.lifecycle.ProcessCameraProvider) (not served here): only the members the app calls, written from its callers.
// Binding an ImageAnalysis starts the stand-in camera's frames (devices.StandInCamera).
package androidx.camera.lifecycle;

import android.content.Context;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.StandInCameraSession;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    private final List<StandInCameraSession> sessions = new ArrayList<>();

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return new ListenableFuture<ProcessCameraProvider>() {
            @Override public void addListener(Runnable listener, Executor executor) { executor.execute(listener); }
            @Override public boolean cancel(boolean mayInterruptIfRunning) { return false; }
            @Override public boolean isCancelled() { return false; }
            @Override public boolean isDone() { return true; }
            @Override public ProcessCameraProvider get() { return INSTANCE; }
            @Override public ProcessCameraProvider get(long timeout, TimeUnit unit) { return INSTANCE; }
        };
    }

    public synchronized Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        // The lifecycle owner and the selector are ignored, and each call starts another session,
        // even for use cases that are already bound. CameraX instead ties the camera to the
        // owner's lifecycle and binds each use case only once.
        StandInCameraSession session = new StandInCameraSession(useCases);
        sessions.add(session);
        return session;
    }

    /** The stand-in camera serves every selector. */
    public boolean hasCamera(CameraSelector cameraSelector) {
        return true;
    }

    public synchronized void unbindAll() {
        for (StandInCameraSession s : sessions) s.stop();
        sessions.clear();
    }
}
