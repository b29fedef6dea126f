/*
 * Moxy view state for PinStateView. It forwards each view call to the views currently attached and
 * also records it as a ViewCommand, so it can be replayed to views that attach later. Every
 * override follows one sequence: build the command from the call's arguments, pass it to
 * viewCommands.beforeApply so the strategy queues it, call the method directly on every attached
 * view, then call afterApply so the strategy can drop it. When no view is attached, the direct
 * calls and afterApply are skipped and the command stays queued for replay.
 */
package com.peldavo.app.ui.settings;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import java.util.Iterator;

import kotlin.jvm.functions.Function0;
import com.peldavo.core.analytics.ErrorMessage;

import com.peldavo.app.ui.applock.ProgressErrorViewState;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import app.strategy.ProgressStrategy;
import kotlin.Unit;

/**
 * Extends ProgressErrorViewState and also implements PinStateView itself, so callers can invoke
 * view methods on this object whether or not a view is present.
 */
public class ChooseAppLockViewState extends ProgressErrorViewState<PinStateView> implements PinStateView {
    @Override
    public void showAlertOnActionAppIsInOffline() {
        ChooseAppLockViewState.ShowAlertOfflineCommand showAlertOfflineCommand = new ChooseAppLockViewState.ShowAlertOfflineCommand();
        // beforeApply runs before the attached-view check, so the command is recorded even when no
        // view exists.
        this.viewCommands.beforeApply(showAlertOfflineCommand);
        // hasNotView is true when no view is attached. In that case the command stays queued under
        // OneExecutionStateStrategy and is applied once when a view attaches.
        if (!this.hasNotView()) {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                PinStateView pinStateView = (PinStateView) iterator.next();
                pinStateView.showAlertOnActionAppIsInOffline();
            }

            // afterApply comes only after every attached view has been called, so
            // OneExecutionStateStrategy removes the command once and no later attach sees it
            // again.
            this.viewCommands.afterApply(showAlertOfflineCommand);
        }
    }

    @Override
    public void showStringError(String errorText, String errorMessage, boolean autoDismiss, Boolean retryable, Function0<Unit> onRetry, Integer errorTitle, Function0<Unit> onDismiss, Function0<Unit> dismissListener, ErrorMessage throwable) {
        // All nine arguments, including the three callbacks and the ErrorMessage, are kept in the
        // command so a replay delivers exactly the same error.
        ChooseAppLockViewState.ShowErrorTextCommand showErrorTextCommand = new ChooseAppLockViewState.ShowErrorTextCommand(errorText, errorMessage, autoDismiss, retryable, onRetry, errorTitle, onDismiss, dismissListener, throwable);
        this.viewCommands.beforeApply(showErrorTextCommand);
        if (!this.hasNotView()) {
            // The iterator walks the set of attached views; with several views attached, each gets
            // the same arguments.
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                PinStateView pinStateView = (PinStateView) iterator.next();
                pinStateView.showStringError(errorText, errorMessage, autoDismiss, retryable, onRetry, errorTitle, onDismiss, dismissListener, throwable);
            }

            this.viewCommands.afterApply(showErrorTextCommand);
        }
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        ChooseAppLockViewState.ShowAlertDedupedCommand showAlertDedupedCommand = new ChooseAppLockViewState.ShowAlertDedupedCommand();
        this.viewCommands.beforeApply(showAlertDedupedCommand);
        if (!this.hasNotView()) {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                PinStateView pinStateView = (PinStateView) iterator.next();
                pinStateView.showAlertOnActionAppDeduped();
            }

            this.viewCommands.afterApply(showAlertDedupedCommand);
        }
    }

    @Override
    public void showCodeError(int errorCode, Integer errorSubCode, boolean canRetry, Boolean retryable, Function0<Unit> onRetry, Integer errorTitle, Function0<Unit> onDismiss, Function0<Unit> dismissListener, ErrorMessage throwable) {
        // The command captures the int code and the nullable Integer sub-code; retryable is a
        // Boolean that may be null and is passed through unchanged.
        ChooseAppLockViewState.ShowErrorCodeCommand showErrorCodeCommand = new ChooseAppLockViewState.ShowErrorCodeCommand(errorCode, errorSubCode, canRetry, retryable, onRetry, errorTitle, onDismiss, dismissListener, throwable);
        this.viewCommands.beforeApply(showErrorCodeCommand);
        if (!this.hasNotView()) {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                PinStateView pinStateView = (PinStateView) iterator.next();
                pinStateView.showCodeError(errorCode, errorSubCode, canRetry, retryable, onRetry, errorTitle, onDismiss, dismissListener, throwable);
            }

            this.viewCommands.afterApply(showErrorCodeCommand);
        }
    }

    @Override
    public void hideProgress() {
        // The queued command is tagged showAlertOnActionAppDeactivated and its apply calls
        // hideProgress, so a replay to a later view hides progress.
        ChooseAppLockViewState.ShowAlertDeactivatedCommand showAlertDeactivatedCommand = new ChooseAppLockViewState.ShowAlertDeactivatedCommand();
        this.viewCommands.beforeApply(showAlertDeactivatedCommand);
        if (!this.hasNotView()) {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                PinStateView pinStateView = (PinStateView) iterator.next();
                pinStateView.hideProgress();
            }

            this.viewCommands.afterApply(showAlertDeactivatedCommand);
        }
    }

    @Override
    public void hideProgressIndicator() {
        // Unlike the one-shot commands here, this one is queued by ProgressStrategy, so whether it
        // survives afterApply depends on that strategy.
        ChooseAppLockViewState.ProgressCommand progressCommand = new ChooseAppLockViewState.ProgressCommand();
        this.viewCommands.beforeApply(progressCommand);
        if (!this.hasNotView()) {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                PinStateView pinStateView = (PinStateView) iterator.next();
                pinStateView.hideProgressIndicator();
            }

            this.viewCommands.afterApply(progressCommand);
        }
    }

    @Override
    public void showInformation(int headerRes, int messageRes, Function0<Unit> clickListener) {
        // The two ints and the click callback are kept so that a view attaching later gets the
        // same information dialog.
        ChooseAppLockViewState.ShowInformationCommand showInformationCommand = new ChooseAppLockViewState.ShowInformationCommand(headerRes, messageRes, clickListener);
        this.viewCommands.beforeApply(showInformationCommand);
        if (!this.hasNotView()) {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                PinStateView pinStateView = (PinStateView) iterator.next();
                pinStateView.showInformation(headerRes, messageRes, clickListener);
            }

            this.viewCommands.afterApply(showInformationCommand);
        }
    }

    @Override
    public void showException(Throwable throwable) {
        // The command holds the throwable by reference, so a replay shows the same exception
        // object.
        ChooseAppLockViewState.ShowErrorThrowableCommand showErrorThrowableCommand = new ChooseAppLockViewState.ShowErrorThrowableCommand(throwable);
        this.viewCommands.beforeApply(showErrorThrowableCommand);
        if (!this.hasNotView()) {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                PinStateView pinStateView = (PinStateView) iterator.next();
                pinStateView.showException(throwable);
            }

            this.viewCommands.afterApply(showErrorThrowableCommand);
        }
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        // showAlertOnActionAppUpdateRequired is replayed under the tag showAlertOnActionAppUpdateRequired.
        ChooseAppLockViewState.ShowAlertUpdateRequiredCommand showAlertUpdateRequiredCommand = new ChooseAppLockViewState.ShowAlertUpdateRequiredCommand();
        this.viewCommands.beforeApply(showAlertUpdateRequiredCommand);
        if (!this.hasNotView()) {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                PinStateView pinStateView = (PinStateView) iterator.next();
                pinStateView.showAlertOnActionAppUpdateRequired();
            }

            this.viewCommands.afterApply(showAlertUpdateRequiredCommand);
        }
    }

    @Override
    public void showThrowableError(Throwable throwable, boolean autoDismiss, Boolean retryable, Function0<Unit> onRetry, Integer erroTitle, Function0<Unit> onDismiss, Function0<Unit> dismissListener, ErrorMessage errorMessage) {
        // The constructor takes the arguments in the same order as the view method, so erroTitle
        // lands in the errorCode field and goes back into the same parameter slot on replay.
        ChooseAppLockViewState.ShowErrorThrowableFlagsCommand showErrorThrowableFlagsCommand = new ChooseAppLockViewState.ShowErrorThrowableFlagsCommand(throwable, autoDismiss, retryable, onRetry, erroTitle, onDismiss, dismissListener, errorMessage);
        this.viewCommands.beforeApply(showErrorThrowableFlagsCommand);
        if (!this.hasNotView()) {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                PinStateView pinStateView = (PinStateView) iterator.next();
                pinStateView.showThrowableError(throwable, autoDismiss, retryable, onRetry, erroTitle, onDismiss, dismissListener, errorMessage);
            }

            this.viewCommands.afterApply(showErrorThrowableFlagsCommand);
        }
    }

    /**
     * One-shot command for showAlertOnActionAppDeduped: it is delivered once and then removed from the queue.
     */
    public class ShowAlertDedupedCommand extends ViewCommand<PinStateView> {
        ShowAlertDedupedCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PinStateView mvpView) {
            // Moxy calls apply for a queued command when it replays the command to a view.
            mvpView.showAlertOnActionAppDeduped();
        }
    }

    /**
     * Carries no arguments, so every queued instance applies identically.
     */
    public class ShowAlertUpdateRequiredCommand extends ViewCommand<PinStateView> {
        ShowAlertUpdateRequiredCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PinStateView mvpView) {
            mvpView.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * Created only by hideProgress in this class; Moxy records the tag string, while apply decides
     * which view method is called.
     */
    public class ShowAlertDeactivatedCommand extends ViewCommand<PinStateView> {
        ShowAlertDeactivatedCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PinStateView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * Argument-free one-shot command created by showAlertOnActionAppIsInOffline.
     */
    public class ShowAlertOfflineCommand extends ViewCommand<PinStateView> {
        ShowAlertOfflineCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PinStateView mvpView) {
            mvpView.showAlertOnActionAppIsInOffline();
        }
    }

    public class ProgressCommand extends ViewCommand<PinStateView> {
        ProgressCommand() {
            // ProgressStrategy, not OneExecutionStateStrategy, decides how this command sits in
            // the queue relative to others tagged progress.
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(PinStateView mvpView) {
            mvpView.hideProgressIndicator();
        }
    }

    /**
     * The fields are public and final, fixed at construction, so the command replays the values of
     * the original call.
     */
    public class ShowInformationCommand extends ViewCommand<PinStateView> {
        public final int titleRes;
        public final int messageRes;
        public final Function0<Unit> onClose;

        ShowInformationCommand(int titleRes, int messageRes, Function0<Unit> onClose) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.onClose = onClose;
        }

        @Override
        public void apply(PinStateView mvpView) {
            // Replays the stored values rather than current state, so a later attach sees the
            // dialog as first requested.
            mvpView.showInformation(this.titleRes, this.messageRes, this.onClose);
        }
    }

    /**
     * Fields are filled by position from the constructor. canCancel is stored in canRetry,
     * onCancel holds the seventh argument and onDismiss the eighth, and apply passes them back in
     * that same order.
     */
    public class ShowErrorCodeCommand extends ViewCommand<PinStateView> {
        public final int errorCode;
        public final Integer errorSubCode;
        public final boolean canRetry;
        public final Boolean retryable;
        public final Function0<Unit> onRetry;
        public final Integer titleRes;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage message;

        ShowErrorCodeCommand(int errorCode, Integer errorSubCode, boolean canCancel, Boolean retryable, Function0<Unit> onRetry, Integer titleRes, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
            this.errorSubCode = errorSubCode;
            this.canRetry = canCancel;
            this.retryable = retryable;
            this.onRetry = onRetry;
            this.titleRes = titleRes;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.message = message;
        }

        @Override
        public void apply(PinStateView mvpView) {
            mvpView.showCodeError(this.errorCode, this.errorSubCode, this.canRetry, this.retryable, this.onRetry, this.titleRes, this.onCancel, this.onDismiss, this.message);
        }
    }

    /**
     * Like ShowErrorCodeCommand, but it carries a title and text string in place of the numeric
     * codes; the cancel argument is stored as cancelable.
     */
    public class ShowErrorTextCommand extends ViewCommand<PinStateView> {
        public final String title;
        public final String text;
        public final boolean cancelable;
        public final Boolean retryable;
        public final Function0<Unit> onRetry;
        public final Integer titleRes;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage message;

        ShowErrorTextCommand(String title, String text, boolean cancel, Boolean retryable, Function0<Unit> onRetry, Integer titleRes, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.text = text;
            this.cancelable = cancel;
            this.retryable = retryable;
            this.onRetry = onRetry;
            this.titleRes = titleRes;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.message = message;
        }

        @Override
        public void apply(PinStateView mvpView) {
            mvpView.showStringError(this.title, this.text, this.cancelable, this.retryable, this.onRetry, this.titleRes, this.onCancel, this.onDismiss, this.message);
        }
    }

    /**
     * Holds the Throwable alongside the same flags and callbacks as the other error commands;
     * apply restores them in showThrowableError's parameter order.
     */
    public class ShowErrorThrowableFlagsCommand extends ViewCommand<PinStateView> {
        public final Throwable error;
        public final boolean cancelable;
        public final Boolean retryable;
        public final Function0<Unit> onRetry;
        public final Integer errorCode;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage message;

        ShowErrorThrowableFlagsCommand(Throwable error, boolean canCancel, Boolean retryable, Function0<Unit> onRetry, Integer errorCode, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
            this.cancelable = canCancel;
            this.retryable = retryable;
            this.onRetry = onRetry;
            this.errorCode = errorCode;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.message = message;
        }

        @Override
        public void apply(PinStateView mvpView) {
            mvpView.showThrowableError(this.error, this.cancelable, this.retryable, this.onRetry, this.errorCode, this.onCancel, this.onDismiss, this.message);
        }
    }

    /**
     * The simplest error command: it keeps only the Throwable, and apply routes it to
     * showException.
     */
    public class ShowErrorThrowableCommand extends ViewCommand<PinStateView> {
        public final Throwable error;

        ShowErrorThrowableCommand(Throwable error) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(PinStateView mvpView) {
            mvpView.showException(this.error);
        }
    }

}
