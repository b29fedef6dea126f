/*
 * Records every call on SetupRegistrationAppLockView as a Moxy command and forwards it to the
 * attached views, so a presenter can call the view whether or not one is attached. Each interface
 * method builds its command and hands it to viewCommands.beforeApply. If no view is attached it
 * returns early, leaving the command queued for replay when a view attaches. Otherwise it calls
 * the same method on each view, and afterApply then lets the strategy keep or drop the command.
 * All commands but the progress one use OneExecutionStateStrategy, so each reaches a view once and
 * is not replayed after a later reattach.
 */
package com.peldavo.app.ui.registration;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import app.strategy.ProgressStrategy;
import com.peldavo.core.analytics.ErrorMessage;

import com.peldavo.app.ui.applock.ProgressErrorViewState;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * The inherited viewCommands, views and hasNotView are used by every method below. Each inner
 * class is one recorded call, and its apply replays that call onto a single view.
 */
public class RegistrationViewState3 extends ProgressErrorViewState<SetupRegistrationAppLockView> implements SetupRegistrationAppLockView {
    /**
     * Recorded form of finishTutorial: apply calls finishTutorial on the view it is replayed to.
     * The string passed to super is only the command's tag.
     */
    public class NavigateToPinSetupCommand extends ViewCommand<SetupRegistrationAppLockView> {
        NavigateToPinSetupCommand() {
            super("navigateToPinSetup", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SetupRegistrationAppLockView view) {
            view.finishTutorial();
        }
    }

    /**
     * Recorded form of onPinConfirmed, built by onPinConfirmed below; apply makes the same call on
     * the view.
     */
    public class LockAppCommand extends ViewCommand<SetupRegistrationAppLockView> {
        LockAppCommand() {
            super("lockApp", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SetupRegistrationAppLockView view) {
            view.onPinConfirmed();
        }
    }

    /**
     * Recorded form of onPinVerified; apply calls onPinVerified on the view.
     */
    public class UnlockSuccessCommand extends ViewCommand<SetupRegistrationAppLockView> {
        UnlockSuccessCommand() {
            super("onUnlockSuccess", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SetupRegistrationAppLockView view) {
            view.onPinVerified();
        }
    }

    /**
     * Recorded form of onPinCreated; apply calls onPinCreated on the view.
     */
    public class PinLockSetUpCommand extends ViewCommand<SetupRegistrationAppLockView> {
        PinLockSetUpCommand() {
            super("onPinLockSetUp", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SetupRegistrationAppLockView view) {
            view.onPinCreated();
        }
    }

    /**
     * Recorded form of showAlertOnActionAppDeduped; it carries no arguments, so every instance
     * replays identically.
     */
    public class ShowDedupedAlertCommand extends ViewCommand<SetupRegistrationAppLockView> {
        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SetupRegistrationAppLockView view) {
            view.showAlertOnActionAppDeduped();
        }
    }

    /**
     * Recorded form of showAlertOnActionAppIsInOffline; it carries no arguments.
     */
    public class ShowOfflineAlertCommand extends ViewCommand<SetupRegistrationAppLockView> {
        ShowOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SetupRegistrationAppLockView view) {
            view.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * Recorded form of showAlertOnActionAppUpdateRequired; it carries no arguments.
     */
    public class ShowUpdateRequiredAlertCommand extends ViewCommand<SetupRegistrationAppLockView> {
        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SetupRegistrationAppLockView view) {
            view.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * Recorded form of navigateBackOrFinish; being one-shot, a delivered navigation is not
     * repeated on a recreated view.
     */
    public class NavigateBackCommand extends ViewCommand<SetupRegistrationAppLockView> {
        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SetupRegistrationAppLockView view) {
            view.navigateBackOrFinish();
        }
    }

    /**
     * Built by hideProgress below; apply calls hideProgress, so a replay reproduces exactly the
     * call that was made.
     */
    public class ShowDeactivatedAlertCommand extends ViewCommand<SetupRegistrationAppLockView> {
        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SetupRegistrationAppLockView view) {
            view.hideProgress();
        }
    }

    /**
     * Recorded form of hideProgressIndicator. Unlike the other commands it uses ProgressStrategy,
     * so that strategy, not the one-shot rule, decides whether it stays queued.
     */
    public class ProgressCommand extends ViewCommand<SetupRegistrationAppLockView> {
        ProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(SetupRegistrationAppLockView view) {
            view.hideProgressIndicator();
        }
    }

    /**
     * Keeps the two ints and the callback of a showInformation call, so a view attached later
     * receives the same values. firstCode is the call's messageId and secondCode its positiveText.
     */
    public class ShowInformationCommand extends ViewCommand<SetupRegistrationAppLockView> {
        public final Function0<Unit> action;
        public final int firstCode;
        public final int secondCode;

