/*
 * Lets a presenter drive a TermsView whether or not a screen is attached, by turning each call
 * into a Moxy command object that can be replayed later. Each public method hands its command to
 * viewCommands.beforeApply before it checks for views, so a call made while detached is not lost.
 * In that case it returns before afterApply, which leaves the command queued until Moxy restores
 * it onto the next view that attaches. The nested command classes copy the call's arguments and
 * repeat the same call in apply, and the strategy class each one passes to its constructor decides
 * how long it stays queued.
 */
package app.alert;

import com.peldavo.core.analytics.ErrorMessage;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.strategy.ProgressStrategy;
import kotlin.Unit;

/**
 * Moxy view state for TermsView. It has the same alert, error and progress calls as RootViewState,
 * plus showTermsFragment. Every call is queued as a command, delivered to all attached
 * views, then reported so its strategy can drop it.
 */
public class TermsViewState
        extends MvpViewState<TermsView>
        implements TermsView {

    /**
     * Asks the views to open the terms screen; as a one-execution command it reaches each view
     * once, either now or on the next attach, but not both.
     */
    @Override
    public void showTermsFragment() {
        TermsViewState.NavigateToTermsCommand command =
                new TermsViewState.NavigateToTermsCommand();
        // The command is queued before the view check because OneExecutionStateStrategy appends it
        // to the queue here; if this came after the early return, a call made with no view
        // attached would simply vanish.
        viewCommands.beforeApply(command);

        // Returning here skips afterApply, which is what keeps the queued command waiting for the
        // next view that attaches.
        if (hasNotView()) {
            return;
        }

        // Attached views receive the call directly rather than through command.apply; both paths
        // end in the same view method.
        for (TermsView view : views) {
            view.showTermsFragment();
        }

        // For one-execution commands afterApply removes this exact instance from the queue, so a
        // view attaching later is not sent the same navigation again.
        viewCommands.afterApply(command);
    }

    /**
     * Offline alert, queued under OneExecutionStateStrategy like the navigation above, so it shows
     * once on the current views or once on the next one to attach.
     */
    @Override
    public void showAlertOnActionAppIsInOffline() {
        TermsViewState.ShowOfflineAlertCommand command =
                new TermsViewState.ShowOfflineAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TermsView view : views) {
            view.showAlertOnActionAppIsInOffline();
        }

        viewCommands.afterApply(command);
    }

    /**
     * All nine arguments go into the command so that a replay to a later view shows the same title
     * and text with the same cancel, retry and close behaviour. The three callbacks and the
     * analytics message are held by the queued command until it is removed after delivery.
     * retryable, actionId and the callbacks are passed through unchanged; no null check is made
     * here.
     */
    @Override
    public void showStringError(
            String title,
            String text,
            boolean cancelable,
            Boolean retryable,
            kotlin.jvm.functions.Function0<Unit> onRetry,
            Integer actionId,
            kotlin.jvm.functions.Function0<Unit> onCancel,
            kotlin.jvm.functions.Function0<Unit> onClose,
            ErrorMessage analyticsMessage) {
        TermsViewState.ShowErrorMessageCommand command =
                new TermsViewState.ShowErrorMessageCommand(title,
                        text,
                        cancelable,
                        retryable,
                        onRetry,
                        actionId,
                        onCancel,
                        onClose,
                        analyticsMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TermsView view : views) {
            view.showStringError(title,
                    text,
                    cancelable,
                    retryable,
                    onRetry,
                    actionId,
                    onCancel,
                    onClose,
                    analyticsMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Deduped alert with no arguments, delivered once now or held for the next view when none is
     * attached.
     */
    @Override
    public void showAlertOnActionAppDeduped() {
        TermsViewState.ShowDedupedAlertCommand command =
                new TermsViewState.ShowDedupedAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TermsView view : views) {
            view.showAlertOnActionAppDeduped();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Same flow as showStringError, but the message is identified by errorCode plus an optional
     * errorArg; errorArg is an Integer, so a null one is stored and forwarded as is.
     */
    @Override
    public void showCodeError(
            int errorCode,
            Integer errorArg,
            boolean cancelable,
            Boolean retryable,
            kotlin.jvm.functions.Function0<Unit> onRetry,
            Integer actionId,
            kotlin.jvm.functions.Function0<Unit> onCancel,
            kotlin.jvm.functions.Function0<Unit> onClose,
            ErrorMessage analyticsMessage) {
        TermsViewState.ShowErrorCodeCommand command =
                new TermsViewState.ShowErrorCodeCommand(errorCode,
                        errorArg,
                        cancelable,
                        retryable,
                        onRetry,
                        actionId,
                        onCancel,
                        onClose,
                        analyticsMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TermsView view : views) {
            view.showCodeError(errorCode,
                    errorArg,
                    cancelable,
                    retryable,
                    onRetry,
                    actionId,
                    onCancel,
                    onClose,
                    analyticsMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * hideProgress travels in a ShowDeactivatedAlertCommand, whose tag is
     * "showAlertOnActionAppDeactivated" but whose apply calls hideProgress, so a replay to a later
     * view hides progress rather than showing any alert.
     */
    @Override
    public void hideProgress() {
        TermsViewState.ShowDeactivatedAlertCommand command =
                new TermsViewState.ShowDeactivatedAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TermsView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Uses ProgressStrategy rather than one-execution; ProgressCommand shares the tag "progress"
     * with the show-indicator and progress-message commands, so whatever that strategy does with
     * tags applies to all three together.
     */
    @Override
    public void hideProgressIndicator() {
        TermsViewState.ProgressCommand command =
                new TermsViewState.ProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TermsView view : views) {
            view.hideProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    /**
     * titleId and messageId are kept as ints in the command and onDismiss is held with them, so a
     * view attaching later gets the same values and the same callback.
     */
    @Override
    public void showInformation(
            int titleId,
            int messageId,
            kotlin.jvm.functions.Function0<Unit> onDismiss) {
        TermsViewState.ShowInformationCommand command =
                new TermsViewState.ShowInformationCommand(titleId, messageId, onDismiss);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TermsView view : views) {
            view.showInformation(titleId, messageId, onDismiss);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Takes only the Throwable, unlike showThrowableError; its command shares the "showError" tag
     * with the other error commands but is queued and removed as its own instance.
     */
    @Override
    public void showException(Throwable error) {
        TermsViewState.ShowThrowableCommand command =
                new TermsViewState.ShowThrowableCommand(error);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TermsView view : views) {
            view.showException(error);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Update-required alert, one-execution like the other alert calls.
     */
    @Override
    public void showAlertOnActionAppUpdateRequired() {
        TermsViewState.ShowUpdateRequiredAlertCommand command =
                new TermsViewState.ShowUpdateRequiredAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TermsView view : views) {
            view.showAlertOnActionAppUpdateRequired();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Throwable-based error with the same cancel, retry, action and analytics arguments as
     * showStringError but without title and text; all eight are captured for replay.
     */
    @Override
    public void showThrowableError(
            Throwable error,
            boolean cancelable,
            Boolean retryable,
            kotlin.jvm.functions.Function0<Unit> onRetry,
            Integer actionId,
            kotlin.jvm.functions.Function0<Unit> onCancel,
            kotlin.jvm.functions.Function0<Unit> onClose,
            ErrorMessage analyticsMessage) {
        TermsViewState.ShowThrowableErrorCommand command =
                new TermsViewState.ShowThrowableErrorCommand(
                        error,
                        cancelable,
                        retryable,
                        onRetry,
                        actionId,
                        onCancel,
                        onClose,
                        analyticsMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TermsView view : views) {
            view.showThrowableError(
                    error,
                    cancelable,
                    retryable,
                    onRetry,
                    actionId,
                    onCancel,
                    onClose,
                    analyticsMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Wraps showTermsFragment under the tag "navigateToTermsFragment". Like every command here it
     * is a non-static inner class, so each queued instance also holds a reference to this view
     * state.
     */
    public class NavigateToTermsCommand extends ViewCommand<TermsView> {
        NavigateToTermsCommand() {
            super("navigateToTermsFragment", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TermsView view) {
            view.showTermsFragment();
        }
    }

    /**
     * Replays showAlertOnActionAppIsInOffline; it carries no arguments, so each replay is
     * identical.
     */
    public class ShowOfflineAlertCommand extends ViewCommand<TermsView> {
        ShowOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TermsView view) {
            view.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * Replays showAlertOnActionAppDeduped with no arguments.
     */
    public class ShowDedupedAlertCommand extends ViewCommand<TermsView> {
        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TermsView view) {
            view.showAlertOnActionAppDeduped();
        }
    }

    /**
     * Replays showAlertOnActionAppUpdateRequired with no arguments.
     */
    public class ShowUpdateRequiredAlertCommand extends ViewCommand<TermsView> {
        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TermsView view) {
            view.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * Its apply calls hideProgress; the hideProgress method above is the only place in this class
     * that creates it.
     */
    public class ShowDeactivatedAlertCommand extends ViewCommand<TermsView> {
        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TermsView view) {
            view.hideProgress();
        }
    }

    /**
     * Replays hideProgressIndicator under ProgressStrategy with the shared "progress" tag.
     */
    public class ProgressCommand extends ViewCommand<TermsView> {
        ProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(TermsView view) {
            view.hideProgressIndicator();
        }
    }

    /**
     * Holds titleId, messageId and onDismiss in public final fields fixed at construction, so
     * every replay passes the same values.
     */
    public class ShowInformationCommand extends ViewCommand<TermsView> {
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
        public void apply(TermsView view) {
            view.showInformation(titleId, messageId, onDismiss);
        }
    }

    /**
     * Carries the showCodeError arguments; the analytics argument is stored in the field named
     * message and passed back in the last position.
     */
    public class ShowErrorCodeCommand extends ViewCommand<TermsView> {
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
            // "showError" is also the tag of the message, throwable-error and plain throwable
            // commands; OneExecutionStateStrategy adds and removes by instance, so two errors
            // raised while detached both wait in the queue.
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
        public void apply(TermsView view) {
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
     * Carries the showStringError arguments; title and text are stored as given, including null.
     */
    public class ShowErrorMessageCommand extends ViewCommand<TermsView> {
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
        public void apply(TermsView view) {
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
     * Carries the showThrowableError arguments; the Throwable is kept by reference until the
     * command leaves the queue.
     */
    public class ShowThrowableErrorCommand extends ViewCommand<TermsView> {
        public final Throwable error;
        public final boolean cancelable;
        public final Boolean retryable;
        public final kotlin.jvm.functions.Function0<Unit> onRetry;
        public final Integer actionId;
        public final kotlin.jvm.functions.Function0<Unit> onCancel;
        public final kotlin.jvm.functions.Function0<Unit> onClose;
        public final ErrorMessage message;

        ShowThrowableErrorCommand(Throwable error, boolean cancelable,
                Boolean retryable, kotlin.jvm.functions.Function0<Unit> onRetry,
                Integer actionId, kotlin.jvm.functions.Function0<Unit> onCancel,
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
        public void apply(TermsView view) {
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
     * Carries only the Throwable for showException, under the same "showError" tag.
     */
    public class ShowThrowableCommand extends ViewCommand<TermsView> {
        public final Throwable error;

        ShowThrowableCommand(Throwable error) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(TermsView view) {
            view.showException(error);
        }
    }

    /**
     * Replays setTitle(int); it shares the tag "title" with SetTitleCommand and also uses
     * ProgressStrategy, so both title forms fall in one tag group.
     */
    public class SetTitleResCommand extends ViewCommand<TermsView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            super("title", ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(TermsView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }

    /**
     * Integer form of setTitle; follows the same queue, check, deliver and report order as every
     * other method here.
     */
    @Override
    public void setTitle(int titleRes) {
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TermsView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Replays setTitle(CharSequence) with the value given at call time; a mutable CharSequence is
     * held by reference, not copied here.
     */
    public class SetTitleCommand extends ViewCommand<TermsView> {
        public final CharSequence title;

        SetTitleCommand(CharSequence title) {
            super("title", ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(TermsView mvpView) {
            mvpView.setTitle(title);
        }
    }

    /**
     * Text form of setTitle, paired with the int form through the shared "title" tag.
     */
    @Override
    public void setTitle(CharSequence title) {
        SetTitleCommand command = new SetTitleCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TermsView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Replays dismissAlerts once, under OneExecutionStateStrategy.
     */
    public class DismissAlertsCommand extends ViewCommand<TermsView> {

        DismissAlertsCommand() {
            super("dismissAlerts", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TermsView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    /**
     * Dismissal is queued like any other call, so when no view is attached it is replayed on the
     * next attach instead of being dropped.
     */
    @Override
    public void dismissAlerts() {
        DismissAlertsCommand command = new DismissAlertsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TermsView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Replays navigateBackOrFinish once.
     */
    public class NavigateBackOrFinishCommand extends ViewCommand<TermsView> {

        NavigateBackOrFinishCommand() {
            super("navigateBackOrFinish", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TermsView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    /**
     * Navigation request, one-execution: delivered to current views or held for the next one, then
     * removed.
     */
    @Override
    public void navigateBackOrFinish() {
        NavigateBackOrFinishCommand command = new NavigateBackOrFinishCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TermsView view : views) {
            view.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Replays showProgressIndicator under ProgressStrategy in the "progress" tag group with
     * ProgressCommand.
     */
    public class ShowProgressIndicatorCommand extends ViewCommand<TermsView> {

        ShowProgressIndicatorCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(TermsView mvpView) {
            mvpView.showProgressIndicator();
        }
    }

    /**
     * Show counterpart of hideProgressIndicator; both go through the "progress" tag.
     */
    @Override
    public void showProgressIndicator() {
        ShowProgressIndicatorCommand command = new ShowProgressIndicatorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TermsView view : views) {
            view.showProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Holds the int passed to showProgressMessage; no range check is made, so any int, including a
     * negative one, is replayed as is.
     */
    public class ShowProgressMessageCommand extends ViewCommand<TermsView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            super("progress", ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(TermsView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    /**
     * Passes progress straight to each view and into the command under the "progress" tag.
     */
    @Override
    public void showProgressMessage(int progress) {
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TermsView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Replays showContent once.
     */
    public class ShowContentCommand extends ViewCommand<TermsView> {

        ShowContentCommand() {
            super("showContent", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TermsView mvpView) {
            mvpView.showContent();
        }
    }

    /**
     * Content call, one-execution like the dialogs and navigation above.
     */
    @Override
    public void showContent() {
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TermsView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Uses AddToEndSingleStrategy, which removes earlier commands of this class from the queue
     * before appending and does not remove after delivery. So after setButtonEnabled(false) then
     * setButtonEnabled(true), the queue holds only the true command, and a newly attached view is
     * set to enabled.
     */
    public class SetButtonEnabledCommand extends ViewCommand<TermsView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(TermsView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    /**
     * The latest value stays queued after delivery, so each view that attaches later is set to it.
     */
    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TermsView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }
}
