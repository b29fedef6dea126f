/*
 * Moxy view state for CaptureView that turns each view call into a ViewCommand, records it, and
 * forwards it to every attached view. Recording happens before the attached-view check, so a view
 * attached later can have the command replayed. Each command's strategy decides whether it is
 * replayed. AddToEndSingleStrategy keeps only the newest command of its class in the queue.
 * OneExecutionStateStrategy delivers a command once and then drops it, so it is never replayed to
 * views that attach afterwards.
 */
package app.capture.ui;

import com.galroro.sdk.facecapture.api.FaceStatus;

import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * The views and viewCommands fields used below come from AlertViewState.
 */
public class BackupRestoreProgressViewState extends app.alert.AlertViewState<CaptureView> implements CaptureView {

    @Override
    public void showCapturing() {
        SetVerifyingMessageCommand command = new SetVerifyingMessageCommand();
        // The command is queued before the view check, so it survives even when no view is
        // attached yet.
        viewCommands.beforeApply(command);

        // On an early return, afterApply is skipped and the command stays queued for the next view
        // that attaches.
        if (hasNotView()) {
            return;
        }

        for (CaptureView captureView : views) {
            captureView.showCapturing();
        }

        // afterApply lets the command's strategy remove commands that must not be replayed, such
        // as the one-shot error and completion commands.
        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress(Float progress, Integer current, Integer total) {
        // The boxed arguments are stored as given, so a null value reaches the views unchanged.
        ShowProgressStatusCommand command = new ShowProgressStatusCommand(progress, current, total);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CaptureView captureView : views) {
            captureView.showProgress(progress, current, total);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showError(FaceStatus.FaceError faceError) {
        ShowFaceErrorCommand command = new ShowFaceErrorCommand(faceError);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CaptureView captureView : views) {
            captureView.showError(faceError);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showCaptureComplete() {
        // showCaptureComplete is recorded as the command tagged showExpiredSessionDialog, and that
        // command calls showCaptureComplete when replayed.
        ShowExpiredSessionCommand command = new ShowExpiredSessionCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CaptureView captureView : views) {
            captureView.showCaptureComplete();
        }

        viewCommands.afterApply(command);
    }

    public class SetVerifyingMessageCommand extends ViewCommand<CaptureView> {

        SetVerifyingMessageCommand() {
            // Repeated showCapturing calls leave only one such command in the queue.
            super("setVerifyingMessage", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CaptureView view) {
            view.showCapturing();
        }
    }

    public class ShowExpiredSessionCommand extends ViewCommand<CaptureView> {
        ShowExpiredSessionCommand() {
            // Completion is shown once and is not replayed to views that attach later.
            super("showExpiredSessionDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CaptureView captureView) {
            captureView.showCaptureComplete();
        }
    }

    public class ShowProgressStatusCommand extends ViewCommand<CaptureView> {

        public final Float progress;

        public final Integer current;

        public final Integer total;

        ShowProgressStatusCommand(Float progress, Integer current, Integer total) {
            // Only the latest progress command is kept, so a newly attached view sees the most
            // recent progress values.
            super("showProgressStatus", AddToEndSingleStrategy.class);
            this.progress = progress;
            this.current = current;
            this.total = total;
        }

        @Override
        public void apply(CaptureView view) {
            view.showProgress(progress, current, total);
        }
    }

    public class ShowFaceErrorCommand extends ViewCommand<CaptureView> {

        public final FaceStatus.FaceError error;

        ShowFaceErrorCommand(FaceStatus.FaceError error) {
            // Each error is delivered once and dropped afterwards.
            super("showFaceError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(CaptureView captureView) {
            captureView.showError(error);
        }
    }
}
