/*
 * Lists the selfie-screen operations a presenter drives, on top of those inherited from CameraView
 * and CaptureView. The interface-level AddToEndSingleStrategy applies to each method here that
 * lacks its own annotation.
 */
package app.face2;

import app.camera.ui.CameraView;
import app.face.FrameAnalyzer;
import app.strategy.ProgressStrategy;
import ui.feedback.FeedbackHandler;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface SelfieView extends CameraView, CaptureView {

    void setupCameraGraphicsOverlay();

    void initFaceTracker(FrameAnalyzer tracker);

    void initLightSensor();

    /**
     * Both face graphic methods share the tag face_graphic under ProgressStrategy, so they are
     * handled as one pair apart from the other commands.
     */
    @StateStrategyType(tag = "face_graphic", value = ProgressStrategy.class)
    void showFaceGraphic();

    @StateStrategyType(tag = "face_graphic", value = ProgressStrategy.class)
    void hideFaceGraphic();

    void showBack(boolean isFaceValid);

    void openPostFeedback(FeedbackHandler feedbackData, int tutorialScreen);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showSkipSelfieDialog();

    void changeSkipButtonText();

    void unbindScreenCaptureManager();

    void bindScreenCaptureManager();

}
