package com.peldavo.app.ui.backup.create;

import com.peldavo.core.analytics.ErrorMessage;

import kotlin.jvm.functions.Function0;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import org.joda.time.Instant;

import app.strategy.ProgressStrategy;

import kotlin.Unit;

import app.backup.ui.BackupView;

/**
 * Stands between the presenter and any attached BackupView. Each call is recorded as a command and
 * also sent straight to every attached view. Each command's tag and strategy decide what stays
 * queued, and the queue is replayed to a view that attaches later.
 */
public class BackupCreateViewState extends MvpViewState<BackupView> implements BackupView {

    /**
     * Every method here follows the same order: beforeApply, deliver to views, afterApply.
     * beforeApply queues the command under its strategy before any view sees it, so the call is
     * kept even when no view is attached. Skipping it in the no-view case would lose the call for
     * the next view to attach.
     */
    @Override
    public void showLoadingOverlay() {
        ShowOfflineAlertCommand command = new ShowOfflineAlertCommand();
        this.viewCommands.beforeApply(command);

        // With no view attached, afterApply is skipped, so a one-shot alert stays queued and is
        // shown once the next view attaches.
        if (this.hasNotView()) {
            return;
        }

        // Every attached view receives the call, so with two views attached the alert appears in
        // both.
        for (BackupView view : this.views) {
            view.showLoadingOverlay();
        }

        // afterApply runs only after live delivery, which lets one-shot strategies drop the
        // command so it is not replayed again.
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showRetry4() {
        ShowDedupedAlertCommand command = new ShowDedupedAlertCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (BackupView view : this.views) {
            view.showRetry4();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showEmptyView() {
        ShowUpdateRequiredAlertCommand command = new ShowUpdateRequiredAlertCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (BackupView view : this.views) {
            view.showEmptyView();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        ShowDeactivatedAlertCommand command = new ShowDeactivatedAlertCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (BackupView view : this.views) {
            view.hideProgress();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * showProgress and hideProgress share the "progress" tag, so ProgressStrategy decides how the
     * two interact in the queue.
     */
    @Override
    public void hideProgress2() {
        ShowProgressCommand command = new ShowProgressCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (BackupView view : this.views) {
            view.hideProgress2();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * A connection state delivered live is one-shot. A view attaching afterwards does not get it
     * replayed.
     */
    @Override
    public void showConnectionState(BackupManager.ConnectionState connectionState) {
        ShowConnectionStateCommand command = new ShowConnectionStateCommand(connectionState);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (BackupView view : this.views) {
            view.showConnectionState(connectionState);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showProgress9() {
        HideProgressCommand command = new HideProgressCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (BackupView view : this.views) {
            view.showProgress9();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * onAction is held by the queued command, so it stays reachable until the command is applied
     * and dropped.
     */
    @Override
    public void showInformation(int titleRes, int messageRes, Function0<Unit> onAction) {
        ShowInformationCommand command = new ShowInformationCommand(titleRes, messageRes, onAction);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (BackupView view : this.views) {
            view.showInformation(titleRes, messageRes, onAction);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * All four showError overloads use the "showError" tag with OneExecutionStateStrategy. Errors
     * raised while detached are each queued, not merged, and are shown in call order on attach.
     */
    @Override
    public void showException(Throwable error) {
        ShowThrowableCommand command = new ShowThrowableCommand(error);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (BackupView view : this.views) {
            view.showException(error);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showLastSyncDate(Instant lastSyncedDate) {
        SetLastSyncedDateCommand command = new SetLastSyncedDateCommand(lastSyncedDate);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (BackupView view : this.views) {
            view.showLastSyncDate(lastSyncedDate);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showSyncedCount(int totalSize) {
        SetTotalSizeCommand command = new SetTotalSizeCommand(totalSize);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (BackupView view : this.views) {
            view.showSyncedCount(totalSize);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The arguments pass through untouched. Null Boolean and Integer values reach the view as
     * null.
     */
    @Override
    public void showThrowableError(Throwable error, boolean dismissable, Boolean resolvable, Function0<Unit> onRetry, Integer retryCount, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage kind) {
        ShowErrorDetailsCommand command = new ShowErrorDetailsCommand(error, dismissable, resolvable, onRetry, retryCount, onCancel, onDismiss, kind);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (BackupView view : this.views) {
            view.showThrowableError(error, dismissable, resolvable, onRetry, retryCount, onCancel, onDismiss, kind);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showStringError(String title, String message, boolean dismissable, Boolean resolvable, Function0<Unit> onRetry, Integer retryCount, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage kind) {
        ShowErrorMessageCommand command = new ShowErrorMessageCommand(title, message, dismissable, resolvable, onRetry, retryCount, onCancel, onDismiss, kind);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (BackupView view : this.views) {
            view.showStringError(title, message, dismissable, resolvable, onRetry, retryCount, onCancel, onDismiss, kind);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showBackupFile(String email) {
        SetRestoreEmailCommand command = new SetRestoreEmailCommand(email);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (BackupView view : this.views) {
            view.showBackupFile(email);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void setAutoBackupEnabled(boolean wifiOnly) {
        SetWifiOnlyCommand command = new SetWifiOnlyCommand(wifiOnly);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (BackupView view : this.views) {
            view.setAutoBackupEnabled(wifiOnly);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showBackupStarted() {
        ShowDeleteBackupDialogCommand command = new ShowDeleteBackupDialogCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (BackupView view : this.views) {
            view.showBackupStarted();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showCodeError(int code, Integer codeValue, boolean dismissable, Boolean resolvable, Function0<Unit> onRetry, Integer retryCount, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage kind) {
        ShowErrorCommand command = new ShowErrorCommand(code, codeValue, dismissable, resolvable, onRetry, retryCount, onCancel, onDismiss, kind);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (BackupView view : this.views) {
            view.showCodeError(code, codeValue, dismissable, resolvable, onRetry, retryCount, onCancel, onDismiss, kind);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * The three showStatus overloads share the "Status" tag with AddToEndSingleStrategy, so the
     * newest call replaces any earlier one. For example, progress 0.5 followed by an error status
     * replays only the error status on reattach.
     */
    @Override
    public void showError(BackupError status) {
        ShowBackupErrorStatusCommand command = new ShowBackupErrorStatusCommand(status);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (BackupView view : this.views) {
            view.showError(status);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The Float and Integer values are boxed and may be null. They are stored and forwarded as
     * given.
     */
    @Override
    public void showProgress(Float progressFraction, Integer currentSize, Integer totalSize) {
        ShowStatusProgressCommand command = new ShowStatusProgressCommand(progressFraction, currentSize, totalSize);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (BackupView view : this.views) {
            view.showProgress(progressFraction, currentSize, totalSize);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showIdle() {
        ShowStatusCommand command = new ShowStatusCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (BackupView view : this.views) {
            view.showIdle();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The captured fields are final and fixed at call time, so a replay shows the value from that
     * call, not a later one.
     */
    public class ShowBackupErrorStatusCommand extends ViewCommand<BackupView> {
        public final BackupError status;

        ShowBackupErrorStatusCommand(BackupError status) {
            // This tag must stay "Status", matching the other two status commands. A different tag
            // would let a stale progress or error status replay beside a newer one.
            super("Status", AddToEndSingleStrategy.class);
            this.status = status;
        }

        @Override
        public void apply(BackupView view) {
            view.showError(this.status);
        }
    }

    public class ShowStatusCommand extends ViewCommand<BackupView> {
        ShowStatusCommand() {
            super("Status", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(BackupView view) {
            view.showIdle();
        }
    }

    public class ShowStatusProgressCommand extends ViewCommand<BackupView> {
        public final Float progressFraction;
        public final Integer currentSize;
        public final Integer totalSize;

        /**
         * The constructor arguments are kept exactly as passed, including nulls, for replay.
         */
        ShowStatusProgressCommand(Float progressFraction,
                                         Integer currentSize,
                                         Integer totalSize) {
            super("Status", AddToEndSingleStrategy.class);
            this.progressFraction = progressFraction;
            this.currentSize = currentSize;
            this.totalSize = totalSize;
        }

        @Override
        public void apply(BackupView view) {
            view.showProgress(this.progressFraction, this.currentSize, this.totalSize);
        }
    }

    public class ShowErrorCommand extends ViewCommand<BackupView> {
        public final int code;
        public final Integer codeValue;
        public final boolean dismissable;
        public final Boolean resolvable;
        public final Function0<Unit> onRetry;
        public final Integer retryCount;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage kind;

        ShowErrorCommand(int code,
                                Integer codeValue,
                                boolean dismissable,
                                Boolean resolvable,
                                Function0<Unit> onRetry,
                                Integer retryCount,
                                Function0<Unit> onCancel,
                                Function0<Unit> onDismiss,
                                ErrorMessage kind) {
            // This shares "showError" with the other error commands. OneExecutionStateStrategy
            // queues each one and removes it after it has been executed, so no error replaces
            // another.
            super("showError", OneExecutionStateStrategy.class);
            this.code = code;
            this.codeValue = codeValue;
            this.dismissable = dismissable;
            this.resolvable = resolvable;
            this.onRetry = onRetry;
            this.retryCount = retryCount;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.kind = kind;
        }

        @Override
        public void apply(BackupView view) {
            view.showCodeError(code, codeValue, dismissable, resolvable, onRetry, retryCount, onCancel, onDismiss, kind);
        }
    }

    public class ShowDeleteBackupDialogCommand extends ViewCommand<BackupView> {
        ShowDeleteBackupDialogCommand() {
            // The dialog request is one-shot: it opens once and is not reopened when a view
            // reattaches.
            super("showDeleteBackupDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BackupView view) {
            view.showBackupStarted();
        }
    }

    public class SetLastSyncedDateCommand extends ViewCommand<BackupView> {
        public final Instant lastSyncedDate;

        SetLastSyncedDateCommand(Instant lastSyncedDate) {
            // AddToEndSingleStrategy under its own tag keeps only the latest date, so a
            // reattaching view sees the most recent value.
            super("setLastSyncedDate", AddToEndSingleStrategy.class);
            this.lastSyncedDate = lastSyncedDate;
        }

        @Override
        public void apply(BackupView view) {
            view.showLastSyncDate(this.lastSyncedDate);
        }
    }

    public class ShowErrorMessageCommand extends ViewCommand<BackupView> {
        public final String title;
        public final String message;
        public final boolean dismissable;
        public final Boolean resolvable;
        public final Function0<Unit> onRetry;
        public final Integer retryCount;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage kind;

        ShowErrorMessageCommand(String title,
                                String message,
                                boolean dismissable,
                                Boolean resolvable,
                                Function0<Unit> onRetry,
                                Integer retryCount,
                                Function0<Unit> onCancel,
                                Function0<Unit> onDismiss,
                                ErrorMessage kind) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.dismissable = dismissable;
            this.resolvable = resolvable;
            this.onRetry = onRetry;
            this.retryCount = retryCount;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.kind = kind;
        }

        @Override
        public void apply(BackupView view) {
            view.showStringError(title, message, dismissable, resolvable, onRetry, retryCount, onCancel, onDismiss, kind);
        }
    }

    public class ShowErrorDetailsCommand extends ViewCommand<BackupView> {
        public final Throwable error;
        public final boolean dismissable;
        public final Boolean resolvable;
        public final Function0<Unit> onRetry;
        public final Integer retryCount;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage kind;

        ShowErrorDetailsCommand(Throwable error,
                                        boolean dismissable,
                                        Boolean resolvable,
                                        Function0<Unit> onRetry,
                                        Integer retryCount,
                                        Function0<Unit> onCancel,
                                        Function0<Unit> onDismiss,
                                        ErrorMessage kind) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
            this.dismissable = dismissable;
            this.resolvable = resolvable;
            this.onRetry = onRetry;
            this.retryCount = retryCount;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.kind = kind;
        }

        @Override
        public void apply(BackupView view) {
            view.showThrowableError(error, dismissable, resolvable, onRetry, retryCount, onCancel, onDismiss, kind);
        }
    }

    public class SetTotalSizeCommand extends ViewCommand<BackupView> {
        public final int totalSize;

        SetTotalSizeCommand(int totalSize) {
            // Only the last total size is kept. Its tag differs from "Status", so it survives a
            // status replacement.
            super("setTotalSize", AddToEndSingleStrategy.class);
            this.totalSize = totalSize;
        }

        @Override
        public void apply(BackupView view) {
            view.showSyncedCount(this.totalSize);
        }
    }

    public class ShowThrowableCommand extends ViewCommand<BackupView> {
        public final Throwable error;

        ShowThrowableCommand(Throwable error) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(BackupView view) {
            view.showException(this.error);
        }
    }

    public class ShowInformationCommand extends ViewCommand<BackupView> {
        public final int titleRes;
        public final int messageRes;
        public final Function0<Unit> onAction;

        ShowInformationCommand(int titleRes,
                                      int messageRes,
                                      Function0<Unit> onAction) {
            // Information dialogs are one-shot. A queued one is shown once on the next attach,
            // then removed.
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.onAction = onAction;
        }

        @Override
        public void apply(BackupView view) {
            view.showInformation(this.titleRes, this.messageRes, this.onAction);
        }
    }

    public class HideProgressCommand extends ViewCommand<BackupView> {
        HideProgressCommand() {
            // The shared "progress" tag pairs this command with ShowProgressCommand under
            // ProgressStrategy. Changing either tag would leave the two tracked separately.
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(BackupView view) {
            view.showProgress9();
        }
    }

    public class ShowConnectionStateCommand extends ViewCommand<BackupView> {
        public final BackupManager.ConnectionState connectionState;

        ShowConnectionStateCommand(BackupManager.ConnectionState connectionState) {
            // With OneExecutionStateStrategy, the last connection state is not kept for views that
            // attach after delivery.
            super("showConnectionState", OneExecutionStateStrategy.class);
            this.connectionState = connectionState;
        }

        @Override
        public void apply(BackupView view) {
            view.showConnectionState(this.connectionState);
        }
    }

    public class ShowProgressCommand extends ViewCommand<BackupView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(BackupView view) {
            view.hideProgress2();
        }
    }

    public class ShowDeactivatedAlertCommand extends ViewCommand<BackupView> {
        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BackupView view) {
            view.hideProgress();
        }
    }

    public class ShowUpdateRequiredAlertCommand extends ViewCommand<BackupView> {
        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BackupView view) {
            view.showEmptyView();
        }
    }

    public class ShowDedupedAlertCommand extends ViewCommand<BackupView> {
        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BackupView view) {
            view.showRetry4();
        }
    }

    public class SetRestoreEmailCommand extends ViewCommand<BackupView> {
        public final String email;

        SetRestoreEmailCommand(String email) {
            // Keyed by its own tag, so only the latest email is replayed. A null email is stored
            // and replayed as-is.
            super("setRestoreEmail", AddToEndSingleStrategy.class);
            this.email = email;
        }

        @Override
        public void apply(BackupView view) {
            view.showBackupFile(this.email);
        }
    }

    public class SetWifiOnlyCommand extends ViewCommand<BackupView> {
        public final boolean wifiOnly;

        SetWifiOnlyCommand(boolean wifiOnly) {
            // The latest Wi-Fi-only flag replaces any earlier one, so a reattached view shows the
            // current setting.
            super("setWifiOnly", AddToEndSingleStrategy.class);
            this.wifiOnly = wifiOnly;
        }

        @Override
        public void apply(BackupView view) {
            view.setAutoBackupEnabled(this.wifiOnly);
        }
    }

    public class ShowOfflineAlertCommand extends ViewCommand<BackupView> {
        ShowOfflineAlertCommand() {
            // Each alert command uses its own tag, so alerts of different kinds queued while
            // detached are all shown.
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BackupView view) {
            view.showLoadingOverlay();
        }
    }


    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BackupView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    public class SetButtonEnabledCommand extends ViewCommand<BackupView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(BackupView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    @Override
    public void showContent() {
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BackupView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    public class ShowContentCommand extends ViewCommand<BackupView> {
        ShowContentCommand() {
            super("showContent", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BackupView mvpView) {
            mvpView.showContent();
        }
    }

    @Override
    public void showProgressMessage(int progress) {
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BackupView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressMessageCommand extends ViewCommand<BackupView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            super("progress", app.strategy.ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(BackupView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BackupView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(command);
    }

    public class HideLoadingCommand extends ViewCommand<BackupView> {
        HideLoadingCommand() {
            super("hideLoading", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BackupView mvpView) {
            mvpView.hideLoading();
        }
    }

    @Override
    public void closeScreen2() {
        CloseScreenCommand command = new CloseScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BackupView view : views) {
            view.closeScreen2();
        }

        viewCommands.afterApply(command);
    }

    public class CloseScreenCommand extends ViewCommand<BackupView> {
        CloseScreenCommand() {
            super("closeScreen2", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BackupView mvpView) {
            mvpView.closeScreen2();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        SetTitleTextCommand command = new SetTitleTextCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BackupView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleTextCommand extends ViewCommand<BackupView> {
        public final CharSequence title;

        SetTitleTextCommand(CharSequence title) {
            super("title", app.strategy.ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(BackupView mvpView) {
            mvpView.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleRes) {
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BackupView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleResCommand extends ViewCommand<BackupView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            super("title", app.strategy.ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(BackupView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }
}
