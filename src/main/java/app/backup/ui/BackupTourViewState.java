/*
 * Mirrors every BackupSettingsView call as a Moxy ViewCommand so that a view attaching later
 * receives the calls it missed. Each overriding method follows one order: build a command holding
 * the call's arguments, pass it to viewCommands.beforeApply so the command's strategy places it in
 * the queue, return if no view is attached, otherwise make the same call on every view in views,
 * then pass the command to afterApply. Each nested command keeps the arguments in public final
 * fields and repeats the call in apply. The strategy class and tag given to each command's super
 * constructor decide whether it is replayed once or kept.
 */
package app.backup.ui;

import com.peldavo.core.analytics.ErrorMessage;

import kotlin.jvm.functions.Function0;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.strategy.ProgressStrategy;

import kotlin.Unit;

// Records each view call as a command and replays it to the attached views.
public class BackupTourViewState extends MvpViewState<BackupSettingsView> implements BackupSettingsView {

    /**
     * With OneExecutionStateStrategy the command is dropped in afterApply once the views have run
     * it; when no view is attached the early return skips afterApply, so the alert stays queued
     * and is shown once on the next attach.
     */
    @Override
    public void showAlertOnActionAppIsInOffline() {
        ViewCommand<BackupSettingsView> command = new ShowOfflineAlertCommand();
        viewCommands.beforeApply(command);
        // Returning before afterApply is what leaves the command queued; for one-shot commands,
        // reaching afterApply with no view would drop them unseen.
        if (hasNotView()) {
            return;
        }
        // Attached views get the call directly here; the queued copy serves views that attach
        // afterwards.
        for (BackupSettingsView v : views) {
                v.showAlertOnActionAppIsInOffline();
        }
        viewCommands.afterApply(command);
    }

