// Stand-in for the phone's video encoder (what android.media.MediaRecorder writes), which Robolectric lacks:
// a recording writes each frame it gets (a devices.StandInCamera frame) to its output file as an
// uncompressed YUV4MPEG2 video (4:2:0, the frame rate asked of the recorder), whatever the file's name.
// The tests' MediaRecorder shadow (devices.StandInCamera2) opens it on start() and closes it on stop().
package devices;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public final class StandInVideoRecorder implements AutoCloseable {
    private final OutputStream out;
    private final int fps;
    private boolean headerWritten;
    private boolean closed;

    public StandInVideoRecorder(File file, int fps) {
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        this.fps = fps > 0 ? fps : 30;
    }

    /** Appends the frame; a frame that comes after close() is dropped, as an encoder that has stopped drops it. */
    public synchronized void write(StandInCamera.Frame frame) {
        if (closed) return;
        try {
            if (!headerWritten) {
                out.write(("YUV4MPEG2 W" + frame.width + " H" + frame.height + " F" + fps + ":1 Ip A1:1 C420jpeg\n").getBytes(StandardCharsets.US_ASCII));
                headerWritten = true;
            }
            out.write("FRAME\n".getBytes(StandardCharsets.US_ASCII));
            out.write(frame.y);
            out.write(frame.u);
            out.write(frame.v);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public synchronized void close() {
        closed = true;
        try {
            out.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
