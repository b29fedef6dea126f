/*
 * Queues and relays EmailView calls through Moxy's view-state mechanism. Each overriding method
 * wraps its arguments in a ViewCommand and hands it to the inherited viewCommands queue. It then
 * calls the same method on each view in the inherited views collection and lets the queue finish
 * the command. The command's strategy decides what stays queued, and a view that attaches later
 * receives the leftover commands through their apply methods. The order matters: the command is
 * queued before the no-view check, so calls made while nothing is attached are kept for later
 * delivery instead of being lost.
 */
package app.backup.ui;

import com.peldavo.app.ui.main.email.EmailItem;
import com.peldavo.core.analytics.ErrorMessage;

import java.util.List;

import app.strategy.ProgressStrategy;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Implements EmailView itself so a presenter can call it exactly like a view; it draws nothing and
 * only records commands and forwards calls.
 */
public class BackupViewState extends MvpViewState<EmailView> implements EmailView {

    @Override
    public void showAlertOnActionAppIsInOffline() {
        // Command class names and tag strings differ from the view method they replay. apply here
        // calls showAlertOnActionAppIsInOffline whatever the class is named.
        ShowOfflineAlertCommand command = new ShowOfflineAlertCommand();
        // beforeApply lets the command's strategy place it in the queue. For
        // OneExecutionStateStrategy that means appending it, so it can still run if no view is
        // attached yet.
        viewCommands.beforeApply(command);

        // With no view attached the method returns before afterApply, which leaves the command in
        // the queue; the first view to attach then receives showAlertOnActionAppIsInOffline
        // through apply.
        if (hasNotView()) {
            return;
        }

        // The call goes to every attached view in views, which MvpViewState can hold more than one
        // of.
        for (EmailView view : views) {
            view.showAlertOnActionAppIsInOffline();
        }

        // afterApply runs only once all views were reached; for a one-execution command it removes
        // the command, so a view attaching later does not see the alert a second time.
        viewCommands.afterApply(command);
    }

