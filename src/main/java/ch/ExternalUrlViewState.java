/*
 * Queues and forwards every call a presenter makes on ExternalUrlView. Each method builds a
 * ViewCommand holding its arguments, passes it to viewCommands.beforeApply, delivers the call to
 * each attached view, and then calls afterApply. With no view attached, the method returns right
 * after queuing, and the command's apply replays the call once a view attaches. The strategy and
 * tag given to each command decide its lifetime. Dialogs, file creation, permission requests and
 * navigation use OneExecutionStateStrategy. setButtonEnabled uses AddToEndSingleStrategy. Progress
 * and title commands use ProgressStrategy.
 */
package ch;

import com.peldavo.core.analytics.ErrorMessage;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import kotlin.Unit;
import app.strategy.ProgressStrategy;

/**
 * Extends MvpViewState directly, which supplies views, viewCommands and hasNotView. The nested
 * command classes are inner classes, so each one holds a reference to this view state.
 */
public class ExternalUrlViewState extends MvpViewState<ExternalUrlView> implements ExternalUrlView {

    @Override
    public void sendDocumentData(String data) {
        // The data string is held by the command until it is delivered, either live below or by
        // replay after attach.
        SendDataCommand command = new SendDataCommand(data);
        viewCommands.beforeApply(command);

        // With no attached view, this early return skips afterApply. The command stays queued and
        // the data is sent once a view attaches.
        if (hasNotView()) {
            return;
        }

        for (ExternalUrlView view : views) {
            view.sendDocumentData(data);
        }

        // Under OneExecutionStateStrategy this drops the command again, so the same data is not
        // sent a second time after re-attach.
        viewCommands.afterApply(command);
    }

