/*
 * Declares the capture screen's view contract for a presenter. The preview display is kept and
 * replayed to reattached views, while the camera, capturing, retry, result, error and intent calls
 * each reach a view once and are not replayed.
 */
package app.face2;

import android.content.Intent;

import app.screenrecord.CameraConfig;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface CaptureView {
    /**
     * This is the only method without its own annotation, so it falls back to the interface's
     * AddToEndSingleStrategy.
     */
    void showPreview();
    @StateStrategyType(OneExecutionStateStrategy.class)
    void showCamera();
    @StateStrategyType(OneExecutionStateStrategy.class)
    void showCapturing();
    @StateStrategyType(OneExecutionStateStrategy.class)
    void hideCapturing();
    @StateStrategyType(OneExecutionStateStrategy.class)
    void showRetry();
    @StateStrategyType(OneExecutionStateStrategy.class)
    void showResult();
    @StateStrategyType(OneExecutionStateStrategy.class)
    void showCaptureResult(CameraConfig resource);
    @StateStrategyType(OneExecutionStateStrategy.class)
    void hideResult();
    @StateStrategyType(OneExecutionStateStrategy.class)
    void showError();
    @StateStrategyType(OneExecutionStateStrategy.class)
    void startIntent(Intent intent);
}