        ShowInformationCommand(int firstCode, int secondCode, Function0<Unit> action) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.firstCode = firstCode;
            this.secondCode = secondCode;
            this.action = action;
        }

        @Override
        public void apply(SetupRegistrationAppLockView view) {
            view.showInformation(this.firstCode, this.secondCode, this.action);
        }
    }

    /**
     * Snapshot of a showCodeError call. The fields keep each argument exactly as given, including
     * null for the boxed subCode, retryable and onCancel, and apply passes them back in the
     * original order.
     */
    public class ShowErrorCodeCommand extends ViewCommand<SetupRegistrationAppLockView> {
        public final boolean cancelable;
        public final int code;
        public final Function0<Unit> count;
        public final ErrorMessage message;
        public final Boolean retryable;
        public final Integer subCode;
        public final Integer onCancel;
        public final Function0<Unit> onDismiss;
        public final Function0<Unit> onRetry;

        ShowErrorCodeCommand(int code, Integer subCode, boolean cancelable, Boolean retryable, Function0<Unit> count, Integer onCancel, Function0<Unit> onRetry, Function0<Unit> onDismiss, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.code = code;
            this.subCode = subCode;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.count = count;
            this.onCancel = onCancel;
            this.onRetry = onRetry;
            this.onDismiss = onDismiss;
            this.message = message;
        }

        @Override
        public void apply(SetupRegistrationAppLockView view) {
            view.showCodeError(this.code, this.subCode, this.cancelable, this.retryable, this.count, this.onCancel, this.onRetry, this.onDismiss, this.message);
        }
    }

    /**
     * Snapshot of a showStringError call with title and text in place of the numeric codes. The
     * other arguments match the code variant.
     */
    public class ShowErrorTextCommand extends ViewCommand<SetupRegistrationAppLockView> {
        public final boolean cancelable;
        public final Function0<Unit> count;
        public final ErrorMessage message;
        public final Boolean retryable;
        public final String text;
        public final String title;
        public final Integer onCancel;
        public final Function0<Unit> onDismiss;
        public final Function0<Unit> onRetry;

        ShowErrorTextCommand(String title, String text, boolean cancelable, Boolean retryable, Function0<Unit> count, Integer onCancel, Function0<Unit> onRetry, Function0<Unit> onDismiss, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.text = text;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.count = count;
            this.onCancel = onCancel;
            this.onRetry = onRetry;
            this.onDismiss = onDismiss;
            this.message = message;
        }

        @Override
        public void apply(SetupRegistrationAppLockView view) {
            view.showStringError(this.title, this.text, this.cancelable, this.retryable, this.count, this.onCancel, this.onRetry, this.onDismiss, this.message);
        }
    }

    /**
     * Snapshot of a showThrowableError call. The Throwable takes the place of the code or text,
     * and the remaining options are the same as in the other error snapshots.
     */
    public class ShowErrorWithFlagsCommand extends ViewCommand<SetupRegistrationAppLockView> {
        public final boolean cancelable;
        public final Function0<Unit> count;
        public final ErrorMessage message;
        public final Boolean retryable;
        public final Integer onCancel;
        public final Function0<Unit> onDismiss;
        public final Function0<Unit> onRetry;
        public final Throwable throwable;

        ShowErrorWithFlagsCommand(Throwable throwable, boolean cancelable, Boolean retryable, Function0<Unit> count, Integer onCancel, Function0<Unit> onRetry, Function0<Unit> onDismiss, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.count = count;
            this.onCancel = onCancel;
            this.onRetry = onRetry;
            this.onDismiss = onDismiss;
            this.message = message;
        }

        @Override
        public void apply(SetupRegistrationAppLockView view) {
            view.showThrowableError(this.throwable, this.cancelable, this.retryable, this.count, this.onCancel, this.onRetry, this.onDismiss, this.message);
        }
    }

    /**
     * Snapshot of a showException call. It holds only the Throwable, with no dialog options.
     */
    public class ShowThrowableCommand extends ViewCommand<SetupRegistrationAppLockView> {
        public final Throwable throwable;

        ShowThrowableCommand(Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(SetupRegistrationAppLockView view) {
            view.showException(this.throwable);
        }
    }

