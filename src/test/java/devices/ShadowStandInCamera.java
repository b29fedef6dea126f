// (In the test sources: it extends Robolectric's ShadowCamera.) Stand-in for the phone's camera as the older android.hardware.Camera API shows it (the QR scanner of
// zxing-android-embedded reads its preview frames there): a Robolectric shadow (registered in
// src/test/resources/robolectric.properties) over Robolectric's own ShadowCamera that answers each one-shot
// preview request with devices.StandInCamera's current frame as NV21, its grey plane centred in the preview
// size and the rest white. No frame is given while no image is set.
package devices;

import android.hardware.Camera;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowStandInCamera extends ShadowCamera {
    @RealObject private Camera camera;

    @Implementation
    @Override
    protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
        super.setOneShotPreviewCallback(callback);
        StandInCamera.Frame frame = StandInCamera.currentFrame();
        if (frame == null || callback == null) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        byte[] nv21 = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(nv21, 0, w * h, (byte) 235);
        java.util.Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
        int dx = (w - frame.width) / 2, dy = (h - frame.height) / 2;
        for (int j = 0; j < frame.height; j++) {
            for (int i = 0; i < frame.width; i++) {
                int x = i + dx, y = j + dy;
                if (x >= 0 && y >= 0 && x < w && y < h) nv21[y * w + x] = frame.y[j * frame.width + i];
            }
        }
        callback.onPreviewFrame(nv21, camera);
    }
}
