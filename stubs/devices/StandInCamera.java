// Stand-in for the phone's camera, which Robolectric lacks: it delivers frames made from an image file
// given to it (setFrameSource, or the system property "standin.camera.frame"), as YUV_420_888, to the
// CameraX stand-in's ImageAnalysis. A text file beside the image (same name, ".txt") holds the text
// the text-recognition stand-in answers for that frame.
package devices;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import javax.imageio.ImageIO;

public final class StandInCamera {
    private static volatile File frameSource;
    private static volatile int rotationDegrees;
    private static Frame cached;
    private static File cachedFile;
    private static long cachedModified;

    private StandInCamera() {
    }

    public static void setFrameSource(File image) {
        frameSource = image;
    }

    /**
     * How far the frames are turned from upright, as CameraX reports it (ImageInfo.getRotationDegrees):
     * 0 unless the run sets it (a phone held upright gives 90 for its back camera).
     */
    public static void setRotationDegrees(int degrees) {
        rotationDegrees = degrees;
    }

    public static int rotationDegrees() {
        return rotationDegrees;
    }

    public static File frameSource() {
        File f = frameSource;
        if (f == null) {
            String p = System.getProperty("standin.camera.frame");
            if (p != null && !p.isEmpty()) f = new File(p);
        }
        return f != null && f.isFile() ? f : null;
    }

    /** The text given beside the current frame's image, or null when there is none. */
    public static String textBesideFrame() {
        File f = frameSource();
        if (f == null) return null;
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        File text = new File(f.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + ".txt");
        try {
            return text.isFile() ? new String(Files.readAllBytes(text.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** The current frame, or null when no image was given. */
    public static synchronized Frame currentFrame() {
        File f = frameSource();
        if (f == null) return null;
        if (cached == null || !f.equals(cachedFile) || f.lastModified() != cachedModified) {
            try {
                BufferedImage image = ImageIO.read(f);
                if (image == null) return null;
                cached = Frame.fromImage(image);
                cachedFile = f;
                cachedModified = f.lastModified();
            } catch (IOException e) {
                return null;
            }
        }
        return cached;
    }

    /** One frame in YUV 4:2:0 planes (U and V at half size, one byte a sample) and as grey. */
    public static final class Frame {
        public final int width;
        public final int height;
        public final byte[] y;
        public final byte[] u;
        public final byte[] v;

        Frame(int width, int height, byte[] y, byte[] u, byte[] v) {
            this.width = width;
            this.height = height;
            this.y = y;
            this.u = u;
            this.v = v;
        }

        static Frame fromImage(BufferedImage image) {
            int w = image.getWidth() & ~1;
            int h = image.getHeight() & ~1;
            byte[] y = new byte[w * h];
            byte[] u = new byte[(w / 2) * (h / 2)];
            byte[] v = new byte[(w / 2) * (h / 2)];
            for (int j = 0; j < h; j++) {
                for (int i = 0; i < w; i++) {
                    int rgb = image.getRGB(i, j);
                    int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
                    y[j * w + i] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                    if ((i & 1) == 0 && (j & 1) == 0) {
                        int k = (j / 2) * (w / 2) + i / 2;
                        u[k] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                        v[k] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    }
                }
            }
            return new Frame(w, h, y, u, v);
        }

        private static int clamp(int x) {
            return x < 0 ? 0 : Math.min(255, x);
        }
    }
}