    @Override
    public void createDocument(String fileName, String mimeType) {
        // fileName and mimeType travel together in one command, so a replay creates the document
        // with the same pair.
        CreateFileCommand command = new CreateFileCommand(fileName, mimeType);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ExternalUrlView view : views) {
            view.createDocument(fileName, mimeType);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void requestReadWritePermission(String[] permission) {
        // The permission array is stored by reference, not copied here, so changes the caller
        // makes to it before a replay show up in the replayed request.
        RequestPermissionsCommand command = new RequestPermissionsCommand(permission);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ExternalUrlView view : views) {
            view.requestReadWritePermission(permission);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showNoWritePermissionDialog() {
        // A dialog requested while detached appears once when a view attaches.
        ShowPermissionsRequiredCommand command = new ShowPermissionsRequiredCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ExternalUrlView view : views) {
            view.showNoWritePermissionDialog();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showAlertOnActionAppIsInOffline() {
        ShowInOfflineAlertCommand command = new ShowInOfflineAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ExternalUrlView view : views) {
            view.showAlertOnActionAppIsInOffline();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showDownloadComplete() {
        // One-shot like the other notices, so the completion message is shown at most once per
        // call.
        ShowDownloadCompletedCommand command = new ShowDownloadCompletedCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ExternalUrlView view : views) {
            view.showDownloadComplete();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        ShowDedupedAlertCommand command = new ShowDedupedAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ExternalUrlView view : views) {
            view.showAlertOnActionAppDeduped();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        ShowUpdateRequiredAlertCommand command = new ShowUpdateRequiredAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ExternalUrlView view : views) {
            view.showAlertOnActionAppUpdateRequired();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        ShowDeactivatedAlertCommand command = new ShowDeactivatedAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ExternalUrlView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgressIndicator() {
        // Hiding the indicator uses the tag progress and ProgressStrategy. showProgressIndicator
        // and showProgressMessage use the same pair.
        ProgressCommand command = new ProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ExternalUrlView view : views) {
            view.hideProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showInformation(int titleRes, int messageRes, kotlin.jvm.functions.Function0<Unit> onConfirm) {
        // onConfirm stays referenced by the queued command until a view receives it.
        ShowInformationCommand command = new ShowInformationCommand(titleRes, messageRes, onConfirm);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ExternalUrlView view : views) {
            view.showInformation(titleRes, messageRes, onConfirm);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showStringError(String title, String message, boolean cancelable, Boolean retryable, kotlin.jvm.functions.Function0<Unit> onCancel, Integer iconRes, kotlin.jvm.functions.Function0<Unit> onRetry, kotlin.jvm.functions.Function0<Unit> onDismiss, ErrorMessage errorMessage) {
        // The string-based error is wrapped in ShowErrorDialogCommand, which replays through
        // showStringError with all nine values unchanged.
        ShowErrorDialogCommand command = new ShowErrorDialogCommand(title, message, cancelable, retryable, onCancel, iconRes, onRetry, onDismiss, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ExternalUrlView view : views) {
            view.showStringError(title, message, cancelable, retryable, onCancel, iconRes, onRetry, onDismiss, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showCodeError(int errorCode, Integer errorSubcode, boolean cancelable, Boolean retryable, kotlin.jvm.functions.Function0<Unit> onCancel, Integer iconRes, kotlin.jvm.functions.Function0<Unit> onRetry, kotlin.jvm.functions.Function0<Unit> onDismiss, ErrorMessage errorMessage) {
        // errorSubcode, retryable and iconRes may be null and are forwarded as given.
        ShowErrorCommand command = new ShowErrorCommand(errorCode, errorSubcode, cancelable, retryable, onCancel, iconRes, onRetry, onDismiss, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ExternalUrlView view : views) {
            view.showCodeError(errorCode, errorSubcode, cancelable, retryable, onCancel, iconRes, onRetry, onDismiss, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showException(Throwable throwable) {
        // Carries only the throwable and shares the showError tag with the other error commands.
        ShowThrowableCommand command = new ShowThrowableCommand(throwable);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ExternalUrlView view : views) {
            view.showException(throwable);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showThrowableError(Throwable throwable, boolean cancelable, Boolean retryable, kotlin.jvm.functions.Function0<Unit> onCancel, Integer iconRes, kotlin.jvm.functions.Function0<Unit> onRetry, kotlin.jvm.functions.Function0<Unit> onDismiss, ErrorMessage errorMessage) {
        // Keeps the throwable with its dialog flags and the three callbacks until delivery.
        ShowThrowableErrorCommand command = new ShowThrowableErrorCommand(throwable,  cancelable, retryable, onCancel, iconRes, onRetry, onDismiss, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ExternalUrlView view : views) {
            view.showThrowableError(throwable,  cancelable, retryable, onCancel, iconRes, onRetry, onDismiss, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * apply only ever calls hideProgressIndicator. Showing the indicator has its own command,
     * ShowProgressIndicatorCommand.
     */
    public class ProgressCommand extends ViewCommand<ExternalUrlView> {

        ProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(ExternalUrlView view) {
            view.hideProgressIndicator();
        }
    }

    public class ShowInformationCommand extends ViewCommand<ExternalUrlView> {

        public final int titleRes;

        public final int messageRes;

        public final kotlin.jvm.functions.Function0<Unit> onConfirm;

        ShowInformationCommand(int titleRes, int messageRes, kotlin.jvm.functions.Function0<Unit> onConfirm) {
            super("showInformation", OneExecutionStateStrategy.class);

            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.onConfirm = onConfirm;
        }

        @Override
        public void apply(ExternalUrlView view) {
            view.showInformation(titleRes, messageRes, onConfirm);
        }
    }

    /**
     * Mirrors showCodeError's nine parameters so that a replay matches the original call.
     */
    public class ShowErrorCommand extends ViewCommand<ExternalUrlView> {

        public final int errorCode;

        public final Integer errorSubcode;

        public final boolean cancelable;

        public final Boolean retryable;

        public final kotlin.jvm.functions.Function0<Unit> onCancel;

        public final Integer iconRes;

        public final kotlin.jvm.functions.Function0<Unit> onRetry;

        public final kotlin.jvm.functions.Function0<Unit> onDismiss;

        public final ErrorMessage errorMessage;

        ShowErrorCommand(int errorCode, Integer errorSubcode, boolean cancelable, Boolean retryable, kotlin.jvm.functions.Function0<Unit> onCancel, Integer iconRes, kotlin.jvm.functions.Function0<Unit> onRetry, kotlin.jvm.functions.Function0<Unit> onDismiss, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);

            this.errorCode = errorCode;
            this.errorSubcode = errorSubcode;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.onCancel = onCancel;
            this.iconRes = iconRes;
            this.onRetry = onRetry;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(ExternalUrlView view) {
            view.showCodeError(errorCode, errorSubcode, cancelable, retryable, onCancel, iconRes, onRetry, onDismiss, errorMessage);
        }
    }

    /**
     * Holds literal title and message strings and is tagged showError like the code-based variant.
     */
    public class ShowErrorDialogCommand extends ViewCommand<ExternalUrlView> {

        public final String title;

        public final String message;

        public final boolean cancelable;

        public final Boolean retryable;

        public final kotlin.jvm.functions.Function0<Unit> onCancel;

        public final Integer iconRes;

        public final kotlin.jvm.functions.Function0<Unit> onRetry;

        public final kotlin.jvm.functions.Function0<Unit> onDismiss;

        public final ErrorMessage errorMessage;

        ShowErrorDialogCommand(String title, String message, boolean cancelable, Boolean retryable, kotlin.jvm.functions.Function0<Unit> onCancel, Integer iconRes, kotlin.jvm.functions.Function0<Unit> onRetry, kotlin.jvm.functions.Function0<Unit> onDismiss, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);

            this.title = title;
            this.message = message;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.onCancel = onCancel;
            this.iconRes = iconRes;
            this.onRetry = onRetry;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(ExternalUrlView view) {
            view.showStringError(title, message, cancelable, retryable, onCancel, iconRes, onRetry, onDismiss, errorMessage);
        }
    }

    /**
     * Error command built from a Throwable plus the dialog options. It is removed after one
     * delivery.
     */
    public class ShowThrowableErrorCommand extends ViewCommand<ExternalUrlView> {

        public final Throwable throwable;

        public final boolean cancelable;

        public final Boolean retryable;

        public final kotlin.jvm.functions.Function0<Unit> onCancel;

        public final Integer iconRes;

        public final kotlin.jvm.functions.Function0<Unit> onRetry;

        public final kotlin.jvm.functions.Function0<Unit> onDismiss;

        public final ErrorMessage errorMessage;

        ShowThrowableErrorCommand(Throwable throwable, boolean cancelable, Boolean retryable, kotlin.jvm.functions.Function0<Unit> onCancel, Integer iconRes, kotlin.jvm.functions.Function0<Unit> onRetry, kotlin.jvm.functions.Function0<Unit> onDismiss, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.onCancel = onCancel;
            this.iconRes = iconRes;
            this.onRetry = onRetry;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(ExternalUrlView view) {
            view.showThrowableError(throwable, cancelable, retryable, onCancel, iconRes, onRetry, onDismiss, errorMessage);
        }
    }

    /**
     * Lightest error command: only the throwable, replayed through showException.
     */
    public class ShowThrowableCommand extends ViewCommand<ExternalUrlView> {

        public final Throwable throwable;

        ShowThrowableCommand(Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);

            this.throwable = throwable;
        }

        @Override
        public void apply(ExternalUrlView view) {
            view.showException(throwable);
        }
    }

    /**
     * apply passes the stored array to requestReadWritePermission, so a request made while
     * detached is asked once on attach.
     */
    public class RequestPermissionsCommand extends ViewCommand<ExternalUrlView> {

        public final String[] permissions;

        RequestPermissionsCommand(String[] permissions) {
            super("requestPermissions", OneExecutionStateStrategy.class);

            this.permissions = permissions;
        }

        @Override
        public void apply(ExternalUrlView view) {
            view.requestReadWritePermission(permissions);
        }
    }

    /**
     * apply passes the stored name and MIME type to createDocument.
     */
    public class CreateFileCommand extends ViewCommand<ExternalUrlView> {

        public final String fileName;

        public final String mimeType;

        CreateFileCommand(String fileName, String mimeType) {
            // The tag createFile, combined with the one-shot strategy, keeps a replay from
            // creating the document twice.
            super("createFile", OneExecutionStateStrategy.class);

            this.fileName = fileName;
            this.mimeType = mimeType;
        }

        @Override
        public void apply(ExternalUrlView view) {
            view.createDocument(fileName, mimeType);
        }
    }

    /**
     * Has no data; apply just reopens the permission-required dialog.
     */
    public class ShowPermissionsRequiredCommand extends ViewCommand<ExternalUrlView> {

        ShowPermissionsRequiredCommand() {
            super("showPermissionsRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExternalUrlView view) {
            view.showNoWritePermissionDialog();
        }
    }

    public class ShowDeactivatedAlertCommand extends ViewCommand<ExternalUrlView> {

        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExternalUrlView view) {
            view.hideProgress();
        }
    }

    public class ShowInOfflineAlertCommand extends ViewCommand<ExternalUrlView> {

        ShowInOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExternalUrlView view) {
            view.showAlertOnActionAppIsInOffline();
        }
    }

    public class ShowUpdateRequiredAlertCommand extends ViewCommand<ExternalUrlView> {

        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExternalUrlView view) {
            view.showAlertOnActionAppUpdateRequired();
        }
    }

    public class ShowDedupedAlertCommand extends ViewCommand<ExternalUrlView> {

        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExternalUrlView view) {
            view.showAlertOnActionAppDeduped();
        }
    }

    /**
     * apply calls showDownloadComplete once when delivered.
     */
    public class ShowDownloadCompletedCommand extends ViewCommand<ExternalUrlView> {

        ShowDownloadCompletedCommand() {
            super("showDownloadCompleted", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExternalUrlView view) {
            view.showDownloadComplete();
        }
    }

    /**
     * Wraps the document data string handed to sendDocumentData.
     */
    public class SendDataCommand extends ViewCommand<ExternalUrlView> {

        public final String data;

        SendDataCommand(String data) {
            super("sendData", OneExecutionStateStrategy.class);

            this.data = data;
        }

        @Override
        public void apply(ExternalUrlView view) {
            view.sendDocumentData(data);
        }
    }

    /**
     * Both title commands use the tag title with ProgressStrategy, so the int and CharSequence
     * overloads of setTitle are handled under one tag.
     */
    public class SetTitleResCommand extends ViewCommand<ExternalUrlView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            super("title", ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(ExternalUrlView mvpView) {
            // The resource-id overload is chosen here because titleRes is an int.
            mvpView.setTitle(titleRes);
        }
    }

    /**
     * Overload for a resource id, built on SetTitleResCommand.
     */
    @Override
    public void setTitle(int titleRes) {
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ExternalUrlView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Holds the title as a CharSequence and replays through the CharSequence overload of setTitle.
     */
    public class SetTitleCommand extends ViewCommand<ExternalUrlView> {
        public final CharSequence title;

        SetTitleCommand(CharSequence title) {
            super("title", ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(ExternalUrlView mvpView) {
            mvpView.setTitle(title);
        }
    }

    /**
     * Overload for literal text. It shares the title tag with the int version above.
     */
    @Override
    public void setTitle(CharSequence title) {
        SetTitleCommand command = new SetTitleCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ExternalUrlView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Has no data; apply only asks the view to close its alerts.
     */
    public class DismissAlertsCommand extends ViewCommand<ExternalUrlView> {

        DismissAlertsCommand() {
            super("dismissAlerts", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExternalUrlView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    /**
     * One-shot, so alerts are dismissed once on the next attach if no view is present now.
     */
    @Override
    public void dismissAlerts() {
        DismissAlertsCommand command = new DismissAlertsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ExternalUrlView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Has no data; replays navigateBackOrFinish exactly once.
     */
    public class NavigateBackOrFinishCommand extends ViewCommand<ExternalUrlView> {

        NavigateBackOrFinishCommand() {
            super("navigateBackOrFinish", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExternalUrlView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    /**
     * Being one-shot keeps a re-attached view from navigating back again after the action has run.
     */
    @Override
    public void navigateBackOrFinish() {
        NavigateBackOrFinishCommand command = new NavigateBackOrFinishCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ExternalUrlView view : views) {
            view.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Shares the tag progress with ProgressCommand and ShowProgressMessageCommand.
     */
    public class ShowProgressIndicatorCommand extends ViewCommand<ExternalUrlView> {

        ShowProgressIndicatorCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(ExternalUrlView mvpView) {
            mvpView.showProgressIndicator();
        }
    }

    /**
     * The show counterpart of hideProgressIndicator, routed through the same progress tag and
     * strategy.
     */
    @Override
    public void showProgressIndicator() {
        ShowProgressIndicatorCommand command = new ShowProgressIndicatorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ExternalUrlView view : views) {
            view.showProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    /**
     * progress is passed as a plain int. Nothing in this class checks its range.
     */
    public class ShowProgressMessageCommand extends ViewCommand<ExternalUrlView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            super("progress", ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(ExternalUrlView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    /**
     * The value reaches the view unchanged, both live and on replay.
     */
    @Override
    public void showProgressMessage(int progress) {
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ExternalUrlView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Has no data; apply only calls showContent.
     */
    public class ShowContentCommand extends ViewCommand<ExternalUrlView> {

        ShowContentCommand() {
            super("showContent", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExternalUrlView mvpView) {
            mvpView.showContent();
        }
    }

    /**
     * A request made while detached shows the content once on attach.
     */
    @Override
    public void showContent() {
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ExternalUrlView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    /**
     * AddToEndSingleStrategy keeps only the newest command of this class in the queue. For
     * example, after setButtonEnabled(true) and then setButtonEnabled(false), only false remains,
     * and that is what a re-attached view receives.
     */
    public class SetButtonEnabledCommand extends ViewCommand<ExternalUrlView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ExternalUrlView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    /**
     * Unlike the one-shot methods, the queued command is not removed by afterApply, so the latest
     * enabled state is restored each time a view attaches.
     */
    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ExternalUrlView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }
}
