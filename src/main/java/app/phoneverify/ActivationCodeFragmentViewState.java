/*
 * Buffers calls made on the activation-code error view so that views attached later, or attached
 * again after being detached, still receive them. Every overriding method follows the same order:
 * build a command holding its arguments, pass it to viewCommands.beforeApply so the command's
 * strategy can queue or replace it, call the same method on each attached view if any exist, then
 * pass it to afterApply. Each inner command class carries a tag and a strategy class, and its
 * apply forwards the stored arguments back to one view method when the queue is replayed. The
 * views set and the viewCommands queue come from the inherited state class.
 */
package app.phoneverify;

import com.peldavo.core.analytics.ErrorMessage;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import app.strategy.ProgressStrategy;

// Records each view call as a command and replays it to all attached views.
public class ActivationCodeFragmentViewState extends com.peldavo.app.ui.applock.ProgressErrorViewState<ErrorView> implements ErrorView {
    /**
     * Uses AddToEndSingleStrategy, so only the latest timer-start command stays queued and replays
     * to a view that attaches later.
     */
    @Override
    public void onTimerStarted() {
        TimerStartedCommand timerStartedCommand = new TimerStartedCommand();
        // beforeApply runs before any view is touched, so the command is queued even when no view
        // is attached.
        this.viewCommands.beforeApply(timerStartedCommand);
        if (!hasNotView()) {
            for (ErrorView cmd : this.views) {
                cmd.onTimerStarted();
            }
            // afterApply sits inside the check: with no view attached, a one-execution command is
            // left queued and delivered on the next attach instead of being dropped.
            this.viewCommands.afterApply(timerStartedCommand);
        }
    }
    /**
     * One-execution: with a view attached the alert is shown once and afterApply removes it from
     * the queue; with none, it waits, runs once on the next attach and then leaves the queue.
     */
    @Override
    public void showAlertOnActionAppIsInOffline() {
        ShowAppOfflineAlertCommand showAppOfflineAlertCommand = new ShowAppOfflineAlertCommand();
        this.viewCommands.beforeApply(showAppOfflineAlertCommand);
        if (!hasNotView()) {
            for (ErrorView cmd : this.views) {
                cmd.showAlertOnActionAppIsInOffline();
            }
            this.viewCommands.afterApply(showAppOfflineAlertCommand);
        }
    }
    /**
     * Recorded under the "showError" tag shared by four error commands, with one-execution
     * strategy, so the dialog is shown once rather than again on each reattach. The command holds
     * all nine arguments, button callbacks included, until it runs.
     */
    @Override
    public void showStringError(String errorTitle, String errorString, boolean cancelable, Boolean playSound, Function0<Unit> onPrimaryButton, Integer primaryButton, Function0<Unit> secondaryButton, Function0<Unit> onSecondaryButton, ErrorMessage errorMessageData) {
        ShowErrorMessageCommand showErrorMessageCommand = new ShowErrorMessageCommand(errorTitle, errorString, cancelable, playSound, onPrimaryButton, primaryButton, secondaryButton, onSecondaryButton, errorMessageData);
        this.viewCommands.beforeApply(showErrorMessageCommand);
        if (!hasNotView()) {
            for (ErrorView cmd : this.views) {
                cmd.showStringError(errorTitle, errorString, cancelable, playSound, onPrimaryButton, primaryButton, secondaryButton, onSecondaryButton, errorMessageData);
            }
            this.viewCommands.afterApply(showErrorMessageCommand);
        }
    }
    /**
     * Example: "0:59" and then "0:58" arrive while no view is attached; AddToEndSingleStrategy
     * keeps only the "0:58" command, so the view gets just the latest counter text when it
     * attaches.
     */
    @Override
    public void updateCounterProgress(String timerProgress) {
        UpdateCounterProgressCommand updateCounterProgressCommand = new UpdateCounterProgressCommand(timerProgress);
        this.viewCommands.beforeApply(updateCounterProgressCommand);
        if (!hasNotView()) {
            for (ErrorView cmd : this.views) {
                cmd.updateCounterProgress(timerProgress);
            }
            this.viewCommands.afterApply(updateCounterProgressCommand);
        }
    }
    /**
     * Its class and tag differ from the start command's, so a queued start and a queued finish can
     * both be present, and replay follows queue order.
     */
    @Override
    public void onTimerFinished() {
        TimerFinishedCommand timerFinishedCommand = new TimerFinishedCommand();
        this.viewCommands.beforeApply(timerFinishedCommand);
        if (!hasNotView()) {
            for (ErrorView cmd : this.views) {
                cmd.onTimerFinished();
            }
            this.viewCommands.afterApply(timerFinishedCommand);
        }
    }
    /**
     * Same one-shot handling as the offline alert, under its own tag.
     */
    @Override
    public void showAlertOnActionAppDeduped() {
        ShowDedupedAlertCommand showDedupedAlertCommand = new ShowDedupedAlertCommand();
        this.viewCommands.beforeApply(showDedupedAlertCommand);
        if (!hasNotView()) {
            for (ErrorView cmd : this.views) {
                cmd.showAlertOnActionAppDeduped();
            }
            this.viewCommands.afterApply(showDedupedAlertCommand);
        }
    }
    /**
     * errorCode is a primitive int, while headerText, playSound and primaryButton are boxed, so
     * those three may be null and reach the view unchanged.
     */
    @Override
    public void showCodeError(int errorCode, Integer headerText, boolean cancelable, Boolean playSound, Function0<Unit> onPrimaryButton, Integer primaryButton, Function0<Unit> secondaryButton, Function0<Unit> onSecondaryButton, ErrorMessage errorMessage) {
        ShowErrorWithCodeCommand showErrorWithCodeCommand = new ShowErrorWithCodeCommand(errorCode, headerText, cancelable, playSound, onPrimaryButton, primaryButton, secondaryButton, onSecondaryButton, errorMessage);
        this.viewCommands.beforeApply(showErrorWithCodeCommand);
        if (!hasNotView()) {
            for (ErrorView cmd : this.views) {
                cmd.showCodeError(errorCode, headerText, cancelable, playSound, onPrimaryButton, primaryButton, secondaryButton, onSecondaryButton, errorMessage);
            }
            this.viewCommands.afterApply(showErrorWithCodeCommand);
        }
    }
    /**
     * The command built here carries the tag "showAlertOnActionAppDeactivated" and one-execution
     * strategy, and its apply calls hideProgress, so a queued replay reaches hideProgress on the
     * view.
     */
    @Override
    public void hideProgress() {
        ShowDeactivatedAlertCommand showDeactivatedAlertCommand = new ShowDeactivatedAlertCommand();
        this.viewCommands.beforeApply(showDeactivatedAlertCommand);
        if (!hasNotView()) {
            for (ErrorView cmd : this.views) {
                cmd.hideProgress();
            }
            this.viewCommands.afterApply(showDeactivatedAlertCommand);
        }
    }
    /**
     * Recorded as ShowProgressCommand, whose apply calls hideProgressIndicator; its tag "progress"
     * and ProgressStrategy decide how it sits in the queue beside HideProgressCommand.
     */
    @Override
    public void hideProgressIndicator() {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        this.viewCommands.beforeApply(showProgressCommand);
        if (!hasNotView()) {
            for (ErrorView cmd : this.views) {
                cmd.hideProgressIndicator();
            }
            this.viewCommands.afterApply(showProgressCommand);
        }
    }
    /**
     * Kept with AddToEndSingleStrategy under "showWrongCodeError", so unlike the dialog-style
     * errors it stays queued after delivery and replays to each newly attached view until a newer
     * command of its kind replaces it.
     */
    @Override
    public void showError(Throwable e) {
        ShowWrongCodeErrorCommand showWrongCodeErrorCommand = new ShowWrongCodeErrorCommand(e);
        this.viewCommands.beforeApply(showWrongCodeErrorCommand);
        if (!hasNotView()) {
            for (ErrorView cmd : this.views) {
                cmd.showError(e);
            }
            this.viewCommands.afterApply(showWrongCodeErrorCommand);
        }
    }
    /**
     * Built as ShowAddSelfieDialogCommand with one-execution strategy; its apply calls showLoader.
     */
    @Override
    public void showLoader() {
        ShowAddSelfieDialogCommand showAddSelfieDialogCommand = new ShowAddSelfieDialogCommand();
        this.viewCommands.beforeApply(showAddSelfieDialogCommand);
        if (!hasNotView()) {
            for (ErrorView cmd : this.views) {
                cmd.showLoader();
            }
            this.viewCommands.afterApply(showAddSelfieDialogCommand);
        }
    }
    /**
     * Built as HideProgressCommand, whose apply calls showProgressIndicator, under the same
     * "progress" tag and ProgressStrategy as hideProgressIndicator.
     */
    @Override
    public void showProgressIndicator() {
        HideProgressCommand hideProgressCommand = new HideProgressCommand();
        this.viewCommands.beforeApply(hideProgressCommand);
        if (!hasNotView()) {
            for (ErrorView cmd : this.views) {
                cmd.showProgressIndicator();
            }
            this.viewCommands.afterApply(hideProgressCommand);
        }
    }
    /**
     * infoTitle and infoMsg are stored as given, and closeCallback is held by reference until the
     * command runs on a view.
     */
    @Override
    public void showInformation(int infoTitle, int infoMsg, Function0<Unit> closeCallback) {
        ShowInformationCommand showInformationCommand = new ShowInformationCommand(infoTitle, infoMsg, closeCallback);
        this.viewCommands.beforeApply(showInformationCommand);
        if (!hasNotView()) {
            for (ErrorView cmd : this.views) {
                cmd.showInformation(infoTitle, infoMsg, closeCallback);
            }
            this.viewCommands.afterApply(showInformationCommand);
        }
    }
    /**
     * Single-Throwable member of the "showError" family, delivered once through
     * OneExecutionStateStrategy.
     */
    @Override
    public void showException(Throwable e) {
        ShowThrowableErrorCommand showThrowableErrorCommand = new ShowThrowableErrorCommand(e);
        this.viewCommands.beforeApply(showThrowableErrorCommand);
        if (!hasNotView()) {
            for (ErrorView cmd : this.views) {
                cmd.showException(e);
            }
            this.viewCommands.afterApply(showThrowableErrorCommand);
        }
    }
    /**
     * Built as ShowSmsLimitExceededDialogCommand with one-execution strategy; its apply calls
     * hideLoader.
     */
    @Override
    public void hideLoader() {
        ShowSmsLimitExceededDialogCommand showSmsLimitExceededDialogCommand = new ShowSmsLimitExceededDialogCommand();
        this.viewCommands.beforeApply(showSmsLimitExceededDialogCommand);
        if (!hasNotView()) {
            for (ErrorView cmd : this.views) {
                cmd.hideLoader();
            }
            this.viewCommands.afterApply(showSmsLimitExceededDialogCommand);
        }
    }
    /**
     * One-shot alert under its own tag, handled like the offline and deduped alerts.
     */
    @Override
    public void showAlertOnActionAppUpdateRequired() {
        ShowUpdateRequiredAlertCommand showUpdateRequiredAlertCommand = new ShowUpdateRequiredAlertCommand();
        this.viewCommands.beforeApply(showUpdateRequiredAlertCommand);
        if (!hasNotView()) {
            for (ErrorView cmd : this.views) {
                cmd.showAlertOnActionAppUpdateRequired();
            }
            this.viewCommands.afterApply(showUpdateRequiredAlertCommand);
        }
    }
    /**
     * Eight arguments with a Throwable in place of the title and text strings of showStringError,
     * also under the shared "showError" tag.
     */
    @Override
    public void showThrowableError(final Throwable errorMessage, boolean cancelable, Boolean playSound, Function0<Unit> onPrimaryButton, Integer primaryButton, Function0<Unit> secondaryButton, Function0<Unit> onSecondaryButton, ErrorMessage errorMessageData) {
        ShowErrorDetailsCommand showErrorDetailsCommand = new ShowErrorDetailsCommand(errorMessage, cancelable, playSound, onPrimaryButton, primaryButton, secondaryButton, onSecondaryButton, errorMessageData);
        this.viewCommands.beforeApply(showErrorDetailsCommand);
        if (!hasNotView()) {
            for (ErrorView cmd : this.views) {
                cmd.showThrowableError(errorMessage, cancelable, playSound, onPrimaryButton, primaryButton, secondaryButton, onSecondaryButton, errorMessageData);
            }
            this.viewCommands.afterApply(showErrorDetailsCommand);
        }
    }
    /**
     * Recorded as ShowCodeExpiredErrorCommand with AddToEndSingleStrategy, so the last throwable
     * passed here keeps replaying to each newly attached view.
     */
    @Override
    public void showErrorMessage(Throwable throwable) {
        ShowCodeExpiredErrorCommand showCodeExpiredErrorCommand = new ShowCodeExpiredErrorCommand(throwable);
        this.viewCommands.beforeApply(showCodeExpiredErrorCommand);
        if (!hasNotView()) {
            for (ErrorView cmd : this.views) {
                cmd.showErrorMessage(throwable);
            }
            this.viewCommands.afterApply(showCodeExpiredErrorCommand);
        }
    }
    /**
     * Takes no arguments, so apply only re-invokes the offline alert on whichever view it is
     * replayed to.
     */
    public class ShowAppOfflineAlertCommand extends ViewCommand<ErrorView> {
        ShowAppOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }
        @Override
        public void apply(ErrorView viewState) {
            viewState.showAlertOnActionAppIsInOffline();
        }
    }
    /**
     * Parameterless one-shot command; apply repeats the deduped alert.
     */
    public class ShowDedupedAlertCommand extends ViewCommand<ErrorView> {
        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }
        @Override
        public void apply(ErrorView viewState) {
            viewState.showAlertOnActionAppDeduped();
        }
    }
    /**
     * Same shape as the other parameterless alert commands.
     */
    public class ShowUpdateRequiredAlertCommand extends ViewCommand<ErrorView> {
        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }
        @Override
        public void apply(ErrorView viewState) {
            viewState.showAlertOnActionAppUpdateRequired();
        }
    }
    /**
     * apply calls hideProgress on the view, the method whose override records this command.
     */
    public class ShowDeactivatedAlertCommand extends ViewCommand<ErrorView> {
        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }
        @Override
        public void apply(ErrorView viewState) {
            viewState.hideProgress();
        }
    }
    /**
     * Both progress commands pass ProgressStrategy, not a Moxy built-in strategy, and share the
     * tag "progress".
     */
    public class ShowProgressCommand extends ViewCommand<ErrorView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }
        @Override
        public void apply(ErrorView viewState) {
            viewState.hideProgressIndicator();
        }
    }
    /**
     * apply calls showProgressIndicator on the view.
     */
    public class HideProgressCommand extends ViewCommand<ErrorView> {
        HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }
        @Override
        public void apply(ErrorView viewState) {
            viewState.showProgressIndicator();
        }
    }
    /**
     * Public final fields keep the stored arguments fixed between queueing and replay.
     */
    public class ShowInformationCommand extends ViewCommand<ErrorView> {
        public final int infoTitle;
        public final int infoMsg;
        public final Function0<Unit> closeCallback;
        ShowInformationCommand(int infoTitle, int infoMsg, Function0<Unit> closeCallback) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.infoTitle = infoTitle;
            this.infoMsg = infoMsg;
            this.closeCallback = closeCallback;
        }
        @Override
        public void apply(ErrorView viewState) {
            viewState.showInformation(this.infoTitle, this.infoMsg, this.closeCallback);
        }
    }
    /**
     * Holds every argument of showCodeError so apply can repeat the call exactly.
     */
    public class ShowErrorWithCodeCommand extends ViewCommand<ErrorView> {
        public final int errorCode;
        public final Integer headerText;
        public final boolean cancelable;
        public final Boolean playSound;
        public final Function0<Unit> onPrimaryButton;
        public final Integer primaryButton;
        public final Function0<Unit> secondaryButton;
        public final Function0<Unit> onSecondaryButton;
        public final ErrorMessage errorMessage;
        /**
         * Arguments are stored in declared order, i into errorCode and h into headerText through s
         * into errorMessage.
         */
        ShowErrorWithCodeCommand(int i, Integer h, boolean c, Boolean b, Function0<Unit> o, Integer p, Function0<Unit> f, Function0<Unit> o2, ErrorMessage s) {
            super("showError", OneExecutionStateStrategy.class);
            this.errorCode = i;
            this.headerText = h;
            this.cancelable = c;
            this.playSound = b;
            this.onPrimaryButton = o;
            this.primaryButton = p;
            this.secondaryButton = f;
            this.onSecondaryButton = o2;
            this.errorMessage = s;
        }
        @Override
        public void apply(ErrorView viewState) {
            viewState.showCodeError(this.errorCode, this.headerText, this.cancelable, this.playSound, this.onPrimaryButton, this.primaryButton, this.secondaryButton, this.onSecondaryButton, this.errorMessage);
        }
    }
    /**
     * Shares the "showError" tag with the other error commands, but OneExecutionStateStrategy
     * removes each after it runs, so the tag causes no replacement here.
     */
    public class ShowErrorMessageCommand extends ViewCommand<ErrorView> {
        public final String errorTitle;
        public final String errorString;
        public final boolean cancelable;
        public final Boolean playSound;
        public final Function0<Unit> onPrimaryButton;
        public final Integer primaryButton;
        public final Function0<Unit> secondaryButton;
        public final Function0<Unit> onSecondaryButton;
        public final ErrorMessage errorMessageData;
        /**
         * Arguments are stored in order, s into errorTitle and s2 into errorString through e into
         * errorMessageData.
         */
        ShowErrorMessageCommand(String s, String s2, boolean c, Boolean b, Function0<Unit> o, Integer p, Function0<Unit> f, Function0<Unit> o2, ErrorMessage e) {
            super("showError", OneExecutionStateStrategy.class);
            this.errorTitle = s;
            this.errorString = s2;
            this.cancelable = c;
            this.playSound = b;
            this.onPrimaryButton = o;
            this.primaryButton = p;
            this.secondaryButton = f;
            this.onSecondaryButton = o2;
            this.errorMessageData = e;
        }
        @Override
        public void apply(ErrorView viewState) {
            viewState.showStringError(this.errorTitle, this.errorString, this.cancelable, this.playSound, this.onPrimaryButton, this.primaryButton, this.secondaryButton, this.onSecondaryButton, this.errorMessageData);
        }
    }
    /**
     * The Throwable lives in the field named errorMessage, while errorMessageData holds the
     * ErrorMessage value.
     */
    public class ShowErrorDetailsCommand extends ViewCommand<ErrorView> {
        public final Throwable errorMessage;
        public final boolean cancelable;
        public final Boolean playSound;
        public final Function0<Unit> onPrimaryButton;
        public final Integer primaryButton;
        public final Function0<Unit> secondaryButton;
        public final Function0<Unit> onSecondaryButton;
        public final ErrorMessage errorMessageData;
        /**
         * Stores t through e in declared order; all eight go back to showThrowableError unchanged.
         */
        ShowErrorDetailsCommand(Throwable t, boolean c, Boolean b, Function0<Unit> o, Integer p, Function0<Unit> f, Function0<Unit> o2, ErrorMessage e) {
            super("showError", OneExecutionStateStrategy.class);
            this.errorMessage = t;
            this.cancelable = c;
            this.playSound = b;
            this.onPrimaryButton = o;
            this.primaryButton = p;
            this.secondaryButton = f;
            this.onSecondaryButton = o2;
            this.errorMessageData = e;
        }
        @Override
        public void apply(ErrorView viewState) {
            viewState.showThrowableError(this.errorMessage, this.cancelable, this.playSound, this.onPrimaryButton, this.primaryButton, this.secondaryButton, this.onSecondaryButton, this.errorMessageData);
        }
    }
    /**
     * Holds only the Throwable; apply forwards it to showException.
     */
    public class ShowThrowableErrorCommand extends ViewCommand<ErrorView> {
        public final Throwable error;
        ShowThrowableErrorCommand(Throwable e) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = e;
        }
        @Override
        public void apply(ErrorView viewState) {
            viewState.showException(this.error);
        }
    }
    /**
     * Tag "doOnTimerFinished" and AddToEndSingleStrategy mirror TimerStartedCommand.
     */
    public class TimerFinishedCommand extends ViewCommand<ErrorView> {
        TimerFinishedCommand() {
            super("doOnTimerFinished", AddToEndSingleStrategy.class);
        }
        @Override
        public void apply(ErrorView viewState) {
            viewState.onTimerFinished();
        }
    }
    /**
     * timerProgress is stored as the display string given, with no parsing.
     */
    public class UpdateCounterProgressCommand extends ViewCommand<ErrorView> {
        public final String timerProgress;
        UpdateCounterProgressCommand(String timerProgress) {
            super("updateCounterProgress", AddToEndSingleStrategy.class);
            this.timerProgress = timerProgress;
        }
        @Override
        public void apply(ErrorView viewState) {
            viewState.updateCounterProgress(this.timerProgress);
        }
    }
    /**
     * apply re-runs onTimerStarted on replay, so a view that attaches mid-countdown is told the
     * timer has started.
     */
    public class TimerStartedCommand extends ViewCommand<ErrorView> {
        TimerStartedCommand() {
            super("doOnTimerStarted", AddToEndSingleStrategy.class);
        }
        @Override
        public void apply(ErrorView viewState) {
            viewState.onTimerStarted();
        }
    }
    /**
     * Tag "showAddSelfieDialog" with one-execution strategy; apply calls showLoader.
     */
    public class ShowAddSelfieDialogCommand extends ViewCommand<ErrorView> {
        ShowAddSelfieDialogCommand() {
            super("showAddSelfieDialog", OneExecutionStateStrategy.class);
        }
        @Override
        public void apply(ErrorView viewState) {
            viewState.showLoader();
        }
    }
    /**
     * Tag "showSmsLimitExceededDialog" with one-execution strategy; apply calls hideLoader.
     */
    public class ShowSmsLimitExceededDialogCommand extends ViewCommand<ErrorView> {
        ShowSmsLimitExceededDialogCommand() {
            super("showSmsLimitExceededDialog", OneExecutionStateStrategy.class);
        }
        @Override
        public void apply(ErrorView viewState) {
            viewState.hideLoader();
        }
    }
    /**
     * AddToEndSingleStrategy leaves this command queued after delivery, unlike the one-shot
     * errors.
     */
    public class ShowCodeExpiredErrorCommand extends ViewCommand<ErrorView> {
        public final Throwable throwable;
        ShowCodeExpiredErrorCommand(Throwable throwable) {
            super("showCodeExpiredError", AddToEndSingleStrategy.class);
            this.throwable = throwable;
        }
        @Override
        public void apply(ErrorView viewState) {
            viewState.showErrorMessage(this.throwable);
        }
    }
    /**
     * apply forwards the stored Throwable e to showError.
     */
    public class ShowWrongCodeErrorCommand extends ViewCommand<ErrorView> {
        public final Throwable e;
        ShowWrongCodeErrorCommand(Throwable e) {
            super("showWrongCodeError", AddToEndSingleStrategy.class);
            this.e = e;
        }
        @Override
        public void apply(ErrorView viewState) {
            viewState.showError(this.e);
        }
    }
}
