/*
 * Moxy view contract for the face capture flow. On top of the router and choice-result views it
 * extends, it adds closing the screen, launching capture with an analytics context, and delivering
 * the capture result.
 */
package app.facecapture3;

import android.graphics.Bitmap;

import com.galroro.sdk.baseui.analytics.AnalyticsContext;
import com.galroro.sdk.facecapture.detector.FaceParams;

import app.facecapture.FaceCaptureModule;

import app.mvp.router.RouterView;

import app.belriza.ChoiceResultView;

import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/*
 * Интерфейс взаимодействия с представлением Presenter'а фото профиля
 */
public interface FaceCaptureView extends RouterView, ChoiceResultView {

    /**
     * OneExecutionStateStrategy runs each command once on the views attached at that moment and
     * never replays it, so a recreated view will not close again or restart capture.
     */
    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void close();

    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void showWithContext(FaceCaptureModule capture, AnalyticsContext context, boolean autoStart);

    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void showFaceCaptureResult(Bitmap profilePhoto, FaceParams params);
}
