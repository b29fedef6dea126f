// (In the test sources: Robolectric shadows, given to a test class by @Config(shadows = ...).) Stand-ins for
// the phone's camera2 path, where Robolectric's own shadows give no frames: a SurfaceView gets its surface
// when it is attached (surfaceCreated, as the window compositor does); a capture session asked for without a
// handler calls back on the caller's looper; a repeating capture request sends
// devices.StandInCamera's current frame every 100 ms to its targets: an ImageReader gets it as a
// YUV_420_888 image, a MediaRecorder's input surface hands it to the recording, which
// devices.StandInVideoRecorder writes to the recorder's output file between start() and stop().
package devices;

import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.media.CamcorderProfile;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.VideoView;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;

public final class StandInCamera2 {
    private StandInCamera2() {
    }

    /** The phone's 720p recording profile (of the back camera 0, which CamcorderProfile.get reads). */
    public static void installRecordingProfile() {
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P, ShadowCamcorderProfile.createProfile(
                0, CamcorderProfile.QUALITY_720P, 10, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                1_500_000, 30, 1280, 720, 0, 0, 0));
    }

    @Implements(SurfaceView.class)
    public static class Display extends ShadowSurfaceView {
        private final Holder holder = new Holder();

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }

        @Implementation
        @Override
        protected void onAttachedToWindow() {
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
        }

        static final class Holder extends FakeSurfaceHolder {
            private final Surface surface = new Surface(new SurfaceTexture(0));

            @Override
            public Surface getSurface() {
                return surface;
            }
        }
    }

    /**
     * A VideoView is a SurfaceView (its surface comes as above) that keeps nothing of what it is given
     * and plays nothing, as Robolectric's own ShadowVideoView.
     */
    @Implements(VideoView.class)
    public static class Player extends Display {
        @Implementation
        protected void setVideoURI(Uri uri) {
        }

        @Implementation
        protected void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        }

        @Implementation
        protected void start() {
        }
    }

    /** A capture session asked for without a handler calls back on the caller's looper, as the phone's camera does. */
    @Implements(className = "android.hardware.camera2.impl.CameraDeviceImpl")
    public static class Device extends ShadowCameraDeviceImpl {
        @Implementation
        @Override
        protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback, Handler handler)
                throws CameraAccessException {
            super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
        }
    }

    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl")
    public static class Session extends ShadowCameraCaptureSessionImpl {
        /** Bumped by each new repeating request and by stop/abort/close: a frame loop runs while its number holds. */
        private final AtomicInteger repeating = new AtomicInteger();

        @Implementation
        @Override
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler)
                throws CameraAccessException {
            int id = super.setRepeatingRequest(request, callback, handler);
            int run = repeating.incrementAndGet();
            Handler on = handler != null ? handler : new Handler(Looper.getMainLooper());
            on.post(new Runnable() {
                @Override
                public void run() {
                    if (repeating.get() != run) return;
                    send(request);
                    on.postDelayed(this, 100);
                }
            });
            return id;
        }

        @Implementation
        protected void stopRepeating() {
            repeating.incrementAndGet();
        }

        @Implementation
        protected void abortCaptures() {
            repeating.incrementAndGet();
        }

        @Implementation
        @Override
        protected void close() {
            repeating.incrementAndGet();
            super.close();
        }

        private static void send(CaptureRequest request) {
            StandInCamera.Frame frame = StandInCamera.currentFrame();
            if (frame == null) return;
            for (Surface target : request.getTargets()) {
                StandInVideoRecorder recording = Recorder.RECORDINGS.get(target);
                if (recording != null) {
                    recording.write(frame);
                } else if (target.getClass().getName().startsWith(ShadowImageReader.class.getName())) {
                    Canvas canvas = target.lockCanvas(null);
                    target.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    @Implements(ImageReader.class)
    public static class Reader extends ShadowImageReader {
        @Implementation
        protected Image acquireNextImage() {
            StandInCamera.Frame frame = StandInCamera.currentFrame();
            return frame == null ? null : image(frame);
        }

        @Implementation
        protected Image acquireLatestImage() {
            return acquireNextImage();
        }

        private static Image image(StandInCamera.Frame frame) {
            Image.Plane[] planes = {plane(frame.y, frame.width), plane(frame.u, frame.width / 2), plane(frame.v, frame.width / 2)};
            long time = System.nanoTime();
            return new Image() {
                @Override public int getFormat() { return ImageFormat.YUV_420_888; }
                @Override public int getWidth() { return frame.width; }
                @Override public int getHeight() { return frame.height; }
                @Override public long getTimestamp() { return time; }
                @Override public int getTransform() { return 0; }
                @Override public int getScalingMode() { return 0; }
                @Override public Plane[] getPlanes() { return planes; }
                @Override public void close() { }
            };
        }

        private static Image.Plane plane(byte[] data, int rowStride) {
            ByteBuffer buffer = ByteBuffer.wrap(data.clone());
            return new Image.Plane() {
                @Override public int getRowStride() { return rowStride; }
                @Override public int getPixelStride() { return 1; }
                @Override public ByteBuffer getBuffer() { return buffer; }
            };
        }
    }

    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        static final Map<Surface, StandInVideoRecorder> RECORDINGS = new ConcurrentHashMap<>();

        @Implementation
        @Override
        protected void start() {
            super.start();
            RECORDINGS.put(getSurface(), new StandInVideoRecorder(new File(getOutputPath()), getVideoFrameRate()));
        }

        @Implementation
        @Override
        protected void stop() {
            StandInVideoRecorder recording = RECORDINGS.remove(getSurface());
            super.stop();
            if (recording != null) recording.close();
        }
    }
}
