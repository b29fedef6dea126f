/*
 * Forwards closeScreen and showAnalytics calls to every attached FullView while recording each
 * call as a ViewCommand in viewCommands. Both methods follow the same order: record with
 * beforeApply, return early when no view is attached, call each view, then call afterApply. Both
 * commands use OneExecutionStateStrategy, so a call made while no view is attached waits for the
 * next view to attach and is dropped after that single delivery.
 */
package app.ui.views;

import com.galroro.sdk.baseui.analytics.AnalyticsContext;
import com.peldavo.app.ui.applock.ProgressErrorViewState;

import app.facecapture.FaceCaptureModule;

import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records each view call as a command, so a view that attaches later still receives it; each
 * command's strategy decides how long it stays queued. The CaptureView commands are
 * ProgressErrorViewState's.
 */
public class LivenessViewState extends ProgressErrorViewState<FullView> implements FullView {

    @Override
    public void closeScreen() {
        CloseActivityCommand command = new CloseActivityCommand();
        viewCommands.beforeApply(command);

        // Returning here skips afterApply, which leaves the command queued so its apply replays it
        // once a view attaches.
        if (hasNotView()) return;
        for (final FullView viewObject : views) {
            viewObject.closeScreen();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showAnalytics(FaceCaptureModule captureParams, AnalyticsContext analyticsContext) {
        OpenFaceCaptureCommand command = new OpenFaceCaptureCommand(captureParams, analyticsContext);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;
        for (final FullView viewObject : views) {
            viewObject.showAnalytics(captureParams, analyticsContext);
        }

        viewCommands.afterApply(command);

    }

    /**
     * Keeps both arguments so that a later replay passes the same objects the presenter gave.
     */
    public class OpenFaceCaptureCommand extends ViewCommand<FullView> {

        public final FaceCaptureModule captureParams;
        public final AnalyticsContext analyticsContext;

        OpenFaceCaptureCommand(FaceCaptureModule captureParams, AnalyticsContext analyticsContext) {
            super("openFaceCapture", OneExecutionStateStrategy.class);
            this.captureParams = captureParams;
            this.analyticsContext = analyticsContext;
        }

        @Override
        public void apply(FullView fragment) {
            fragment.showAnalytics(captureParams, analyticsContext);
        }
    }

    public class CloseActivityCommand extends ViewCommand<FullView> {

        CloseActivityCommand() {
            super("closeActivity", OneExecutionStateStrategy.class);
        }

        /**
         * Replays closeScreen on a view that attaches after the call was made.
         */
        @Override
        public void apply(FullView fragment) {
            fragment.closeScreen();
        }
    }
}