    /**
     * This is the pattern for every method below. The command goes through beforeApply before the
     * view check, so a call made with no view attached is still recorded. afterApply runs only
     * after every attached view has received the call.
     */
    @Override
    public void onPinCreated() {
        ViewCommand pinLockSetUpCommand = new PinLockSetUpCommand();
        // This must come first, because it is what keeps the command for replay if hasNotView
        // returns true on the next line.
        this.viewCommands.beforeApply(pinLockSetUpCommand);
        // With no view, returning here skips afterApply, so the command stays queued until a view
        // attaches.
        if (hasNotView()) {
            return;
        }
        // Each live view is called directly with the same arguments rather than through the
        // command's apply. Both paths reach the same view method.
        for (SetupRegistrationAppLockView view : this.views) {
            view.onPinCreated();
        }
        // Under OneExecutionStateStrategy this removes the delivered command, so views attached
        // later do not receive it again.
        this.viewCommands.afterApply(pinLockSetUpCommand);
    }

    /**
     * Queues and delivers the offline alert. Once delivered, the alert is not shown again on
     * reattach.
     */
    @Override
    public void showAlertOnActionAppIsInOffline() {
        ViewCommand showOfflineAlertCommand = new ShowOfflineAlertCommand();
        this.viewCommands.beforeApply(showOfflineAlertCommand);
        if (hasNotView()) {
            return;
        }
        for (SetupRegistrationAppLockView view : this.views) {
            view.showAlertOnActionAppIsInOffline();
        }
        this.viewCommands.afterApply(showOfflineAlertCommand);
    }

    /**
     * All nine arguments go unchanged into both the command and each view call. A change to this
     * parameter list has to be mirrored in ShowErrorTextCommand and its apply.
     */
    @Override
    public void showStringError(String title, String text, boolean cancelable, Boolean retryable, Function0<Unit> count, Integer onCancel, Function0<Unit> onRetry, Function0<Unit> onDismiss, ErrorMessage message) {
        ViewCommand showErrorTextCommand = new ShowErrorTextCommand(title, text, cancelable, retryable, count, onCancel, onRetry, onDismiss, message);
        this.viewCommands.beforeApply(showErrorTextCommand);
        if (hasNotView()) {
            return;
        }
        for (SetupRegistrationAppLockView view : this.views) {
            view.showStringError(title, text, cancelable, retryable, count, onCancel, onRetry, onDismiss, message);
        }
        this.viewCommands.afterApply(showErrorTextCommand);
    }

    /**
     * Queues a LockAppCommand, whose apply makes this same onPinConfirmed call.
     */
    @Override
    public void onPinConfirmed() {
        ViewCommand lockAppCommand = new LockAppCommand();
        this.viewCommands.beforeApply(lockAppCommand);
        if (hasNotView()) {
            return;
        }
        for (SetupRegistrationAppLockView view : this.views) {
            view.onPinConfirmed();
        }
        this.viewCommands.afterApply(lockAppCommand);
    }

    /**
     * Queues and delivers the deduped alert once, following the same pattern as onPinCreated.
     */
    @Override
    public void showAlertOnActionAppDeduped() {
        ViewCommand showDedupedAlertCommand = new ShowDedupedAlertCommand();
        this.viewCommands.beforeApply(showDedupedAlertCommand);
        if (hasNotView()) {
            return;
        }
        for (SetupRegistrationAppLockView view : this.views) {
            view.showAlertOnActionAppDeduped();
        }
        this.viewCommands.afterApply(showDedupedAlertCommand);
    }

    /**
     * Same flow as showStringError, but with a numeric code and an optional subCode. A null
     * subCode is stored and replayed as null.
     */
    @Override
    public void showCodeError(int code, Integer subCode, boolean cancelable, Boolean retryable, Function0<Unit> count, Integer onCancel, Function0<Unit> onRetry, Function0<Unit> onDismiss, ErrorMessage message) {
        ViewCommand showErrorCodeCommand = new ShowErrorCodeCommand(code, subCode, cancelable, retryable, count, onCancel, onRetry, onDismiss, message);
        this.viewCommands.beforeApply(showErrorCodeCommand);
        if (hasNotView()) {
            return;
        }
        for (SetupRegistrationAppLockView view : this.views) {
            view.showCodeError(code, subCode, cancelable, retryable, count, onCancel, onRetry, onDismiss, message);
        }
        this.viewCommands.afterApply(showErrorCodeCommand);
    }

    /**
     * When no view is attached, the navigation waits in the queue. After delivery it is removed,
     * so a recreated view does not navigate again.
     */
    @Override
    public void navigateBackOrFinish() {
        ViewCommand navigateBackCommand = new NavigateBackCommand();
        this.viewCommands.beforeApply(navigateBackCommand);
        if (hasNotView()) {
            return;
        }
        for (SetupRegistrationAppLockView view : this.views) {
            view.navigateBackOrFinish();
        }
        this.viewCommands.afterApply(navigateBackCommand);
    }

