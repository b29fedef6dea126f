/*
 * Records every call made on an AppLockSetupView as a Moxy ViewCommand and forwards it to the
 * views currently attached, so a view that attaches later can be replayed the calls it missed.
 * Each overridden method builds its command and hands it to viewCommands.beforeApply so the
 * strategy can queue it. It returns early when no view is attached; otherwise it calls the same
 * method on each attached view and then hands the command to afterApply. The inner command classes
 * hold the call's arguments plus a tag and strategy class, and their apply re-issues the call on a
 * view during replay.
 */
package com.peldavo.app.ui.applock;

import kotlin.jvm.functions.Function0;

import com.peldavo.core.analytics.ErrorMessage;

import java.util.Iterator;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import kotlin.Unit;

import app.strategy.ProgressStrategy;

/**
 * The command classes below are non-static inner classes, so every command instance keeps a
 * reference to this view state and, through its fields, to the callbacks and objects it was given.
 */
public class AppLockViewState2 extends ProgressErrorViewState<AppLockSetupView> implements AppLockSetupView {
    @Override
    public void showAlertOnActionAppIsInOffline() {
        // showAlertOnActionAppIsInOffline is carried by ShowOfflineAlertCommand. Command class names and tags
        // do not follow the view method names here, so pair them by the apply body.
        ViewCommand<AppLockSetupView> command = new ShowOfflineAlertCommand();
        // Queuing comes before the view check, so a command issued while no view is attached still
        // waits in viewCommands and is applied when a view attaches.
        this.viewCommands.beforeApply(command);
        // The early return also skips afterApply, so a one-shot command is not removed yet; it is
        // removed after it has been replayed to an attaching view.
        if (hasNotView()) {
            return;
        }
        // views is walked with a raw Iterator and each element is cast to AppLockSetupView; when
        // several views are attached, each one receives the call in iteration order.
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((AppLockSetupView) it.next()).showAlertOnActionAppIsInOffline();
        }
        // afterApply runs only after every attached view got the call; under
        // OneExecutionStateStrategy this drops the command so it is not replayed again.
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showStringError(String title, String subtitle, boolean cancellable, Boolean isClientError, Function0<Unit> positive, Integer icon, Function0<Unit> negative, Function0<Unit> neutral, ErrorMessage message) {
        // The arguments are stored in the command in parameter order and apply passes them back in
        // that order, so a replayed showStringError sees the same title, subtitle, flags,
        // callbacks and ErrorMessage as the live call.
        ViewCommand<AppLockSetupView> command = new ShowErrorMessageCommand(title, subtitle, cancellable, isClientError, positive, icon, negative, neutral, message);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((AppLockSetupView) it.next()).showStringError(title, subtitle, cancellable, isClientError, positive, icon, negative, neutral, message);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        // One-shot like the offline alert: a view that attaches after this call gets
        // showAlertOnActionAppDeduped once, and then the command is gone.
        ViewCommand<AppLockSetupView> command = new ShowDedupedAlertCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((AppLockSetupView) it.next()).showAlertOnActionAppDeduped();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showCodeError(int code, Integer icon, boolean cancellable, Boolean isClientError, Function0<Unit> positive, Integer neutral, Function0<Unit> negative, Function0<Unit> onComplete, ErrorMessage message) {
        // ShowErrorDialogCommand keeps the argument order of showCodeError, so on replay neutral
        // is still an Integer and onComplete is still a callback.
        ViewCommand<AppLockSetupView> command = new ShowErrorDialogCommand(code, icon, cancellable, isClientError, positive, neutral, negative, onComplete, message);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((AppLockSetupView) it.next()).showCodeError(code, icon, cancellable, isClientError, positive, neutral, negative, onComplete, message);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void navigateBackOrFinish() {
        // Recorded under the tag navigateBack; a view attaching after this call still gets one
        // navigateBackOrFinish on replay.
        ViewCommand<AppLockSetupView> command = new NavigateBackCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((AppLockSetupView) it.next()).navigateBackOrFinish();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        // hideProgress travels in ShowDeactivatedAlertCommand: its tag is
        // showAlertOnActionAppDeactivated, but its apply calls hideProgress, so replay delivers
        // hideProgress.
        ViewCommand<AppLockSetupView> command = new ShowDeactivatedAlertCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((AppLockSetupView) it.next()).hideProgress();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideProgressIndicator() {
        // hideProgressIndicator travels in ShowProgressCommand under the tag progress with the
        // app's own ProgressStrategy, so whether it stays queued after delivery is decided by that
        // strategy and not by the one-shot pattern used elsewhere here.
        ViewCommand<AppLockSetupView> command = new ShowProgressCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((AppLockSetupView) it.next()).hideProgressIndicator();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showInformation(int title, int message, Function0<Unit> onClose) {
        // title and message are plain ints copied into the command; onClose is kept as the same
        // Function0 reference.
        ViewCommand<AppLockSetupView> command = new ShowInformationCommand(title, message, onClose);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((AppLockSetupView) it.next()).showInformation(title, message, onClose);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showException(Throwable error) {
        // Only the Throwable is kept, and the view gets that same instance on replay.
        ViewCommand<AppLockSetupView> command = new ShowThrowableCommand(error);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((AppLockSetupView) it.next()).showException(error);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        // Each call made while no view is attached adds its own queued entry, and each of those
        // entries is replayed once.
        ViewCommand<AppLockSetupView> command = new ShowUpdateRequiredAlertCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((AppLockSetupView) it.next()).showAlertOnActionAppUpdateRequired();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showSetupSuccess() {
        // showSetupSuccess travels in FailedUnlockCommand, tag onFailedUnlock, whose apply calls
        // showSetupSuccess.
        ViewCommand<AppLockSetupView> command = new FailedUnlockCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((AppLockSetupView) it.next()).showSetupSuccess();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showThrowableError(Throwable throwable, boolean cancellable, Boolean isTablet, Function0<Unit> positive, Integer neutral, Function0<Unit> negative, Function0<Unit> onComplete, ErrorMessage message) {
        // Arguments reach ShowThrowableErrorCommand by position: this method's neutral goes into
        // the icon field, negative into negative and onComplete into neutral. apply reads the
        // fields back in the same positions, so the view sees each value where it was passed; for
        // example neutral 5 is stored as icon 5 and replayed as the fifth argument, 5.
        ViewCommand<AppLockSetupView> command = new ShowThrowableErrorCommand(throwable, cancellable, isTablet, positive, neutral, negative, onComplete, message);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((AppLockSetupView) it.next()).showThrowableError(throwable, cancellable, isTablet, positive, neutral, negative, onComplete, message);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showSetupError() {
        // showSetupError travels in SuccessUnlockCommand, tag onSuccessUnlock, whose apply calls
        // showSetupError.
        ViewCommand<AppLockSetupView> command = new SuccessUnlockCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((AppLockSetupView) it.next()).showSetupError();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void clearError() {
        // afterApply does not drop ClearErrorCommand, so a view that reattaches gets clearError
        // even after the one-shot error commands queued earlier were delivered and removed.
        ViewCommand<AppLockSetupView> command = new ClearErrorCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((AppLockSetupView) it.next()).clearError();
        }
        this.viewCommands.afterApply(command);
    }


    /**
     * Carries no arguments; its tag matches the view method it calls.
     */
    public class ShowOfflineAlertCommand extends ViewCommand<AppLockSetupView> {
        /**
         * The constructor is package-private, so these commands are built only from within this
         * package, here by the methods above.
         */
        ShowOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockSetupView viewAppLockSetupView) {
            viewAppLockSetupView.showAlertOnActionAppIsInOffline();
        }
    }

    public class ShowDedupedAlertCommand extends ViewCommand<AppLockSetupView> {
        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockSetupView viewAppLockSetupView) {
            viewAppLockSetupView.showAlertOnActionAppDeduped();
        }
    }

    public class ShowUpdateRequiredAlertCommand extends ViewCommand<AppLockSetupView> {
        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockSetupView viewAppLockSetupView) {
            viewAppLockSetupView.showAlertOnActionAppUpdateRequired();
        }
    }

    public class ShowDeactivatedAlertCommand extends ViewCommand<AppLockSetupView> {
        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockSetupView viewAppLockSetupView) {
            viewAppLockSetupView.hideProgress();
        }
    }

    public class NavigateBackCommand extends ViewCommand<AppLockSetupView> {
        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockSetupView viewAppLockSetupView) {
            viewAppLockSetupView.navigateBackOrFinish();
        }
    }

    public class ShowProgressCommand extends ViewCommand<AppLockSetupView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(AppLockSetupView viewAppLockSetupView) {
            viewAppLockSetupView.hideProgressIndicator();
        }
    }

    /**
     * The fields are public final and set once in the constructor, so the queued command replays
     * exactly the values of the original call.
     */
    public class ShowInformationCommand extends ViewCommand<AppLockSetupView> {
        public final int message;
        public final Function0<Unit> onClose;
        public final int title;

        ShowInformationCommand(int title, int message, Function0<Unit> onClose) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.onClose = onClose;
        }

        @Override
        public void apply(AppLockSetupView viewAppLockSetupView) {
            viewAppLockSetupView.showInformation(this.title, this.message, this.onClose);
        }
    }

    /**
     * The fields are declared alphabetically, but the constructor and apply follow showCodeError's
     * parameter order; a new parameter has to be added to the fields, the constructor and apply
     * together, or replay loses it.
     */
    public class ShowErrorDialogCommand extends ViewCommand<AppLockSetupView> {
        public final boolean cancellable;
        public final int code;
        public final Integer icon;
        public final Boolean isClientError;
        public final ErrorMessage message;
        public final Function0<Unit> negative;
        public final Integer neutral;
        public final Function0<Unit> onComplete;
        public final Function0<Unit> positive;

        ShowErrorDialogCommand(int code, Integer icon, boolean cancellable, Boolean isClientError, Function0<Unit> positive, Integer neutral, Function0<Unit> negative, Function0<Unit> onComplete, ErrorMessage message) {
            // Four commands in this class share the tag showError; OneExecutionStateStrategy does
            // not use the tag, so each instance is queued and dropped on its own.
            super("showError", OneExecutionStateStrategy.class);
            this.code = code;
            this.icon = icon;
            this.cancellable = cancellable;
            this.isClientError = isClientError;
            this.positive = positive;
            this.neutral = neutral;
            this.negative = negative;
            this.onComplete = onComplete;
            this.message = message;
        }

        @Override
        public void apply(AppLockSetupView viewAppLockSetupView) {
            viewAppLockSetupView.showCodeError(this.code, this.icon, this.cancellable, this.isClientError, this.positive, this.neutral, this.negative, this.onComplete, this.message);
        }
    }

    /**
     * Here neutral is a Function0, while in ShowErrorDialogCommand it is an Integer, so the two
     * commands cannot stand in for each other even though they share a tag.
     */
    public class ShowErrorMessageCommand extends ViewCommand<AppLockSetupView> {
        public final boolean cancellable;
        public final Integer icon;
        public final Boolean isClientError;
        public final ErrorMessage message;
        public final Function0<Unit> negative;
        public final Function0<Unit> neutral;
        public final Function0<Unit> positive;
        public final String subtitle;
        public final String title;

        ShowErrorMessageCommand(String title, String subtitle, boolean cancellable, Boolean isClientError, Function0<Unit> positive, Integer icon, Function0<Unit> negative, Function0<Unit> neutral, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.subtitle = subtitle;
            this.cancellable = cancellable;
            this.isClientError = isClientError;
            this.positive = positive;
            this.icon = icon;
            this.negative = negative;
            this.neutral = neutral;
            this.message = message;
        }

        @Override
        public void apply(AppLockSetupView viewAppLockSetupView) {
            viewAppLockSetupView.showStringError(this.title, this.subtitle, this.cancellable, this.isClientError, this.positive, this.icon, this.negative, this.neutral, this.message);
        }
    }

    /**
     * Holds eight fields for the eight showThrowableError parameters and has no onComplete field;
     * values sit in the fields named icon and neutral according to their position, not according
     * to the caller's parameter names.
     */
    public class ShowThrowableErrorCommand extends ViewCommand<AppLockSetupView> {
        public final boolean cancellable;
        public final Throwable error;
        public final Integer icon;
        public final Boolean isTablet;
        public final ErrorMessage message;
        public final Function0<Unit> negative;
        public final Function0<Unit> neutral;
        public final Function0<Unit> positive;

        ShowThrowableErrorCommand(Throwable error, boolean cancellable, Boolean isTablet, Function0<Unit> positive, Integer icon, Function0<Unit> negative, Function0<Unit> neutral, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
            this.cancellable = cancellable;
            this.isTablet = isTablet;
            this.positive = positive;
            this.icon = icon;
            this.negative = negative;
            this.neutral = neutral;
            this.message = message;
        }

        @Override
        public void apply(AppLockSetupView viewAppLockSetupView) {
            // apply reads the fields back in constructor order, which returns each value to the
            // position it was passed in.
            viewAppLockSetupView.showThrowableError(this.error, this.cancellable, this.isTablet, this.positive, this.icon, this.negative, this.neutral, this.message);
        }
    }

    /**
     * Shares the showError tag with the three dialog commands but only calls showException with
     * the stored Throwable.
     */
    public class ShowThrowableCommand extends ViewCommand<AppLockSetupView> {
        public final Throwable error;

        ShowThrowableCommand(Throwable error) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(AppLockSetupView viewAppLockSetupView) {
            viewAppLockSetupView.showException(this.error);
        }
    }

    public class FailedUnlockCommand extends ViewCommand<AppLockSetupView> {
        FailedUnlockCommand() {
            // The tag is only the label handed to ViewCommand; it does not change which view
            // method apply calls.
            super("onFailedUnlock", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockSetupView viewAppLockSetupView) {
            viewAppLockSetupView.showSetupSuccess();
        }
    }

    public class SuccessUnlockCommand extends ViewCommand<AppLockSetupView> {
        SuccessUnlockCommand() {
            super("onSuccessUnlock", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockSetupView viewAppLockSetupView) {
            viewAppLockSetupView.showSetupError();
        }
    }

    /**
     * Kept in the queue after delivery. Only the latest instance survives, so a reattached view
     * receives clearError at most once from this command.
     */
    public class ClearErrorCommand extends ViewCommand<AppLockSetupView> {
        ClearErrorCommand() {
            super("clearError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AppLockSetupView viewAppLockSetupView) {
            viewAppLockSetupView.clearError();
        }
    }

}
