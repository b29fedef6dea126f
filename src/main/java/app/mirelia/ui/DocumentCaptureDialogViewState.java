/*
 * Moxy view state for DocumentCaptureDialogView: every view call is wrapped in a ViewCommand,
 * handed to the command queue, forwarded to each attached view, then reported back to the queue.
 * The strategy of each command decides what the queue keeps for replay when a view attaches later,
 * so a presenter can call these methods while no view is present. The nested command classes hold
 * the call's arguments and call the same view method again in apply.
 */
package app.mirelia.ui;

import app.strategy.ProgressStrategy;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class DocumentCaptureDialogViewState extends MvpViewState<DocumentCaptureDialogView> implements DocumentCaptureDialogView {
    @Override
    public void navigateToNfcReading() {
        NavigateToNfcReadingCommand command = new NavigateToNfcReadingCommand();
        // beforeApply must run first, even with no view attached, so the strategy can record or
        // drop the command before anything is shown.
        viewCommands.beforeApply(command);

        // With no attached view the method stops here, so afterApply is skipped and a
        // OneExecutionStateStrategy command stays queued until a view attaches.
        if (hasNotView()) {
            return;
        }

        // Attached views get the call directly; the queued command is only used for views that
        // attach later.
        for (DocumentCaptureDialogView View : views) {
            View.navigateToNfcReading();
        }

        // afterApply lets the strategy drop one-shot commands that have now run, so they are not
        // replayed on the next attach.
        viewCommands.afterApply(command);
    }

    @Override
    public void showInformation(int title, int message, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss) {
        ShowInformationCommand command = new ShowInformationCommand(title, message, onDismiss);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentCaptureDialogView View : views) {
            View.showInformation(title, message, onDismiss);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentCaptureDialogView View : views) {
            View.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showCancelConfirmation() {
        ShowCancelConfirmationCommand command = new ShowCancelConfirmationCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentCaptureDialogView View : views) {
            View.showCancelConfirmation();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentCaptureDialogView View : views) {
            View.showProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateBack() {
        NavigateBackCommand command = new NavigateBackCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentCaptureDialogView View : views) {
            View.navigateBack();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setActionEnabled(boolean enabled) {
        // setActionEnabled is recorded under the tag "showToolbar" with AddToEndSingleStrategy, so
        // a view attaching later gets only the latest enabled flag.
        ShowToolbarCommand command = new ShowToolbarCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentCaptureDialogView View : views) {
            View.setActionEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgressMessage(int text) {
        // The int text is stored as SetProgressCommand.progress and passed back unchanged on
        // replay.
        SetProgressCommand command = new SetProgressCommand(text);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentCaptureDialogView View : views) {
            View.showProgressMessage(text);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showBackAction() {
        // showBackAction is queued as a one-shot HideAlertCommand tagged "hideCurrentAlert"; its
        // apply still calls showBackAction.
        HideAlertCommand command = new HideAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentCaptureDialogView View : views) {
            View.showBackAction();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Replays showInformation with the same two ints and dismiss callback; the callback object is
     * held by reference until the command runs.
     */
    public class ShowInformationCommand extends ViewCommand<DocumentCaptureDialogView> {

        public final int title;
        public final int message;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss;

        public ShowInformationCommand(int title, int message, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.onDismiss = onDismiss;
        }

        @Override
        public void apply(DocumentCaptureDialogView mvpView) {
            mvpView.showInformation(title, message, onDismiss);
        }
    }

    /**
     * One-shot navigation to NFC reading, with no arguments to carry.
     */
    public class NavigateToNfcReadingCommand extends ViewCommand<DocumentCaptureDialogView> {

        public NavigateToNfcReadingCommand() {
            super("navigateToNfcReading", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentCaptureDialogView mvpView) {
            mvpView.navigateToNfcReading();
        }
    }

    /**
     * Carries the enabled flag in a field named visible; apply forwards it to setActionEnabled.
     */
    public class ShowToolbarCommand extends ViewCommand<DocumentCaptureDialogView> {

        public final boolean visible;

        public ShowToolbarCommand(boolean visible) {
            super("showToolbar", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(DocumentCaptureDialogView mvpView) {
            mvpView.setActionEnabled(visible);
        }
    }

    public class ShowCancelConfirmationCommand extends ViewCommand<DocumentCaptureDialogView> {

        public ShowCancelConfirmationCommand() {
            // Under SkipStrategy the queue keeps nothing, so a cancel confirmation requested while
            // no view is attached is lost rather than replayed.
            super("showCancelConfirmation", SkipStrategy.class);
        }

        @Override
        public void apply(DocumentCaptureDialogView mvpView) {
            mvpView.showCancelConfirmation();
        }
    }

    public class ShowProgressCommand extends ViewCommand<DocumentCaptureDialogView> {

        public ShowProgressCommand() {
            // ShowProgressCommand, SetProgressCommand and HideProgressCommand all use the tag
            // "progress" and ProgressStrategy, so that strategy sees the three as one group when
            // deciding what stays queued.
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(DocumentCaptureDialogView mvpView) {
            mvpView.showProgress();
        }
    }

    public class HideAlertCommand extends ViewCommand<DocumentCaptureDialogView> {

        public HideAlertCommand() {
            super("hideCurrentAlert", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentCaptureDialogView mvpView) {
            mvpView.showBackAction();
        }
    }

    public class SetProgressCommand extends ViewCommand<DocumentCaptureDialogView> {

        public final int progress;

        public SetProgressCommand(int progress) {
            super("progress", ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(DocumentCaptureDialogView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    /**
     * Hiding progress shares the "progress" tag, so it goes through the same ProgressStrategy
     * handling as showing it.
     */
    public class HideProgressCommand extends ViewCommand<DocumentCaptureDialogView> {

        public HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(DocumentCaptureDialogView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * One-shot back navigation: queued if no view is attached, applied once, then dropped.
     */
    public class NavigateBackCommand extends ViewCommand<DocumentCaptureDialogView> {

        public NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentCaptureDialogView mvpView) {
            mvpView.navigateBack();
        }
    }
}
