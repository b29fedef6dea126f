// Stand-in for the phone's screen capture, which Robolectric lacks: the system's consent screen that
// MediaProjectionManager.createScreenCaptureIntent() opens (its answer, granted()) and the media
// projection the system then hands over (system_server's IMediaProjection, carried in that answer).
// The screen's frames are the image files a run gives (setFrames); while a projection runs, the
// recorder stand-in (src/test/java/devices/ShadowStandInMediaRecorder) records them.
package devices;

import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.os.PermissionEnforcer;
import android.os.RemoteException;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInScreenCapture {
    private static volatile List<File> frames = List.of();
    private static volatile Projection running;

    private StandInScreenCapture() {
    }

    /** The screen shows these images, one after another, over and over. */
    public static void setFrames(File... images) {
        frames = Arrays.asList(images);
    }

    /** The screen's frames while a projection runs, else none. */
    public static List<File> projectedFrames() {
        return running != null ? frames : List.of();
    }

    /** The consent screen's answer when the user starts the capture: RESULT_OK with this data. */
    public static Intent granted() {
        return new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Projection());
    }

    /** The system's side of one projection: started by MediaProjection, stopped once. */
    static final class Projection extends IMediaProjection.Stub {
        private final List<IMediaProjectionCallback> callbacks = new CopyOnWriteArrayList<>();

        Projection() {
            super(new PermissionEnforcer() { });
        }

        @Override public void start(IMediaProjectionCallback callback) {
            callbacks.add(callback);
            running = this;
        }

        @Override public void stop() throws RemoteException {
            if (running != this) return;
            running = null;
            for (IMediaProjectionCallback c : callbacks) c.onStop();
        }

        @Override public boolean canProjectAudio() { return false; }
        @Override public boolean canProjectVideo() { return true; }
        @Override public boolean canProjectSecureVideo() { return false; }
        @Override public int applyVirtualDisplayFlags(int flags) { return flags; }
        @Override public void registerCallback(IMediaProjectionCallback callback) { callbacks.add(callback); }
        @Override public void unregisterCallback(IMediaProjectionCallback callback) { callbacks.remove(callback); }
        @Override public android.app.ActivityOptions.LaunchCookie getLaunchCookie() { return null; }
        @Override public int getTaskId() { return -1; }
        @Override public void setLaunchCookie(android.app.ActivityOptions.LaunchCookie cookie) { }
        @Override public void setTaskId(int taskId) { }
        @Override public boolean isValid() { return running == this; }
        @Override public void notifyVirtualDisplayCreated(int displayId) { }
    }
}
