package app.ui.steps;

import android.graphics.Bitmap;

import com.peldavo.app.ui.applock.ProgressErrorViewState;

import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

/**
 * Moxy view state for ImageStepView: the CaptureView commands come from ProgressErrorViewState, the
 * image and the timer are its own. Each call is first recorded as a command, so views attaching
 * later get it according to the command's strategy. It is then forwarded to every view currently
 * attached. The CaptureView commands are ProgressErrorViewState's.
 */
public class AlertViewState extends ProgressErrorViewState<ImageStepView> implements ImageStepView {

    public class SetTimerCommand extends ViewCommand<ImageStepView> {

        public final int seconds;

        SetTimerCommand(int seconds) {
            // AddToEndSingleStrategy drops any earlier command of this class, so only the latest
            // seconds value is replayed to a newly attached view.
            super("setTimer", AddToEndSingleStrategy.class);
            this.seconds = seconds;
        }

        @Override
        public void apply(ImageStepView mvpView) {
            mvpView.setTimer(seconds);
        }
    }

    public class SetImageCommand extends ViewCommand<ImageStepView> {
        public final Bitmap bitmap;

        SetImageCommand(Bitmap bitmap) {
            // The same replacement rule applies here. The last bitmap stays referenced by the
            // queue after it has been shown.
            super("setImage", AddToEndSingleStrategy.class);
            this.bitmap = bitmap;
        }

        @Override
        public void apply(ImageStepView mvpView) {
            mvpView.showImage(bitmap);
        }
    }

    @Override
    public void showImage(Bitmap bitmap) {
        SetImageCommand command = new SetImageCommand(bitmap);
        // Recorded before the view check, so with no view attached the command waits in the queue
        // for the next attach.
        viewCommands.beforeApply(command);

        // An early return skips afterApply, leaving the queued command to be applied when a view
        // attaches.
        if (hasNotView()) return;

        for (ImageStepView vs : views) {
            vs.showImage(bitmap);
        }

        // Lets the strategy drop or keep the command now that the views have received it.
        viewCommands.afterApply(command);
    }

    @Override
    public void setTimer(int seconds) {
        // Going through SetTimerCommand means only the most recent seconds value survives for
        // views that attach later.
        SetTimerCommand command = new SetTimerCommand(seconds);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ImageStepView vs : views) {
            vs.setTimer(seconds);
        }

        viewCommands.afterApply(command);
    }
}
