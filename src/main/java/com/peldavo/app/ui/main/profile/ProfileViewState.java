/*
 * Records the ProfileView calls made here as Moxy view commands so that a view attaching later
 * receives what it missed. Each overriding method wraps its arguments in a matching inner
 * ViewCommand and passes it to the inherited viewCommands queue through beforeApply. It then
 * forwards the call to every attached view and finally calls afterApply so the command's strategy
 * can prune the queue. Most commands use OneExecutionStateStrategy, so they are delivered once and
 * then dropped. setProfile and showUpdateAvailable use AddToEndSingleStrategy, so only their
 * latest value is replayed. hideProgressIndicator uses ProgressStrategy.
 */
package com.peldavo.app.ui.main.profile;

import com.peldavo.core.analytics.ErrorMessage;
import com.peldavo.core.common.model.Profile;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import app.strategy.ProgressStrategy;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state
 */
public class ProfileViewState extends com.peldavo.app.ui.applock.ProgressErrorViewState<ProfileView> implements ProfileView {
    @Override
    public void showAlertOnActionAppIsInOffline() {
        // Each call builds a fresh command, so alerts issued while no view is attached queue up
        // one per call rather than merging into one.
        AlertAppOfflineCommand cmd = new AlertAppOfflineCommand();
        // beforeApply must run before the view check: it records the command even when no view
        // exists, and that record is what reaches a view attaching later.
        viewCommands.beforeApply(cmd);
        // Returning here skips afterApply, so the command stays queued; for a one-execution
        // command this means it waits to be delivered once on the next attach.
        if (hasNotView()) return;
        for (ProfileView view : views) {
            view.showAlertOnActionAppIsInOffline();
        }
        // For OneExecutionStateStrategy, afterApply removes the command that was just delivered,
        // so a view reattaching later is not shown the same alert again.
        viewCommands.afterApply(cmd);
    }