    /**
     * One-shot command for the offline alert; it carries no data, so apply only repeats the call.
     */
    public class ShowOfflineAlertCommand extends ViewCommand<BackupSettingsView> {
        ShowOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BackupSettingsView view) {
            view.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * The size travels in SetBackupSizeCommand under AddToEndSingleStrategy, which removes any
     * queued command of the same class before adding this one; calls with 10 then 40 leave only 40
     * to replay.
     */
    @Override
    public void showProgressValue(int backupSize) {
        ViewCommand<BackupSettingsView> command = new SetBackupSizeCommand(backupSize);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (BackupSettingsView v : views) {
                v.showProgressValue(backupSize);
        }
        viewCommands.afterApply(command);
    }

    public class SetBackupSizeCommand extends ViewCommand<BackupSettingsView> {
        /**
         * Stored so that a replay shows the same value the attached views received; read only in
         * apply.
         */
        public final int backupSize;

        SetBackupSizeCommand(int backupSize) {
            super("setBackupSize", AddToEndSingleStrategy.class);
            this.backupSize = backupSize;
        }

        @Override
        public void apply(BackupSettingsView view) {
            view.showProgressValue(backupSize);
        }
    }

    /**
     * All nine arguments, including the three callbacks, are captured in the command, so the queue
     * holds references to the callbacks until the error has been shown to a view.
     */
    @Override
    public void showStringError(String title, String message, boolean isCancelable, Boolean retryable, Function0<Unit> retryCallback, Integer errorStringRes, Function0<Unit> cancelCallback, Function0<Unit> closeCallback, ErrorMessage errorMessage) {
        ViewCommand<BackupSettingsView> command = new ShowErrorWithTextCommand(title, message, isCancelable, retryable, retryCallback, errorStringRes, cancelCallback, closeCallback, errorMessage);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (BackupSettingsView v : views) {
                v.showStringError(title, message, isCancelable, retryable, retryCallback, errorStringRes, cancelCallback, closeCallback, errorMessage);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The fields are named differently from the method's parameters: retryable is kept as
     * isRetryable, retryCallback as onRetry and errorStringRes as messageResId. Only position
     * links them, so the constructor and apply must keep the same order.
     */
    public class ShowErrorWithTextCommand extends ViewCommand<BackupSettingsView> {
        public final String title;
        public final String message;
        public final boolean isCancelable;
        public final Boolean isRetryable;
        /**
         * Callbacks are stored as references, so the view that finally shows the error runs the
         * same lambdas the caller passed.
         */
        public final Function0<Unit> onRetry;
        public final Integer messageResId;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onClose;
        public final ErrorMessage errorMessage;

        ShowErrorWithTextCommand(String title, String message, boolean isCancelable, Boolean isRetryable, Function0<Unit> onRetry, Integer messageResId, Function0<Unit> onCancel, Function0<Unit> onClose, ErrorMessage errorMessage) {
            // The tag "showError" is shared with ShowErrorCommand and both throwable error
            // commands; all four are one-shot.
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.isCancelable = isCancelable;
            this.isRetryable = isRetryable;
            this.onRetry = onRetry;
            this.messageResId = messageResId;
            this.onCancel = onCancel;
            this.onClose = onClose;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(BackupSettingsView view) {
            view.showStringError(title, message, isCancelable, isRetryable, onRetry, messageResId, onCancel, onClose, errorMessage);
        }
    }

    /**
     * Replayed through ShowNoEmailsDialogCommand, whose apply calls showSavedMessage; as a
     * one-shot command it is shown once, or queued until a view attaches.
     */
    @Override
    public void showSavedMessage() {
        ViewCommand<BackupSettingsView> command = new ShowNoEmailsDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (BackupSettingsView v : views) {
                v.showSavedMessage();
        }
        viewCommands.afterApply(command);
    }

    public class ShowNoEmailsDialogCommand extends ViewCommand<BackupSettingsView> {
        ShowNoEmailsDialogCommand() {
            super("showNoEmailsDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BackupSettingsView view) {
            view.showSavedMessage();
        }
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        // One-shot like the offline alert: queued until the next attach when no view is present,
        // and dropped after views run it.
        ViewCommand<BackupSettingsView> command = new ShowDedupedAlertCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (BackupSettingsView v : views) {
                v.showAlertOnActionAppDeduped();
        }
        viewCommands.afterApply(command);
    }

    public class ShowDedupedAlertCommand extends ViewCommand<BackupSettingsView> {
        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BackupSettingsView view) {
            view.showAlertOnActionAppDeduped();
        }
    }

    /**
     * The two int-like arguments and three Function0<Unit> callbacks must stay in this order; the command
     * replays them positionally.
     */
    @Override
    public void showCodeError(int codeErrorStringRes, Integer errorStringRes, boolean isCancelable, Boolean isRetryable, Function0<Unit> onRetry, Integer messageResId, Function0<Unit> onCancel, Function0<Unit> onClose, ErrorMessage errorMessage) {
        // codeErrorStringRes is stored as errorCode and errorStringRes as errorSubcode;
        // messageResId is a separate third resource argument.
        ViewCommand<BackupSettingsView> command = new ShowErrorCommand(codeErrorStringRes, errorStringRes, isCancelable, isRetryable, onRetry, messageResId, onCancel, onClose, errorMessage);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (BackupSettingsView v : views) {
                v.showCodeError(codeErrorStringRes, errorStringRes, isCancelable, isRetryable, onRetry, messageResId, onCancel, onClose, errorMessage);
        }
        viewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<BackupSettingsView> {
        /**
         * A primitive int, so unlike errorSubcode and messageResId it is never null.
         */
        public final int errorCode;
        public final Integer errorSubcode;
        public final boolean isCancelable;
        public final Boolean isRetryable;
        public final Function0<Unit> onRetry;
        public final Integer messageResId;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onClose;
        public final ErrorMessage errorMessage;

        ShowErrorCommand(int errorCode, Integer errorSubcode, boolean isCancelable, Boolean isRetryable, Function0<Unit> onRetry, Integer messageResId, Function0<Unit> onCancel, Function0<Unit> onClose, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
            this.errorSubcode = errorSubcode;
            this.isCancelable = isCancelable;
            this.isRetryable = isRetryable;
            this.onRetry = onRetry;
            this.messageResId = messageResId;
            this.onCancel = onCancel;
            this.onClose = onClose;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(BackupSettingsView view) {
            // Passes the stored values back in the same positions showCodeError received them.
            view.showCodeError(errorCode, errorSubcode, isCancelable, isRetryable, onRetry, messageResId, onCancel, onClose, errorMessage);
        }
    }


    @Override
    public void hideProgress() {
        // Queued as ShowDeactivatedAlertCommand under the tag "showAlertOnActionAppDeactivated",
        // whose apply calls hideProgress; it is one-shot and does not use the "progress" tag of
        // the progress-indicator commands.
        ViewCommand<BackupSettingsView> command = new ShowDeactivatedAlertCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (BackupSettingsView v : views) {
                v.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    public class ShowDeactivatedAlertCommand extends ViewCommand<BackupSettingsView> {
        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BackupSettingsView view) {
            view.hideProgress();
        }
    }

    @Override
    public void showProgressIndicator() {
        // Uses the tag "progress" with ProgressStrategy, as HideProgressCommand and
        // ShowProgressMessageCommand do; how these three are kept or replaced in the queue is
        // decided by that strategy.
        ViewCommand<BackupSettingsView> command = new ShowProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (BackupSettingsView v : views) {
                v.showProgressIndicator();
        }
        viewCommands.afterApply(command);
    }

    public class ShowProgressCommand extends ViewCommand<BackupSettingsView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(BackupSettingsView view) {
            view.showProgressIndicator();
        }
    }

    @Override
    public void showDone() {
        // Replayed through ShowConditionsDialogCommand, whose apply calls showDone; it is
        // one-shot, so the done state is shown once even if views re-attach.
        ViewCommand<BackupSettingsView> command = new ShowConditionsDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (BackupSettingsView v : views) {
                v.showDone();
        }
        viewCommands.afterApply(command);
    }

    public class ShowConditionsDialogCommand extends ViewCommand<BackupSettingsView> {
        ShowConditionsDialogCommand() {
            super("showConditionsDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BackupSettingsView view) {
            view.showDone();
        }
    }

    @Override
    public void hideProgressIndicator() {
        // Pairs with showProgressIndicator under the same "progress" tag and ProgressStrategy.
        ViewCommand<BackupSettingsView> command = new HideProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (BackupSettingsView v : views) {
                v.hideProgressIndicator();
        }
        viewCommands.afterApply(command);
    }

    public class HideProgressCommand extends ViewCommand<BackupSettingsView> {
        HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(BackupSettingsView view) {
            view.hideProgressIndicator();
        }
    }

    @Override
    public void showErrorDialog() {
        // This command uses AddToEndSingleStrategy rather than the one-shot strategy, so it is not
        // removed after display. Each newly attached view is shown the error dialog again, and
        // repeated calls keep only one queued copy.
        ViewCommand<BackupSettingsView> command = new SetAccountSizeLoadingCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (BackupSettingsView v : views) {
                v.showErrorDialog();
        }
        viewCommands.afterApply(command);
    }

    public class SetAccountSizeLoadingCommand extends ViewCommand<BackupSettingsView> {
        SetAccountSizeLoadingCommand() {
            super("setAccountSizeLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(BackupSettingsView view) {
            view.showErrorDialog();
        }
    }

    @Override
    public void showInformation(int titleStringRes, int messageStringRes, Function0<Unit> onDismiss) {
        // titleStringRes is kept as firstValue and messageStringRes as secondValue; onDismiss is
        // held until a view shows the dialog.
        ViewCommand<BackupSettingsView> command = new ShowInformationCommand(titleStringRes, messageStringRes, onDismiss);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (BackupSettingsView v : views) {
                v.showInformation(titleStringRes, messageStringRes, onDismiss);
        }
        viewCommands.afterApply(command);
    }

    public class ShowInformationCommand extends ViewCommand<BackupSettingsView> {
        public final int firstValue;
        public final int secondValue;
        /**
         * Kept as a reference, so the callback runs on whichever view instance shows the dialog
         * after replay.
         */
        public final Function0<Unit> onDismiss;

        ShowInformationCommand(int firstValue, int secondValue, Function0<Unit> onDismiss) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.firstValue = firstValue;
            this.secondValue = secondValue;
            this.onDismiss = onDismiss;
        }

        @Override
        public void apply(BackupSettingsView view) {
            view.showInformation(firstValue, secondValue, onDismiss);
        }
    }

    @Override
    public void showException(Throwable exception) {
        // Single-argument error form; ShowThrowableErrorCommand shares the one-shot "showError"
        // tag with the richer error commands.
        ViewCommand<BackupSettingsView> command = new ShowThrowableErrorCommand(exception);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (BackupSettingsView v : views) {
                v.showException(exception);
        }
        viewCommands.afterApply(command);
    }

    public class ShowThrowableErrorCommand extends ViewCommand<BackupSettingsView> {
        public final Throwable error;

        ShowThrowableErrorCommand(Throwable error) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(BackupSettingsView view) {
            view.showException(error);
        }
    }
    
    /**
     * One-shot alert; its command class, ShowUpdateRequiredAlertCommand, is declared after the
     * detailed throwable command.
     */
    @Override
    public void showAlertOnActionAppUpdateRequired() {
        ViewCommand<BackupSettingsView> command = new ShowUpdateRequiredAlertCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (BackupSettingsView v : views) {
                v.showAlertOnActionAppUpdateRequired();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showThrowableError(Throwable exception, boolean isCancelable, Boolean isRetryable, Function0<Unit> onRetry, Integer messageResId, Function0<Unit> onCancel, Function0<Unit> onClose, ErrorMessage errorMessage) {
        // Captures all eight arguments in call order; the command's fields keep the parameter
        // names except exception, which is stored as error.
        ViewCommand<BackupSettingsView> command = new ShowThrowableErrorDetailedCommand(exception, isCancelable, isRetryable, onRetry, messageResId, onCancel, onClose, errorMessage);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (BackupSettingsView v : views) {
                v.showThrowableError(exception, isCancelable, isRetryable, onRetry, messageResId, onCancel, onClose, errorMessage);
        }
        viewCommands.afterApply(command);
    }

    public class ShowThrowableErrorDetailedCommand extends ViewCommand<BackupSettingsView> {
        /**
         * The Throwable is held by reference until the command leaves the queue.
         */
        public final Throwable error;
        public final boolean isCancelable;
        public final Boolean isRetryable;
        public final Function0<Unit> onRetry;
        public final Integer messageResId;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onClose;
        public final ErrorMessage errorMessage;

        ShowThrowableErrorDetailedCommand(Throwable error, boolean isCancelable, Boolean isRetryable, Function0<Unit> onRetry, Integer messageResId, Function0<Unit> onCancel, Function0<Unit> onClose, ErrorMessage errorMessage) {
            // One-shot like the other "showError" commands; the Throwable and callbacks stay
            // referenced from the queue until shown.
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
            this.isCancelable = isCancelable;
            this.isRetryable = isRetryable;
            this.onRetry = onRetry;
            this.messageResId = messageResId;
            this.onCancel = onCancel;
            this.onClose = onClose;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(BackupSettingsView view) {
            view.showThrowableError(error, isCancelable, isRetryable, onRetry, messageResId, onCancel, onClose, errorMessage);
        }
    }

    public class ShowUpdateRequiredAlertCommand extends ViewCommand<BackupSettingsView> {
        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BackupSettingsView view) {
            view.showAlertOnActionAppUpdateRequired();
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        // AddToEndSingleStrategy keeps only the latest state for replay: setButtonEnabled(false)
        // then setButtonEnabled(true) leaves a single command with enabled true, so a re-attached
        // view gets the button enabled.
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BackupSettingsView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    public class SetButtonEnabledCommand extends ViewCommand<BackupSettingsView> {
        /**
         * The state replayed to later views, matching the last value sent to the attached ones.
         */
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(BackupSettingsView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    @Override
    public void showContent() {
        // One-shot: shown once, or held until a view attaches.
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BackupSettingsView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    public class ShowContentCommand extends ViewCommand<BackupSettingsView> {
        ShowContentCommand() {
            super("showContent", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BackupSettingsView mvpView) {
            mvpView.showContent();
        }
    }

    @Override
    public void showProgressMessage(int progress) {
        // Uses the shared "progress" tag and ProgressStrategy, so where it sits in the queue
        // relative to the show and hide progress commands is up to that strategy.
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BackupSettingsView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressMessageCommand extends ViewCommand<BackupSettingsView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            super("progress", app.strategy.ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(BackupSettingsView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    @Override
    public void navigateBackOrFinish() {
        // One-shot: a navigation requested while no view is attached runs when one attaches, and
        // not again afterwards.
        NavigateBackOrFinishCommand command = new NavigateBackOrFinishCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BackupSettingsView view : views) {
            view.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateBackOrFinishCommand extends ViewCommand<BackupSettingsView> {
        NavigateBackOrFinishCommand() {
            super("navigateBackOrFinish", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BackupSettingsView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    @Override
    public void dismissAlerts() {
        // Queued as CloseScreenCommand with the tag "dismissAlerts"; its apply calls dismissAlerts
        // once per view, then the command is dropped.
        CloseScreenCommand command = new CloseScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BackupSettingsView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    public class CloseScreenCommand extends ViewCommand<BackupSettingsView> {
        CloseScreenCommand() {
            super("dismissAlerts", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BackupSettingsView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Both setTitle overloads use the tag "title" with ProgressStrategy, separate from the
        // "progress" commands; Java picks this overload for a CharSequence argument and the other
        // one for an int resource id.
        SetTitleTextCommand command = new SetTitleTextCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BackupSettingsView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleTextCommand extends ViewCommand<BackupSettingsView> {
        public final CharSequence title;

        SetTitleTextCommand(CharSequence title) {
            super("title", app.strategy.ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(BackupSettingsView mvpView) {
            // Replays the stored CharSequence reference itself.
            mvpView.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleRes) {
        // Resource-id form of setTitle; its command shares the tag "title" with
        // SetTitleTextCommand, so the strategy handles text and resource titles under one tag.
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BackupSettingsView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleResCommand extends ViewCommand<BackupSettingsView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            super("title", app.strategy.ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(BackupSettingsView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }
}
