/*
 * Declares the commands a photo-preview presenter sends to its Moxy view, with
 * AddToEndSingleStrategy as the default. Countdown visibility and preview visibility are each
 * grouped under their own tag for ProgressStrategy. Messages, errors and retake requests keep only
 * their latest call per method. The save and ready signals are never queued.
 */
package app.camera.ui;

import camera.capture.CameraRecorder;

import kotlin.jvm.functions.Function0;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;
import moxy.viewstate.strategy.StateStrategyType;

import app.fragment.InformationView;

import kotlin.Unit;

import app.strategy.ProgressStrategy;

@StateStrategyType(value = AddToEndSingleStrategy.class)
public interface PreviewView2 extends InformationView {

    /**
     * Shares tag "progress" with showCountdownState; showPreview and hidePreview form a separate group
     * under tag "preview".
     */
    @StateStrategyType(value = ProgressStrategy.class, tag = "progress")
    void hideCountdownState();

    @StateStrategyType(value = ProgressStrategy.class, tag = "progress")
    void showCountdownState();

    /**
     * Receives the CameraRecorder to render; the "preview" tag makes ProgressStrategy treat these
     * two calls separately from the countdown's "progress" group.
     */
    @StateStrategyType(value = ProgressStrategy.class, tag = "preview")
    void showPreview(CameraRecorder recorder);

    @StateStrategyType(value = ProgressStrategy.class, tag = "preview")
    void hidePreview();

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void showWarningRes(int warning);

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void showErrorRes(int error);

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void showError(String text);

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void showMessageRes(int message);

    /**
     * Queued like the messages, so a view that reattaches after the call still receives it.
     */
    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void retakePhoto();

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void confirmAction(int messageRes, Function0<Unit> action);

    /**
     * SkipStrategy keeps no record: if no view is attached when the presenter calls enableSave or
     * onPreviewReady, that signal is lost.
     */
    @StateStrategyType(value = SkipStrategy.class)
    void enableSave();

    @StateStrategyType(value = SkipStrategy.class)
    void onPreviewReady();
}
