/*
 * Records each RootView call as a Moxy command and forwards it to the views attached at that
 * moment. Every public method hands its command to viewCommands.beforeApply first, returns early
 * if hasNotView reports no view, calls the same method on each attached view, and only then calls
 * afterApply. The early return skips afterApply, which leaves the command queued for replay to the
 * next attached view. viewCommands, views and hasNotView are inherited through
 * ProgressErrorViewState. All commands here use OneExecutionStateStrategy except ProgressCommand,
 * which uses ProgressStrategy.
 */
package app.main;

import com.peldavo.core.analytics.ErrorMessage;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.strategy.ProgressStrategy;
import kotlin.Unit;

/**
 * Extends ProgressErrorViewState rather than MvpViewState directly and implements the alert,
 * error, progress and navigation calls of RootView.
 */
public class RootViewState extends com.peldavo.app.ui.applock.ProgressErrorViewState<RootView> implements RootView {
    /**
     * Offline alert: queued before the view check, so a call made while detached is replayed once
     * to the next view and then removed by afterApply.
     */
    @Override
    public void showAlertOnActionAppIsInOffline() {
        RootViewState.ShowOfflineAlertCommand command = new RootViewState.ShowOfflineAlertCommand();
        viewCommands.beforeApply(command);

        // With no view attached, returning here skips afterApply and keeps the command queued.
        if (hasNotView()) {
            return;
        }

        for (RootView view : views) {
            view.showAlertOnActionAppIsInOffline();
        }

        // Removes the delivered instance so it is not replayed to a later view.
        viewCommands.afterApply(command);
    }

