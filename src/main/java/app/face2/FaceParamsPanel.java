/*
 * Binds six text fields of a face parameters panel and refreshes them from FaceParams values on
 * each update. The constructor looks the views up once and makes the panel visible.
 * updateFaceParams writes the constant labels only on its first call, then rewrites the three live
 * values on every call.
 */
package app.face2;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.galroro.sdk.facecapture.detector.FaceParams;

import app.facecapture.FaceViewIds;

import java.util.Locale;

@SuppressLint("SetTextI18n")
public class FaceParamsPanel {

    public final TextView scoreText;
    public final TextView distanceText;
    public final TextView yawText;
    public final TextView yawMaxText;
    public final TextView rollText;
    public final TextView rollMaxText;
    // The fixed labels are written only on the first update
    public boolean firstFrame = true;

    public FaceParamsPanel(View view) {
        scoreText = view.findViewById(FaceViewIds.scoreValue);
        distanceText = view.findViewById(FaceViewIds.distanceValue);
        yawText = view.findViewById(FaceViewIds.yawValue);
        yawMaxText = view.findViewById(FaceViewIds.yawMaxValue);
        rollText = view.findViewById(FaceViewIds.rollValue);
        rollMaxText = view.findViewById(FaceViewIds.rollMaxValue);
        // The panel container must exist in the given view, otherwise setVisibility is called on
        // null.
        View title = view.findViewById(FaceViewIds.paramsPanel);
        title.setVisibility(View.VISIBLE);
    }

    public void updateFaceParams(FaceParams faceParams) {
        if (firstFrame) {
            distanceText.setText("N/A");
            // Locale.US keeps a dot as the decimal separator, so 15f is written as "max 15.00".
            yawMaxText.setText(String.format(Locale.US, "max %.2f", 15f));
            rollMaxText.setText(String.format(Locale.US, "max %.2f", 20f));
            firstFrame = false;
        }
        // The score field shows getMinFaceSize rounded to two decimals; for example, 0.456 becomes
        // "0.46".
        scoreText.setText(String.format(Locale.US, "%.2f", faceParams.getMinFaceSize()));
        yawText.setText(String.format(Locale.US,"yaw %.2f", faceParams.getThreshold()));
        rollText.setText(String.format(Locale.US,"roll %.2f", faceParams.getRotation()));
    }
}