    @Override
    public void showStringError(final String title, final String text,
                                final boolean cancelable, final Boolean retryable, final Function0<Unit> onRetry, final Integer retryAttempt,
                                final Function0<Unit> onCancel, final Function0<Unit> onDismiss, final ErrorMessage event) {
        // The nine arguments are captured unchanged, including the three callbacks, which stay
        // referenced by the queue until the command is delivered and removed.
        ShowErrorMessageCommand cmd = new ShowErrorMessageCommand(title, text, cancelable, retryable,
                onRetry, retryAttempt, onCancel, onDismiss, event);
        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (ProfileView view : views) {
            view.showStringError(title, text, cancelable, retryable, onRetry, retryAttempt, onCancel,
                    onDismiss, event);
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void showUpdateAvailable(boolean available) {
        // Under AddToEndSingleStrategy a newer call replaces the older queued one. For example,
        // calling true then false while detached replays only false on attach.
        ShowUpdateAvailableCommand cmd = new ShowUpdateAvailableCommand(available);
        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (ProfileView view : views) {
            view.showUpdateAvailable(available);
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // This is one-execution, not latest-wins: calling true then false while detached replays
        // both in order on attach, ending with false.
        SetRefreshingCommand cmd = new SetRefreshingCommand(refreshing);

        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (ProfileView view : views) {
            view.setRefreshing(refreshing);
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void showSnackBar(int messageRes) {
        // Every call queues its own command, so two calls made while detached show two snackbars
        // in order once a view attaches.
        ShowSnackBarCommand cmd = new ShowSnackBarCommand(messageRes);

        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (ProfileView view : views) {
            view.showSnackBar(messageRes);
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        // Follows the same record, forward, then prune sequence as the offline alert above.
        AlertAppDedupedCommand cmd = new AlertAppDedupedCommand();
        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (ProfileView view : views) {
            view.showAlertOnActionAppDeduped();
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void showCodeError(final int message, final Integer color, final boolean cancelable, final Boolean retryable, final Function0<Unit> onRetry,
                              final Integer retryAttempt, final Function0<Unit> onCancel, final Function0<Unit> onDismiss, final ErrorMessage event) {
        // retryable and retryAttempt are boxed and may be null; they are stored and forwarded as
        // given, with no default applied here.
        ShowErrorCommand cmd = new ShowErrorCommand(message, color, cancelable, retryable,
                onRetry, retryAttempt, onCancel, onDismiss, event);

        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (ProfileView view : views) {
            view.showCodeError(message, color, cancelable, retryable, onRetry, retryAttempt, onCancel,
                    onDismiss, event);
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void hideProgress() {
        // This is one-execution, while hideProgressIndicator uses ProgressStrategy. The show and hide
        // calls are therefore retained by different rules.
        AlertAppDeactivatedCommand cmd = new AlertAppDeactivatedCommand();

        // The queued command's apply calls hideProgress, so a replay on attach hides progress
        // rather than showing any alert, despite the command's tag.
        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (ProfileView view : views) {
            view.hideProgress();
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void hideProgressIndicator() {
        // The show and hide pairing depends on ProgressStrategy, whose rules decide what is kept
        // for replay; only the hide side is recorded in this class.
        ProgressCommand cmd = new ProgressCommand();

        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (ProfileView view : views) {
            view.hideProgressIndicator();
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void showAddSelfieDialog() {
        // A dialog request made while detached is shown once on the next attach and is not
        // repeated after that.
        ShowAddSelfieDialogCommand cmd = new ShowAddSelfieDialogCommand();

        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (ProfileView view : views) {
            view.showAddSelfieDialog();
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void showInformation(final int message, final int color, final Function0<Unit> onClose) {
        // The message, color and onClose callback are stored as messageCode, level and action in
        // the command, and apply passes them back in that order.
        ShowInformationCommand cmd = new ShowInformationCommand(message, color, onClose);

        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (ProfileView view : views) {
            view.showInformation(message, color, onClose);
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void showException(Throwable event) {
        // Uses the same "showError" tag as the other error commands; with one-execution each is
        // queued and delivered separately.
        ShowThrowableCommand cmd = new ShowThrowableCommand(event);

        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (ProfileView view : views) {
            view.showException(event);
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void showSendLogsDialog() {
        // Like the selfie dialog, this is delivered once per call and then removed from the queue.
        ShowSendLogsDialogCommand cmd = new ShowSendLogsDialogCommand();

        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (ProfileView view : views) {
            view.showSendLogsDialog();
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void showAvatarProgress(boolean visible) {
        // One-execution here means a visibility change made while detached is replayed in call
        // order; the last value is not kept for a later reattach.
        ShowAvatarProgressCommand cmd = new ShowAvatarProgressCommand(visible);

        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (ProfileView view : views) {
            view.showAvatarProgress(visible);
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        // A call made while detached reaches the next attached view exactly once.
        AlertAppUpdateRequiredCommand cmd = new AlertAppUpdateRequiredCommand();

        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (ProfileView view : views) {
            view.showAlertOnActionAppUpdateRequired();
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void setProfile(final Profile profile) {
        // AddToEndSingleStrategy keeps only the latest profile. For example, profiles A then B set
        // while detached give an attaching view a single setProfile(B), and a reattaching view
        // gets B again.
        SetProfileCommand cmd = new SetProfileCommand(profile);

        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (ProfileView view : views) {
            view.setProfile(profile);
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void showThrowableError(final Throwable throwable, final boolean cancelable,
                                   final Boolean retryable, final Function0<Unit> onRetry, final Integer retryAttempt,
                                   final Function0<Unit> onCancel, final Function0<Unit> onDismiss,
                                   final ErrorMessage event) {
        // Unlike showException, this variant carries the retry and cancel callbacks and the
        // analytics message alongside the throwable.
        ShowErrorDetailedCommand cmd = new ShowErrorDetailedCommand(throwable, cancelable,
                retryable, onRetry, retryAttempt, onCancel, onDismiss, event);
        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (ProfileView view : views) {
            view.showThrowableError(throwable, cancelable, retryable, onRetry,
                    retryAttempt, onCancel, onDismiss, event);
        }
        viewCommands.afterApply(cmd);
    }

    /**
     * Each command passes a tag and a strategy class to ViewCommand; apply repeats the original
     * call on a view during replay.
     */
    public class AlertAppOfflineCommand extends ViewCommand<ProfileView> {
        AlertAppOfflineCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.showAlertOnActionAppIsInOffline();
        }
    }

    public class AlertAppDedupedCommand extends ViewCommand<ProfileView> {

        AlertAppDedupedCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.showAlertOnActionAppDeduped();
        }
    }

    public class AlertAppUpdateRequiredCommand extends ViewCommand<ProfileView> {
        AlertAppUpdateRequiredCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * The tag names an alert, but apply calls hideProgress; the tag is only a label used by the
     * strategies.
     */
    public class AlertAppDeactivatedCommand extends ViewCommand<ProfileView> {
        AlertAppDeactivatedCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * ProgressStrategy is a custom strategy, so replay of this command follows its rules rather
     * than those of the Moxy built-in strategies.
     */
    public class ProgressCommand extends ViewCommand<ProfileView> {
        ProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.hideProgressIndicator();
        }
    }

    /**
     * The fields are final and set only in the constructor, so a replayed command always repeats
     * the original arguments.
     */
    public class ShowInformationCommand extends ViewCommand<ProfileView> {
        public final int messageCode;
        public final int level;
        public final Function0<Unit> action;

        ShowInformationCommand(int messageCode, int level, Function0<Unit> action) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.messageCode = messageCode;
            this.level = level;
            this.action = action;
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.showInformation(this.messageCode, this.level, this.action);
        }
    }

    /**
     * errorSubCode holds the color argument and extraCode holds retryAttempt; apply passes them
     * back in the same positions showCodeError received them.
     */
    public class ShowErrorCommand extends ViewCommand<ProfileView> {
        public final int errorCode;
        public final Integer errorSubCode;
        public final boolean cancelable;
        public final Boolean retryable;
        public final Function0<Unit> onRetry;
        public final Integer extraCode;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage message;

        ShowErrorCommand(int errorCode, Integer errorSubCode, boolean cancelable,
                         Boolean retryable, Function0<Unit> onRetry, Integer extraCode,
                         Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
            this.errorSubCode = errorSubCode;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.onRetry = onRetry;
            this.extraCode = extraCode;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.message = message;
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.showCodeError(errorCode, errorSubCode, cancelable, retryable, onRetry, extraCode,
                    onCancel, onDismiss, message);
        }
    }

    /**
     * Shares the "showError" tag with the code, detailed and throwable error commands; extraCode
     * here holds retryAttempt.
     */
    public class ShowErrorMessageCommand extends ViewCommand<ProfileView> {
        public final String title;
        public final String text;
        public final boolean cancelable;
        public final Boolean retryable;
        public final Function0<Unit> onRetry;
        public final Integer extraCode;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage message;

        ShowErrorMessageCommand(String title, String text,
                                boolean cancelable, Boolean retryable, Function0<Unit> onRetry,
                                Integer extraCode, Function0<Unit> onCancel,
                                Function0<Unit> onDismiss, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.text = text;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.onRetry = onRetry;
            this.extraCode = extraCode;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.message = message;
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.showStringError(title, text, cancelable, retryable, onRetry, extraCode,
                    onCancel, onDismiss, message);
        }
    }

    /**
     * Same callback and analytics fields as the string error command, with a Throwable in place of
     * the title and text; extraCode holds retryAttempt.
     */
    public class ShowErrorDetailedCommand extends ViewCommand<ProfileView> {
        public final Throwable throwable;
        public final boolean cancelable;
        public final Boolean retryable;
        public final Function0<Unit> onRetry;
        public final Integer extraCode;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage message;

        ShowErrorDetailedCommand(Throwable throwable, boolean cancelable, Boolean retryable,
                                 Function0<Unit> onRetry, Integer extraCode,  Function0<Unit> onCancel,
                                 Function0<Unit> onDismiss, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.onRetry = onRetry;
            this.extraCode = extraCode;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.message = message;
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.showThrowableError(throwable, cancelable, retryable, onRetry, extraCode, onCancel,
                    onDismiss, message);
        }
    }

    /**
     * Holds only the throwable; apply replays showException with no callbacks.
     */
    public class ShowThrowableCommand extends ViewCommand<ProfileView> {
        public final Throwable throwable;
        ShowThrowableCommand(Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(ProfileView view) {
            view.showException(throwable);
        }
    }

    /**
     * Carries no data, so every queued instance replays the same dialog call.
     */
    public class ShowAddSelfieDialogCommand extends ViewCommand<ProfileView> {
        ShowAddSelfieDialogCommand() {
            super("showAddSelfieDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.showAddSelfieDialog();
        }
    }

    /**
     * Carries no data; one instance is queued per showSendLogsDialog call.
     */
    public class ShowSendLogsDialogCommand extends ViewCommand<ProfileView> {
        ShowSendLogsDialogCommand(){
            super("showSendLogsDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.showSendLogsDialog();
        }
    }

    /**
     * The only stored state is the flag; AddToEndSingleStrategy keeps just the newest instance of
     * this class in the queue.
     */
    public class ShowUpdateAvailableCommand extends ViewCommand<ProfileView> {
        public final boolean available;

        ShowUpdateAvailableCommand(boolean available){
            super("showUpdateAvailable", AddToEndSingleStrategy.class);
            this.available = available;
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.showUpdateAvailable(available);
        }
    }

    /**
     * Stores the visibility flag for replay; the one-execution strategy drops it after it is
     * delivered.
     */
    public class ShowAvatarProgressCommand extends ViewCommand<ProfileView> {
        public final boolean visible;

        ShowAvatarProgressCommand(boolean visible) {
            super("showAvatarProgress", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.showAvatarProgress(visible);
        }
    }

    /**
     * messageRes is the int that showSnackBar received, replayed unchanged.
     */
    public class ShowSnackBarCommand extends ViewCommand<ProfileView> {
        public final int messageRes;

        ShowSnackBarCommand(int messageRes) {
            super("showSnackBar", OneExecutionStateStrategy.class);
            this.messageRes = messageRes;
        }

        @Override
        public void apply(ProfileView view) {
            view.showSnackBar(messageRes);
        }
    }

    /**
     * Each instance keeps its own flag value, so the queued instances replay the full on and off
     * sequence.
     */
    public class SetRefreshingCommand extends ViewCommand<ProfileView> {
        public final boolean refreshing;

        SetRefreshingCommand(boolean refreshing) {
            super("setRefreshing", OneExecutionStateStrategy.class);
            this.refreshing = refreshing;
        }

        @Override
        public void apply(ProfileView view) {
            view.setRefreshing(refreshing);
        }
    }

    /**
     * Holds the profile reference as passed, with no copy made here, so the view later receives
     * the same object the caller supplied.
     */
    public class SetProfileCommand extends ViewCommand<ProfileView> {
        public final Profile profile;

        SetProfileCommand(Profile profile) {
            super("setProfile", AddToEndSingleStrategy.class);
            this.profile = profile;
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.setProfile(profile);
        }
    }
}