    /**
     * Captures all nine arguments, including the three callbacks and the analytics message, so a
     * later replay shows the same error with the same handlers; those references stay alive while
     * the command is queued.
     */
    @Override
    public void showStringError(String title, String text, boolean cancelable, Boolean retryable, kotlin.jvm.functions.Function0<Unit> onRetry, Integer actionId, kotlin.jvm.functions.Function0<Unit> onCancel, kotlin.jvm.functions.Function0<Unit> onClose, ErrorMessage analyticsMessage) {
        RootViewState.ShowErrorMessageCommand command = new RootViewState.ShowErrorMessageCommand(title, text, cancelable, retryable, onRetry, actionId, onCancel, onClose, analyticsMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RootView view : views) {
            view.showStringError(title, text, cancelable, retryable, onRetry, actionId, onCancel, onClose, analyticsMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * showCancelDialog is wrapped in ShowDismissSelfieCommand, tagged "showDismissSelfieDialog";
     * its apply calls showCancelDialog, so a replay gives the same result as the direct call.
     */
    @Override
    public void showCancelDialog() {
        RootViewState.ShowDismissSelfieCommand command = new RootViewState.ShowDismissSelfieCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RootView view : views) {
            view.showCancelDialog();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Deduped alert with no arguments, delivered once now or once on the next attach.
     */
    @Override
    public void showAlertOnActionAppDeduped() {
        RootViewState.ShowDedupedAlertCommand command = new RootViewState.ShowDedupedAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RootView view : views) {
            view.showAlertOnActionAppDeduped();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Error identified by errorCode with an optional boxed errorArg; null values for errorArg,
     * retryable or actionId are stored and forwarded unchanged.
     */
    @Override
    public void showCodeError(int errorCode, Integer errorArg, boolean cancelable, Boolean retryable, kotlin.jvm.functions.Function0<Unit> onRetry, Integer actionId, kotlin.jvm.functions.Function0<Unit> onCancel, kotlin.jvm.functions.Function0<Unit> onClose, ErrorMessage analyticsMessage) {
        RootViewState.ShowErrorCodeCommand command = new RootViewState.ShowErrorCodeCommand(errorCode, errorArg, cancelable, retryable, onRetry, actionId, onCancel, onClose, analyticsMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RootView view : views) {
            view.showCodeError(errorCode, errorArg, cancelable, retryable, onRetry, actionId, onCancel, onClose, analyticsMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Back navigation is one-execution, so it is not repeated to a view that attaches after it was
     * delivered.
     */
    @Override
    public void navigateBack() {
        RootViewState.NavigateBackCommand command = new RootViewState.NavigateBackCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RootView view : views) {
            view.navigateBack();
        }

        viewCommands.afterApply(command);
    }

    /**
     * hideProgress is queued as a ShowDeactivatedAlertCommand, whose apply calls hideProgress;
     * this method is its only creator in this class.
     */
    @Override
    public void hideProgress() {
        RootViewState.ShowDeactivatedAlertCommand command = new RootViewState.ShowDeactivatedAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RootView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Queued as ProgressCommand under ProgressStrategy with tag "progress"; what stays queued
     * afterwards is decided by that strategy, not here.
     */
    @Override
    public void hideProgressIndicator() {
        RootViewState.ProgressCommand command = new RootViewState.ProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RootView view : views) {
            view.hideProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The two ids and onDismiss are stored so a later view receives the same values and callback.
     */
    @Override
    public void showInformation(int titleId, int messageId, kotlin.jvm.functions.Function0<Unit> onDismiss) {
        RootViewState.ShowInformationCommand command = new RootViewState.ShowInformationCommand(titleId, messageId, onDismiss);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RootView view : views) {
            view.showInformation(titleId, messageId, onDismiss);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Single-argument error; its command uses the "showError" tag shared by the other error
     * commands, yet each instance is queued and removed on its own.
     */
    @Override
    public void showException(Throwable error) {
        RootViewState.ShowThrowableCommand command = new RootViewState.ShowThrowableCommand(error);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RootView view : views) {
            view.showException(error);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Update-required alert, handled like the other no-argument alerts.
     */
    @Override
    public void showAlertOnActionAppUpdateRequired() {
        RootViewState.ShowUpdateRequiredAlertCommand command = new RootViewState.ShowUpdateRequiredAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RootView view : views) {
            view.showAlertOnActionAppUpdateRequired();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Throwable-based error with the cancel, retry, action and analytics arguments; all eight are
     * captured before delivery.
     */
    @Override
    public void showThrowableError(Throwable error, boolean cancelable, Boolean retryable, kotlin.jvm.functions.Function0<Unit> onRetry, Integer actionId, kotlin.jvm.functions.Function0<Unit> onCancel, kotlin.jvm.functions.Function0<Unit> onClose, ErrorMessage analyticsMessage) {
        RootViewState.ShowThrowableErrorCommand command = new RootViewState.ShowThrowableErrorCommand(error, cancelable, retryable, onRetry, actionId, onCancel, onClose, analyticsMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RootView view : views) {
            view.showThrowableError(error, cancelable, retryable, onRetry, actionId, onCancel, onClose, analyticsMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Replays showAlertOnActionAppIsInOffline; as a non-static inner class each instance also
     * references this view state.
     */
    public class ShowOfflineAlertCommand extends ViewCommand<RootView> {
        ShowOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RootView view) {
            view.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * Replays showAlertOnActionAppDeduped with no arguments.
     */
    public class ShowDedupedAlertCommand extends ViewCommand<RootView> {
        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RootView view) {
            view.showAlertOnActionAppDeduped();
        }
    }

    /**
     * Replays showAlertOnActionAppUpdateRequired with no arguments.
     */
    public class ShowUpdateRequiredAlertCommand extends ViewCommand<RootView> {
        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RootView view) {
            view.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * Tagged "showAlertOnActionAppDeactivated" while apply calls hideProgress, matching how
     * hideProgress above queues it.
     */
    public class ShowDeactivatedAlertCommand extends ViewCommand<RootView> {
        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RootView view) {
            view.hideProgress();
        }
    }

    /**
     * Replays navigateBack once.
     */
    public class NavigateBackCommand extends ViewCommand<RootView> {
        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RootView view) {
            view.navigateBack();
        }
    }

    /**
     * The only command in this class with ProgressStrategy; apply calls hideProgressIndicator.
     */
    public class ProgressCommand extends ViewCommand<RootView> {
        ProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(RootView view) {
            view.hideProgressIndicator();
        }
    }

    /**
     * titleId, messageId and onDismiss are public final, fixed when the command is built.
     */
    public class ShowInformationCommand extends ViewCommand<RootView> {
        public final int titleId;
        public final int messageId;
        public final kotlin.jvm.functions.Function0<Unit> onDismiss;

        ShowInformationCommand(int titleId, int messageId, kotlin.jvm.functions.Function0<Unit> onDismiss) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleId = titleId;
            this.messageId = messageId;
            this.onDismiss = onDismiss;
        }

        @Override
        public void apply(RootView view) {
            view.showInformation(titleId, messageId, onDismiss);
        }
    }

    /**
     * Carries the showCodeError arguments; the analytics argument lives in the field named
     * message.
     */
    public class ShowErrorCodeCommand extends ViewCommand<RootView> {
        public final int errorCode;
        public final Integer errorArg;
        public final boolean cancelable;
        public final Boolean retryable;
        public final kotlin.jvm.functions.Function0<Unit> onRetry;
        public final Integer actionId;
        public final kotlin.jvm.functions.Function0<Unit> onCancel;
        public final kotlin.jvm.functions.Function0<Unit> onClose;
        public final ErrorMessage message;

        ShowErrorCodeCommand(int errorCode, Integer errorArg, boolean cancelable,
                Boolean retryable, kotlin.jvm.functions.Function0<Unit> onRetry,
                Integer actionId, kotlin.jvm.functions.Function0<Unit> onCancel,
                kotlin.jvm.functions.Function0<Unit> onClose, ErrorMessage message) {
            // OneExecutionStateStrategy appends on beforeApply and removes this same instance on
            // afterApply, so several "showError" commands queued while detached are all kept in
            // call order, and each is removed only after its own delivery.
            super("showError", OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
            this.errorArg = errorArg;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.onRetry = onRetry;
            this.actionId = actionId;
            this.onCancel = onCancel;
            this.onClose = onClose;
            this.message = message;
        }

        @Override
        public void apply(RootView view) {
            view.showCodeError(errorCode,
                    errorArg,
                    cancelable,
                    retryable,
                    onRetry,
                    actionId,
                    onCancel,
                    onClose,
                    message);
        }
    }

    /**
     * Carries the showStringError arguments for replay; title and text are stored as given.
     */
    public class ShowErrorMessageCommand extends ViewCommand<RootView> {
        public final String title;
        public final String text;
        public final boolean cancelable;
        public final Boolean retryable;
        public final kotlin.jvm.functions.Function0<Unit> onRetry;
        public final Integer actionId;
        public final kotlin.jvm.functions.Function0<Unit> onCancel;
        public final kotlin.jvm.functions.Function0<Unit> onClose;
        public final ErrorMessage message;

        ShowErrorMessageCommand(String title, String text, boolean cancelable, Boolean retryable,
                kotlin.jvm.functions.Function0<Unit> onRetry, Integer actionId,
                kotlin.jvm.functions.Function0<Unit> onCancel, kotlin.jvm.functions.Function0<Unit> onClose,
                ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.text = text;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.onRetry = onRetry;
            this.actionId = actionId;
            this.onCancel = onCancel;
            this.onClose = onClose;
            this.message = message;
        }

        @Override
        public void apply(RootView view) {
            view.showStringError(title,
                    text,
                    cancelable,
                    retryable,
                    onRetry,
                    actionId,
                    onCancel,
                    onClose,
                    message);
        }
    }

    /**
     * Carries the showThrowableError arguments; the Throwable is held by reference until the
     * command is removed.
     */
    public class ShowThrowableErrorCommand extends ViewCommand<RootView> {
        public final Throwable error;
        public final boolean cancelable;
        public final Boolean retryable;
        public final kotlin.jvm.functions.Function0<Unit> onRetry;
        public final Integer actionId;
        public final kotlin.jvm.functions.Function0<Unit> onCancel;
        public final kotlin.jvm.functions.Function0<Unit> onClose;
        public final ErrorMessage message;

        ShowThrowableErrorCommand(Throwable error, boolean cancelable,
                Boolean retryable,
                kotlin.jvm.functions.Function0<Unit> onRetry, Integer actionId,
                kotlin.jvm.functions.Function0<Unit> onCancel,
                kotlin.jvm.functions.Function0<Unit> onClose, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.onRetry = onRetry;
            this.actionId = actionId;
            this.onCancel = onCancel;
            this.onClose = onClose;
            this.message = message;
        }

        @Override
        public void apply(RootView view) {
            view.showThrowableError(error,
                    cancelable,
                    retryable,
                    onRetry,
                    actionId,
                    onCancel,
                    onClose,
                    message);
        }
    }

    /**
     * Carries only the Throwable for showException under the shared "showError" tag.
     */
    public class ShowThrowableCommand extends ViewCommand<RootView> {
        public final Throwable error;

        ShowThrowableCommand(Throwable error) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(RootView view) {
            view.showException(error);
        }
    }

    /**
     * Replays showCancelDialog under the tag "showDismissSelfieDialog", which differs from the
     * method name.
     */
    public class ShowDismissSelfieCommand extends ViewCommand<RootView> {
        ShowDismissSelfieCommand() {
            super("showDismissSelfieDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RootView view) {
            view.showCancelDialog();
        }
    }
}