    /**
     * Records a ShowDeactivatedAlertCommand, whose apply calls hideProgress, so a replay matches
     * what live views receive here.
     */
    @Override
    public void hideProgress() {
        ViewCommand showDeactivatedAlertCommand = new ShowDeactivatedAlertCommand();
        this.viewCommands.beforeApply(showDeactivatedAlertCommand);
        if (hasNotView()) {
            return;
        }
        for (SetupRegistrationAppLockView view : this.views) {
            view.hideProgress();
        }
        this.viewCommands.afterApply(showDeactivatedAlertCommand);
    }

    /**
     * Records a NavigateToPinSetupCommand, whose apply calls finishTutorial, matching the direct
     * call made on live views.
     */
    @Override
    public void finishTutorial() {
        ViewCommand navigateToPinSetupCommand = new NavigateToPinSetupCommand();
        this.viewCommands.beforeApply(navigateToPinSetupCommand);
        if (hasNotView()) {
            return;
        }
        for (SetupRegistrationAppLockView view : this.views) {
            view.finishTutorial();
        }
        this.viewCommands.afterApply(navigateToPinSetupCommand);
    }

    /**
     * This is the only method whose command uses ProgressStrategy, so afterApply here defers to
     * that strategy rather than removing the command outright.
     */
    @Override
    public void hideProgressIndicator() {
        ViewCommand progressCommand = new ProgressCommand();
        this.viewCommands.beforeApply(progressCommand);
        if (hasNotView()) {
            return;
        }
        for (SetupRegistrationAppLockView view : this.views) {
            view.hideProgressIndicator();
        }
        this.viewCommands.afterApply(progressCommand);
    }

    /**
     * The parameter names differ from the command's fields: messageId is stored as firstCode and
     * positiveText as secondCode, and both are replayed in that order.
     */
    @Override
    public void showInformation(int messageId, int positiveText, Function0<Unit> action) {
        ViewCommand showInformationCommand = new ShowInformationCommand(messageId, positiveText, action);
        this.viewCommands.beforeApply(showInformationCommand);
        if (hasNotView()) {
            return;
        }
        for (SetupRegistrationAppLockView view : this.views) {
            view.showInformation(messageId, positiveText, action);
        }
        this.viewCommands.afterApply(showInformationCommand);
    }

    /**
     * Queues an UnlockSuccessCommand, whose apply makes this same onPinVerified call.
     */
    @Override
    public void onPinVerified() {
        ViewCommand unlockSuccessCommand = new UnlockSuccessCommand();
        this.viewCommands.beforeApply(unlockSuccessCommand);
        if (hasNotView()) {
            return;
        }
        for (SetupRegistrationAppLockView view : this.views) {
            view.onPinVerified();
        }
        this.viewCommands.afterApply(unlockSuccessCommand);
    }

    /**
     * Records only the Throwable. A view attached later gets showException with the same exception
     * object.
     */
    @Override
    public void showException(Throwable throwable) {
        ViewCommand showThrowableCommand = new ShowThrowableCommand(throwable);
        this.viewCommands.beforeApply(showThrowableCommand);
        if (hasNotView()) {
            return;
        }
        for (SetupRegistrationAppLockView view : this.views) {
            view.showException(throwable);
        }
        this.viewCommands.afterApply(showThrowableCommand);
    }

    /**
     * Queues and delivers the update-required alert once, following the same pattern as the other
     * alerts.
     */
    @Override
    public void showAlertOnActionAppUpdateRequired() {
        ViewCommand showUpdateRequiredAlertCommand = new ShowUpdateRequiredAlertCommand();
        this.viewCommands.beforeApply(showUpdateRequiredAlertCommand);
        if (hasNotView()) {
            return;
        }
        for (SetupRegistrationAppLockView view : this.views) {
            view.showAlertOnActionAppUpdateRequired();
        }
        this.viewCommands.afterApply(showUpdateRequiredAlertCommand);
    }

    /**
     * Eight arguments, with the Throwable first. ShowErrorWithFlagsCommand stores them and replays
     * them in this same order.
     */
    @Override
    public void showThrowableError(Throwable throwable, boolean cancelable, Boolean retryable, Function0<Unit> count, Integer onCancel, Function0<Unit> onRetry, Function0<Unit> onDismiss, ErrorMessage message) {
        ViewCommand showErrorWithFlagsCommand = new ShowErrorWithFlagsCommand(throwable, cancelable, retryable, count, onCancel, onRetry, onDismiss, message);
        this.viewCommands.beforeApply(showErrorWithFlagsCommand);
        if (hasNotView()) {
            return;
        }
        for (SetupRegistrationAppLockView view : this.views) {
            view.showThrowableError(throwable, cancelable, retryable, count, onCancel, onRetry, onDismiss, message);
        }
        this.viewCommands.afterApply(showErrorWithFlagsCommand);
    }

}
