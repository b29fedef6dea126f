// Stand-in for the app's native "rectification" library (librectification.so, Android-only) behind
// com.peldavo.utils.RectificationUtils' native luminosity and focus calls, which can't load on the
// JVM: a Robolectric shadow (registered in src/test/resources/robolectric.properties) that does the
// same measures on the frame's Y (grey) plane: luminosity = mean brightness 0-255, focus = variance
// of the 4-neighbour Laplacian (higher is sharper).
package devices;

import com.peldavo.utils.RectificationUtils;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(RectificationUtils.class)
public class ShadowRectificationUtils {

    @Implementation
    protected static double nGetLuminosityScore(byte[] data, int width, int height) {
        int n = Math.min(data.length, width * height);
        if (n <= 0) return 0;
        long sum = 0;
        for (int i = 0; i < n; i++) sum += data[i] & 0xff;
        return (double) sum / n;
    }

    @Implementation
    protected static float nGetFocusScoreForBuffer(ByteBuffer data, int width, int height) {
        ByteBuffer b = data.duplicate();
        b.rewind();
        byte[] bytes = new byte[b.remaining()];
        b.get(bytes);
        return laplacianVariance(bytes, width, 0, 0, width, height);
    }

    @Implementation
    protected static float nGetFocusScoreForRect(byte[] data, int width, int height, int x, int y, int rectWidth, int rectHeight) {
        int x0 = Math.max(0, x), y0 = Math.max(0, y);
        return laplacianVariance(data, width, x0, y0, Math.min(width, x + rectWidth) - x0, Math.min(height, y + rectHeight) - y0);
    }

    /** Variance of the Laplacian over the rectangle's inner pixels of a grey image [stride] wide. */
    private static float laplacianVariance(byte[] d, int stride, int x0, int y0, int w, int h) {
        double sum = 0, sumSq = 0;
        long n = 0;
        for (int y = y0 + 1; y < y0 + h - 1; y++) {
            for (int x = x0 + 1; x < x0 + w - 1; x++) {
                int c = y * stride + x;
                if (c + stride >= d.length) continue;
                int lap = (d[c - 1] & 0xff) + (d[c + 1] & 0xff) + (d[c - stride] & 0xff) + (d[c + stride] & 0xff) - 4 * (d[c] & 0xff);
                sum += lap;
                sumSq += (double) lap * lap;
                n++;
            }
        }
        if (n == 0) return 0f;
        double mean = sum / n;
        return (float) (sumSq / n - mean * mean);
    }
}
