/*
 * Declares the recording screen's view contract on top of PreviewView2 and adds five callbacks:
 * recorded video, record start, face-tracker setup, chrono stop and overlay setup. Each is
 * one-shot, so a call that has been delivered is not repeated when a view reattaches.
 */
package app.face2;

import app.camera.ui.PreviewView2;
import app.face.FrameAnalyzer;

import java.io.File;

import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public interface RecordView extends PreviewView2 {
    @StateStrategyType(OneExecutionStateStrategy.class)
    void onVideoRecorded(File videoFile);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onRecordStarted();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void initFaceTracker(FrameAnalyzer tracker);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void stopRecordingChrono();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void setupCameraGraphicsOverlay();
}