    @Override
    public void showEmails(List<EmailItem> emails) {
        // The command keeps the same list reference rather than a copy, so if the caller changes
        // the list before a view attaches, apply passes the changed contents.
        NavigateToSelectEmailCommand command = new NavigateToSelectEmailCommand(emails);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailView view : views) {
            view.showEmails(emails);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setRefreshing(boolean visible) {
        // AddToEndSingleStrategy replaces only an earlier command with the same tag. Alerts, errors
        // or navigation still waiting for a view stay queued.
        DisplayToolbarCommand command = new DisplayToolbarCommand(visible);
        viewCommands.beforeApply(command);

        // Example while detached: setRefreshing(true) followed by setRefreshing(false) leaves a
        // single queued command with visible false, so the attaching view only ever sees false.
        if (hasNotView()) {
            return;
        }

        for (EmailView view : views) {
            view.setRefreshing(visible);
        }

        // The AddToEndSingleStrategy afterApply keeps the command queued even after the views were
        // updated, so the latest value also reaches views that attach afterwards.
        viewCommands.afterApply(command);
    }

    @Override
    public void showStringError(String title, String message, boolean noRetry, Boolean autoRetry, kotlin.jvm.functions.Function0<kotlin.Unit> onRetry, Integer errorCodeTitle, kotlin.jvm.functions.Function0<kotlin.Unit> onDetails, kotlin.jvm.functions.Function0<kotlin.Unit> onCancel, ErrorMessage errorMessage) {
        // All nine arguments, including the retry, details and cancel callbacks, are stored on the
        // command so a delayed delivery hands the view the same handlers; the boxed autoRetry and
        // errorCodeTitle may be null and are passed on unchanged.
        ShowErrorTextCommand command = new ShowErrorTextCommand(title, message, noRetry, autoRetry, onRetry, errorCodeTitle, onDetails, onCancel, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailView view : views) {
            view.showStringError(title, message, noRetry, autoRetry, onRetry, errorCodeTitle, onDetails, onCancel, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEmptyState() {
        // Uses NavigateToFaceCaptureCommand, whose apply calls showEmptyState, so a queued
        // delivery runs the same view method as the direct call below.
        NavigateToFaceCaptureCommand command = new NavigateToFaceCaptureCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailView view : views) {
            view.showEmptyState();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        // One-execution, like the other alerts: each call appends its own command, so two calls
        // made while no view is attached give two deliveries on attach.
        ShowDedupedAlertCommand command = new ShowDedupedAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailView view : views) {
            view.showAlertOnActionAppDeduped();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        // NavigateToBackupTourCommand's apply calls showLoading, so queued and direct paths reach
        // the same view method.
        NavigateToBackupTourCommand command = new NavigateToBackupTourCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showCodeError(int code, Integer errorCodeTitle, boolean noRetry, Boolean autoRetry, kotlin.jvm.functions.Function0<kotlin.Unit> onRetry, Integer onAction, kotlin.jvm.functions.Function0<kotlin.Unit> onDetails, kotlin.jvm.functions.Function0<kotlin.Unit> onCancel, ErrorMessage errorMessage) {
        // The primitive code is copied into the command, while the boxed onAction and
        // errorCodeTitle are passed through as given; apply later calls showCodeError with every
        // argument in the same position.
        ShowErrorCodeCommand command = new ShowErrorCodeCommand(code, errorCodeTitle, noRetry, autoRetry, onRetry, onAction, onDetails, onCancel, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailView view : views) {
            view.showCodeError(code, errorCodeTitle, noRetry, autoRetry, onRetry, onAction, onDetails, onCancel, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateBackOrFinish() {
        NavigateBackCommand command = new NavigateBackCommand();
        viewCommands.beforeApply(command);

        // If no view is attached, the back navigation waits in the queue and runs once on the next
        // attach instead of being dropped.
        if (hasNotView()) {
            return;
        }

        for (EmailView view : views) {
            view.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        // ShowDeactivatedAlertCommand carries the tag showAlertOnActionAppDeactivated, but its
        // apply calls hideProgress, which matches this method.
        ShowDeactivatedAlertCommand command = new ShowDeactivatedAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgressIndicator() {
        // Queued under the progress tag with ProgressStrategy, a tag it shares with
        // showProgressIndicator and showProgressMessage; ProgressStrategy alone decides what stays
        // queued among these.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailView view : views) {
            view.hideProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showContent() {
        // CloseActivityCommand is one-execution, so after it has reached a view, a view attaching
        // later does not get showContent again.
        CloseActivityCommand command = new CloseActivityCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateToCreatePassword() {
        // Here the tag and the called view method carry the same name.
        NavigateToCreatePasswordCommand command = new NavigateToCreatePasswordCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailView view : views) {
            view.navigateToCreatePassword();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEmailError() {
        // NavigateToBackupSettingsCommand's apply calls showEmailError, so the behaviour follows
        // this method and not the command's name.
        NavigateToBackupSettingsCommand command = new NavigateToBackupSettingsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailView view : views) {
            view.showEmailError();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showRefreshing() {
        // Unlike setRefreshing, this call is one-execution: once delivered it leaves the queue, so
        // a later view never gets it.
        NavigateToChangePasswordCommand command = new NavigateToChangePasswordCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailView view : views) {
            view.showRefreshing();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showInformation(int title, int message, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss) {
        // title and message are int values stored as given, while onDismiss is kept by reference,
        // so a queued delivery passes the same callback supplied here.
        ShowInformationCommand command = new ShowInformationCommand(title, message, onDismiss);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailView view : views) {
            view.showInformation(title, message, onDismiss);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showException(Throwable throwable) {
        // Shares the showError tag with the other three error commands, but
        // OneExecutionStateStrategy queues each call separately, so an earlier pending error is
        // not replaced by this one.
        ShowThrowableCommand command = new ShowThrowableCommand(throwable);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailView view : views) {
            view.showException(throwable);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        ShowUpdateRequiredAlertCommand command = new ShowUpdateRequiredAlertCommand();
        viewCommands.beforeApply(command);

        // When detached, the update-required alert stays queued and is shown once to the first
        // view that attaches.
        if (hasNotView()) {
            return;
        }

        for (EmailView view : views) {
            view.showAlertOnActionAppUpdateRequired();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showMenu() {
        // NavigateToAddEmailCommand's apply calls showMenu.
        NavigateToAddEmailCommand command = new NavigateToAddEmailCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailView view : views) {
            view.showMenu();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String email) {
        // The email string is stored on the command, so a queued delivery passes the same value
        // this call received.
        NavigateToCreateNewPasswordCommand command = new NavigateToCreateNewPasswordCommand(email);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailView view : views) {
            view.showMessage(email);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showThrowableError(Throwable throwable, boolean noRetry, Boolean autoRetry, kotlin.jvm.functions.Function0<kotlin.Unit> onRetry, Integer errorCodeTitle, kotlin.jvm.functions.Function0<kotlin.Unit> onDetails, kotlin.jvm.functions.Function0<kotlin.Unit> onCancel, ErrorMessage errorMessage) {
        // Mirrors showStringError but starts from a throwable; the throwable and all handlers are
        // held by reference until the command runs.
        ShowThrowableOptionsCommand command = new ShowThrowableOptionsCommand(throwable, noRetry, autoRetry, onRetry, errorCodeTitle, onDetails, onCancel, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailView view : views) {
            view.showThrowableError(throwable, noRetry, autoRetry, onRetry, errorCodeTitle, onDetails, onCancel, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Delivers showEmptyState once to a view and is then removed from the queue by its strategy.
     */
    public class NavigateToFaceCaptureCommand extends ViewCommand<EmailView> {
        NavigateToFaceCaptureCommand() {
            super("navigateToFaceCapture", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EmailView mvpView) {
            mvpView.showEmptyState();
        }
    }

    public class NavigateToCreateNewPasswordCommand extends ViewCommand<EmailView> {
        /**
         * Fixed at construction and public, so the queued value can be read but not replaced.
         */
        public final String email;

        NavigateToCreateNewPasswordCommand(String email) {
            super("navigateToCreateNewPassword", OneExecutionStateStrategy.class);
            this.email = email;
        }

        @Override
        public void apply(EmailView mvpView) {
            mvpView.showMessage(email);
        }
    }

    public class NavigateToChangePasswordCommand extends ViewCommand<EmailView> {
        NavigateToChangePasswordCommand() {
            super("navigateToChangePassword", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EmailView mvpView) {
            mvpView.showRefreshing();
        }
    }

    public class NavigateToAddEmailCommand extends ViewCommand<EmailView> {
        NavigateToAddEmailCommand() {
            super("navigateToAddEmail", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EmailView mvpView) {
            mvpView.showMenu();
        }
    }

    public class NavigateToSelectEmailCommand extends ViewCommand<EmailView> {
        /**
         * Holds the caller's list itself; apply hands that same list object to the view.
         */
        public final List<EmailItem> emails;

        NavigateToSelectEmailCommand(List<EmailItem> emails) {
            super("navigateToSelectEmail", OneExecutionStateStrategy.class);
            this.emails = emails;
        }

        @Override
        public void apply(EmailView mvpView) {
            mvpView.showEmails(emails);
        }
    }

    public class NavigateToCreatePasswordCommand extends ViewCommand<EmailView> {
        NavigateToCreatePasswordCommand() {
            super("navigateToCreatePassword", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EmailView mvpView) {
            mvpView.navigateToCreatePassword();
        }
    }

    public class NavigateToBackupSettingsCommand extends ViewCommand<EmailView> {
        NavigateToBackupSettingsCommand() {
            super("navigateToBackupSettings", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EmailView mvpView) {
            mvpView.showEmailError();
        }
    }

    public class NavigateToBackupTourCommand extends ViewCommand<EmailView> {
        NavigateToBackupTourCommand() {
            super("navigateToBackupTour", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EmailView mvpView) {
            mvpView.showLoading();
        }
    }

    /**
     * The tag matches the view method this command calls.
     */
    public class ShowOfflineAlertCommand extends ViewCommand<EmailView> {
        ShowOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EmailView mvpView) {
            mvpView.showAlertOnActionAppIsInOffline();
        }
    }

    public class ShowDedupedAlertCommand extends ViewCommand<EmailView> {
        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EmailView mvpView) {
            mvpView.showAlertOnActionAppDeduped();
        }
    }

    public class ShowUpdateRequiredAlertCommand extends ViewCommand<EmailView> {
        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EmailView mvpView) {
            mvpView.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * Its apply calls hideProgress, so hideProgress calls made while detached are delivered once
     * through this command.
     */
    public class ShowDeactivatedAlertCommand extends ViewCommand<EmailView> {
        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EmailView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class CloseActivityCommand extends ViewCommand<EmailView> {
        CloseActivityCommand() {
            super("closeActivity", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EmailView mvpView) {
            mvpView.showContent();
        }
    }

    public class NavigateBackCommand extends ViewCommand<EmailView> {
        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EmailView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    public class ShowProgressCommand extends ViewCommand<EmailView> {
        ShowProgressCommand() {
            // Queue behaviour under the "progress" tag comes from ProgressStrategy, so it may
            // outlive a single execution unlike the commands around it.
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(EmailView mvpView) {
            mvpView.hideProgressIndicator();
        }
    }

    /**
     * Carries the two int arguments and the dismiss callback so apply can repeat showInformation
     * exactly.
     */
    public class ShowInformationCommand extends ViewCommand<EmailView> {
        public final int title;
        public final int message;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss;

        ShowInformationCommand(int title, int message, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.onDismiss = onDismiss;
        }

        @Override
        public void apply(EmailView mvpView) {
            mvpView.showInformation(title, message, onDismiss);
        }
    }

    /**
     * Fields mirror showCodeError's parameters in the same order, so apply passes them straight
     * back.
     */
    public class ShowErrorCodeCommand extends ViewCommand<EmailView> {
        public final int code;
        public final Integer errorCodeTitle;
        public final boolean noRetry;
        public final Boolean autoRetry;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onRetry;
        public final Integer onAction;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onDetails;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onCancel;
        public final ErrorMessage errorMessage;

        ShowErrorCodeCommand(int code, Integer errorCodeTitle, boolean noRetry, Boolean autoRetry, kotlin.jvm.functions.Function0<kotlin.Unit> onRetry, Integer onAction, kotlin.jvm.functions.Function0<kotlin.Unit> onDetails, kotlin.jvm.functions.Function0<kotlin.Unit> onCancel, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.code = code;
            this.errorCodeTitle = errorCodeTitle;
            this.noRetry = noRetry;
            this.autoRetry = autoRetry;
            this.onRetry = onRetry;
            this.onAction = onAction;
            this.onDetails = onDetails;
            this.onCancel = onCancel;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(EmailView mvpView) {
            mvpView.showCodeError(code, errorCodeTitle, noRetry, autoRetry, onRetry, onAction, onDetails, onCancel, errorMessage);
        }
    }

    /**
     * Same shape as ShowErrorCodeCommand but with string title and message in place of the int
     * code.
     */
    public class ShowErrorTextCommand extends ViewCommand<EmailView> {
        public final String title;
        public final String message;
        public final boolean noRetry;
        public final Boolean autoRetry;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onRetry;
        public final Integer errorCodeTitle;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onDetails;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onCancel;
        public final ErrorMessage errorMessage;

        ShowErrorTextCommand(String title, String message, boolean noRetry, Boolean autoRetry, kotlin.jvm.functions.Function0<kotlin.Unit> onRetry, Integer errorCodeTitle, kotlin.jvm.functions.Function0<kotlin.Unit> onDetails, kotlin.jvm.functions.Function0<kotlin.Unit> onCancel, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.noRetry = noRetry;
            this.autoRetry = autoRetry;
            this.onRetry = onRetry;
            this.errorCodeTitle = errorCodeTitle;
            this.onDetails = onDetails;
            this.onCancel = onCancel;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(EmailView mvpView) {
            mvpView.showStringError(title, message, noRetry, autoRetry, onRetry, errorCodeTitle, onDetails, onCancel, errorMessage);
        }
    }

    /**
     * Holds the throwable together with the retry and cancel options for a later
     * showThrowableError.
     */
    public class ShowThrowableOptionsCommand extends ViewCommand<EmailView> {
        public final Throwable throwable;
        public final boolean noRetry;
        public final Boolean autoRetry;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onRetry;
        public final Integer errorCodeTitle;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onDetails;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onCancel;
        public final ErrorMessage errorMessage;

        ShowThrowableOptionsCommand(Throwable throwable, boolean noRetry, Boolean autoRetry, kotlin.jvm.functions.Function0<kotlin.Unit> onRetry, Integer errorCodeTitle, kotlin.jvm.functions.Function0<kotlin.Unit> onDetails, kotlin.jvm.functions.Function0<kotlin.Unit> onCancel, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.noRetry = noRetry;
            this.autoRetry = autoRetry;
            this.onRetry = onRetry;
            this.errorCodeTitle = errorCodeTitle;
            this.onDetails = onDetails;
            this.onCancel = onCancel;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(EmailView mvpView) {
            mvpView.showThrowableError(throwable, noRetry, autoRetry, onRetry, errorCodeTitle, onDetails, onCancel, errorMessage);
        }
    }

    /**
     * The simplest error command: only the throwable is kept and passed to showException.
     */
    public class ShowThrowableCommand extends ViewCommand<EmailView> {
        public final Throwable throwable;

        ShowThrowableCommand(Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(EmailView mvpView) {
            mvpView.showException(throwable);
        }
    }

    public class DisplayToolbarCommand extends ViewCommand<EmailView> {
        public final boolean visible;

        DisplayToolbarCommand(boolean visible) {
            // AddToEndSingleStrategy keeps only the latest command with this tag in the queue. A
            // newly attached view gets setRefreshing with the last value and nothing older.
            super("displayToolbar", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(EmailView mvpView) {
            mvpView.setRefreshing(visible);
        }
    }

    @Override
    public void setTitle(int titleRes) {
        // Resource-id overload; its command uses the title tag, shared with the CharSequence
        // overload, and both use ProgressStrategy.
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleResCommand extends ViewCommand<EmailView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            // What stays queued under the title tag is decided by ProgressStrategy, not by
            // OneExecutionStateStrategy.
            super("title", ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(EmailView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // A CharSequence can be mutable and the command keeps the same object, so the text a late
        // view gets is its contents at the time apply runs.
        SetTitleTextCommand command = new SetTitleTextCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleTextCommand extends ViewCommand<EmailView> {
        public final CharSequence title;

        SetTitleTextCommand(CharSequence title) {
            super("title", ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(EmailView mvpView) {
            mvpView.setTitle(title);
        }
    }

    @Override
    public void dismissAlerts() {
        // CloseScreenCommand's apply calls dismissAlerts; being one-execution, it runs once for a
        // late view, after any commands queued before it.
        CloseScreenCommand command = new CloseScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    public class CloseScreenCommand extends ViewCommand<EmailView> {

        CloseScreenCommand() {
            super("dismissAlerts", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EmailView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    @Override
    public void showProgressIndicator() {
        // HideProgressTagCommand's apply calls showProgressIndicator and uses the progress tag
        // like ShowProgressCommand, so both fall under ProgressStrategy.
        HideProgressTagCommand command = new HideProgressTagCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailView view : views) {
            view.showProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    public class HideProgressTagCommand extends ViewCommand<EmailView> {

        HideProgressTagCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(EmailView mvpView) {
            mvpView.showProgressIndicator();
        }
    }

    @Override
    public void showProgressMessage(int progress) {
        // The int progress is copied into the command; for example, showProgressMessage(40) queues
        // a command whose apply later calls showProgressMessage(40).
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressMessageCommand extends ViewCommand<EmailView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            super("progress", ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(EmailView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        // With AddToEndSingleStrategy, setButtonEnabled(false) followed by setButtonEnabled(true)
        // leaves only the true command queued, and it stays after delivery, so a view attached
        // later also receives setButtonEnabled(true).
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    public class SetButtonEnabledCommand extends ViewCommand<EmailView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            // The same strategy as DisplayToolbarCommand, so only the newest enabled value is kept
            // for new views.
            super("setButtonEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(EmailView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }
}
