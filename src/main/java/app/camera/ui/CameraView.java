/*
 * Declares the commands a camera-capture presenter sends to its Moxy view. Methods without their
 * own annotation take the interface-level AddToEndSingleStrategy, so only the latest call per
 * method is kept and replayed to a view that reattaches.
 */
package app.camera.ui;

import android.util.Size;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;

import kotlin.jvm.functions.Function0;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

import app.fragment.InformationView;

import kotlin.Unit;

import app.strategy.ProgressStrategy;

@StateStrategyType(value = AddToEndSingleStrategy.class)
public interface CameraView extends InformationView {

    /**
     * Shares tag "progress" with showCountdownState, so ProgressStrategy handles both as one group.
     */
    @StateStrategyType(value = ProgressStrategy.class, tag = "progress")
    void hideCountdownState();

    @StateStrategyType(value = ProgressStrategy.class, tag = "progress")
    void showCountdownState();

    /**
     * Unannotated, so it uses the interface default: a second call replaces the first in the
     * queue, and a newly attached view receives only the latest selector, analyzer and resolution.
     */
    void showCameraPreview(CameraSelector preview, ImageAnalysis.Analyzer provider, Size resolution);

    void hidePreview();

    // States.

    @StateStrategyType(OneExecutionStateStrategy.class)
    void finishCapture();

    /**
     * showErrorRes and showError have distinct method-name tags, so a queued message of one kind
     * does not replace a queued message of the other.
     */
    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void showErrorRes(int errorRes);

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void showError(String error);

    /**
     * The action callback is held in the queued command and replayed with it, so a reattached view
     * can present the same confirmation again.
     */
    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void confirmAction(int messageRes, Function0<Unit> action);
}
