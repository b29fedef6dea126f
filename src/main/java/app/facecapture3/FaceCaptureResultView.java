/*
 * Moxy view contract for the capture result screen, which shows the captured face bitmap and the
 * detected face parameters.
 */
package app.facecapture3;

import android.graphics.Bitmap;

import com.galroro.sdk.facecapture.detector.FaceParams;

import app.di2.CaptureView;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/*
 * Интерфейс взаимодействия с представлением Presenter'а фото профиля
 */
public interface FaceCaptureResultView extends CaptureView {
    /**
     * Under AddToEndSingleStrategy, a view that attaches later receives only the most recent image
     * and the most recent params.
     */
    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void showFaceImage(Bitmap bitmap);

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void showFaceParams(FaceParams params);
}
