/*
 * Moxy view state for CombinedCaptureView that passes four view calls on to every attached view
 * and queues each one as a command. Each overridden method builds its command, hands it to
 * viewCommands.beforeApply, returns if no view is attached, and otherwise calls the same method on
 * each view before afterApply. Under OneExecutionStateStrategy a command queued with no view
 * attached is applied once to the next view that attaches, then dropped.
 */
package app.capture.ui;

import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class BackupRestoreProgressViewState2 extends app.alert.AlertViewState<CombinedCaptureView> implements CombinedCaptureView {

    @Override
    public void openRestoreProgress() {
        NavigateToRestoreProgressCommand navigateToRestoreProgressCommand = new NavigateToRestoreProgressCommand();
        // Queuing comes before the view check, so a call made while no view is attached is kept
        // for later.
        viewCommands.beforeApply(navigateToRestoreProgressCommand);

        // With no view attached the command stays queued and afterApply is skipped.
        if (hasNotView()) {
            return;
        }

        for (CombinedCaptureView view : views) {
            view.openRestoreProgress();
        }

        // afterApply lets the one-execution strategy drop the command once views have it, so a
        // view that attaches later does not get it again.
        viewCommands.afterApply(navigateToRestoreProgressCommand);
    }

    /**
     * Replays openRestoreProgress to a view attached later; the tag string only identifies the
     * command and need not match the method called.
     */
    public class NavigateToRestoreProgressCommand extends ViewCommand<CombinedCaptureView> {
        NavigateToRestoreProgressCommand() {
            super("navigateToRestoreProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedCaptureView view) {
            view.openRestoreProgress();
        }
    }

    @Override
    public void showLoading() {
        // Same queue, check and deliver order as openRestoreProgress, carried by the
        // navigateToFaceCapture command.
        NavigateToFaceCaptureCommand navigateToFaceCaptureCommand = new NavigateToFaceCaptureCommand();
        viewCommands.beforeApply(navigateToFaceCaptureCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedCaptureView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(navigateToFaceCaptureCommand);
    }

    public class NavigateToFaceCaptureCommand extends ViewCommand<CombinedCaptureView> {
        NavigateToFaceCaptureCommand() {
            super("navigateToFaceCapture", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedCaptureView view) {
            view.showLoading();
        }
    }

    @Override
    public void showSuccess() {
        // Queued under the navigateToCredentialsInput tag, though it delivers showSuccess.
        NavigateToCredentialsInputCommand navigateToCredentialsInputCommand = new NavigateToCredentialsInputCommand();
        viewCommands.beforeApply(navigateToCredentialsInputCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedCaptureView view : views) {
            view.showSuccess();
        }

        viewCommands.afterApply(navigateToCredentialsInputCommand);
    }

    public class NavigateToCredentialsInputCommand extends ViewCommand<CombinedCaptureView> {
        NavigateToCredentialsInputCommand() {
            super("navigateToCredentialsInput", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedCaptureView view) {
            view.showSuccess();
        }
    }

    @Override
    public void showCredentialsAfterDedup() {
        // Queued under the navigateToPasswordInput tag and delivers showCredentialsAfterDedup.
        NavigateToPasswordInputCommand navigateToPasswordInputCommand = new NavigateToPasswordInputCommand();
        viewCommands.beforeApply(navigateToPasswordInputCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedCaptureView view : views) {
            view.showCredentialsAfterDedup();
        }

        viewCommands.afterApply(navigateToPasswordInputCommand);
    }

    public class NavigateToPasswordInputCommand extends ViewCommand<CombinedCaptureView> {
        NavigateToPasswordInputCommand() {
            super("navigateToPasswordInput", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedCaptureView view) {
            // Runs when the queued command is applied to a newly attached view.
            view.showCredentialsAfterDedup();
        }
    }
}
