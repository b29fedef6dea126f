// Stand-in for the phone's media recorder (MediaRecorder's native encoder, which Robolectric lacks:
// its own shadow writes nothing): a Robolectric shadow over Robolectric's ShadowMediaRecorder
// (registered in src/test/resources/robolectric.properties). While it records and a screen
// projection runs (devices.StandInScreenCapture), it writes the screen's frames to the output file
// at the video frame rate, one image file's bytes after another (the frames as they are, not an
// encoded MP4), and tells the info listener on the main looper when the max duration or max file
// size is reached, as the recorder does.
package devices;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaRecorder;

@Implements(MediaRecorder.class)
public class ShadowStandInMediaRecorder extends ShadowMediaRecorder {
    @RealObject private MediaRecorder recorder;
    private volatile Thread writer;

    @Override @Implementation
    protected void start() {
        super.start();
        List<File> frames = StandInScreenCapture.projectedFrames();
        if (frames.isEmpty() || getOutputPath() == null) return;
        Thread t = new Thread(() -> write(frames), "StandInMediaRecorder");
        t.setDaemon(true);
        writer = t;
        t.start();
    }

    private void write(List<File> frames) {
        long interval = 1000L / Math.max(1, getVideoFrameRate());
        long started = System.currentTimeMillis();
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            for (int i = 0; writer == Thread.currentThread(); i++) {
                if (getMaxDuration() > 0 && System.currentTimeMillis() - started >= getMaxDuration()) {
                    info(MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED);
                    return;
                }
                byte[] frame = Files.readAllBytes(frames.get(i % frames.size()).toPath());
                if (getMaxFileSize() > 0 && new File(getOutputPath()).length() + frame.length > getMaxFileSize()) {
                    info(MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED);
                    return;
                }
                out.write(frame);
                out.flush();
                Thread.sleep(interval);
            }
        } catch (IOException e) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getErrorListener() != null) getErrorListener().onError(recorder, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
            });
        } catch (InterruptedException e) {
            // stopped
        }
    }

    private void info(int what) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getInfoListener() != null) getInfoListener().onInfo(recorder, what, 0);
        });
    }

    @Override @Implementation
    protected void stop() {
        writer = null;
        super.stop();
    }

    @Override @Implementation
    protected void release() {
        writer = null;
        super.release();
    }
}
