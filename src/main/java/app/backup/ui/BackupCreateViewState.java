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
public class BackupCreateViewState extends MvpViewState<SettingsView> implements SettingsView {

    /**
     * Every method here keeps one order. beforeApply lets the command's strategy update the queue
     * first, so the call is kept for replay even when no view is attached. The early return then
     * skips afterApply.
     */
    @Override
    public void showNoInternet() {
        ViewCommand<SettingsView> command = new ShowPasswordMatchErrorCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SettingsView v : views) {
                v.showNoInternet();
        }
        // afterApply runs only after every attached view got the call. For
        // OneExecutionStateStrategy this is where the command leaves the queue, so it is not shown
        // again when a view reattaches.
        viewCommands.afterApply(command);
    }

    /**
     * AddToEndSingleStrategy drops any queued command of this same class before appending, so a
     * view attaching later sees this error once, however many times it was raised.
     */
    public class ShowPasswordMatchErrorCommand extends ViewCommand<SettingsView> {
        ShowPasswordMatchErrorCommand() {
            super("showPasswordMatchError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SettingsView view) {
            view.showNoInternet();
        }
    }

    @Override
    public void closeSettings() {
        ViewCommand<SettingsView> command = new ShowWrongPasswordErrorCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SettingsView v : views) {
                v.closeSettings();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Same single-slot rule as the match error. It is a different class, so the two password
     * errors can both sit in the queue.
     */
    public class ShowWrongPasswordErrorCommand extends ViewCommand<SettingsView> {
        ShowWrongPasswordErrorCommand() {
            super("showWrongPasswordError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SettingsView view) {
            view.closeSettings();
        }
    }

    @Override
    public void showLoadingOverlay() {
        ViewCommand<SettingsView> command = new ShowOfflineAlertCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SettingsView v : views) {
                v.showLoadingOverlay();
        }
        viewCommands.afterApply(command);
    }

    /**
     * One-shot: if no view is attached it stays queued and runs once on the next attach, then is
     * dropped.
     */
    public class ShowOfflineAlertCommand extends ViewCommand<SettingsView> {
        ShowOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SettingsView view) {
            view.showLoadingOverlay();
        }
    }

    /**
     * Arguments go into the command in the view method's order. Three share the Function0<Unit> type, so
     * swapping any of them still compiles but calls the wrong callback.
     */
    @Override
    public void showStringError(String title, String message, boolean isCancelable, Boolean retryable, Function0<Unit> retryCallback, Integer errorStringRes, Function0<Unit> cancelCallback, Function0<Unit> closeCallback, ErrorMessage errorMessage) {
        ViewCommand<SettingsView> command = new ShowErrorWithTextCommand(title, message, isCancelable, retryable, retryCallback, errorStringRes, cancelCallback, closeCallback, errorMessage);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SettingsView v : views) {
                v.showStringError(title, message, isCancelable, retryable, retryCallback, errorStringRes, cancelCallback, closeCallback, errorMessage);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Shares the "showError" tag with the other error commands, but its strategy is one-shot, so
     * each call queues its own instance.
     */
    public class ShowErrorWithTextCommand extends ViewCommand<SettingsView> {
        public final String title;
        public final String message;
        public final boolean isCancelable;
        public final Boolean isRetryable;
        public final Function0<Unit> onRetry;
        public final Integer messageResId;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onClose;
        public final ErrorMessage errorMessage;

        /**
         * Boolean and Integer are boxed and may be null; they are stored and passed on unchanged.
         */
        ShowErrorWithTextCommand(String title, String message, boolean isCancelable, Boolean isRetryable, Function0<Unit> onRetry, Integer messageResId, Function0<Unit> onCancel, Function0<Unit> onClose, ErrorMessage errorMessage) {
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
        public void apply(SettingsView view) {
            view.showStringError(title, message, isCancelable, isRetryable, onRetry, messageResId, onCancel, onClose, errorMessage);
        }
    }


    @Override
    public void showRetry4() {
        ViewCommand<SettingsView> command = new ShowDedupedAlertCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SettingsView v : views) {
                v.showRetry4();
        }
        viewCommands.afterApply(command);
    }

    public class ShowDedupedAlertCommand extends ViewCommand<SettingsView> {
        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SettingsView view) {
            view.showRetry4();
        }
    }

    @Override
    public void showCodeError(int codeErrorStringRes, Integer errorStringRes, boolean isCancelable, Boolean isRetryable, Function0<Unit> onRetry, Integer messageResId, Function0<Unit> onCancel, Function0<Unit> onClose, ErrorMessage errorMessage) {
        ViewCommand<SettingsView> command = new ShowErrorCommand(codeErrorStringRes, errorStringRes, isCancelable, isRetryable, onRetry, messageResId, onCancel, onClose, errorMessage);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SettingsView v : views) {
                v.showCodeError(codeErrorStringRes, errorStringRes, isCancelable, isRetryable, onRetry, messageResId, onCancel, onClose, errorMessage);
        }
        viewCommands.afterApply(command);
    }

    /**
     * errorCode and errorSubcode hold the caller's codeErrorStringRes and errorStringRes. The
     * names differ, but the positions match showCodeError.
     */
    public class ShowErrorCommand extends ViewCommand<SettingsView> {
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
        public void apply(SettingsView view) {
            view.showCodeError(errorCode, errorSubcode, isCancelable, isRetryable, onRetry, messageResId, onCancel, onClose, errorMessage);
        }
    }

    @Override
    public void showEmptyView() {
        ViewCommand<SettingsView> command = new ShowUpdateRequiredAlertCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SettingsView v : views) {
                v.showEmptyView();
        }
        viewCommands.afterApply(command);
    }

    public class ShowUpdateRequiredAlertCommand extends ViewCommand<SettingsView> {
        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SettingsView view) {
            view.showEmptyView();
        }
    }

    @Override
    public void hideProgress() {
        ViewCommand<SettingsView> command = new ShowDeactivatedAlertCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SettingsView v : views) {
                v.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    public class ShowDeactivatedAlertCommand extends ViewCommand<SettingsView> {
        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SettingsView view) {
            view.hideProgress();
        }
    }

    @Override
    public void hideProgress2() {
        ViewCommand<SettingsView> command = new ShowProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SettingsView v : views) {
                v.hideProgress2();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Uses the same "progress" tag as HideProgressCommand, so ProgressStrategy receives both under
     * one tag. Renaming either tag separates them.
     */
    public class ShowProgressCommand extends ViewCommand<SettingsView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(SettingsView view) {
            view.hideProgress2();
        }
    }

    @Override
    public void showProgress9() {
        ViewCommand<SettingsView> command = new HideProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SettingsView v : views) {
                v.showProgress9();
        }
        viewCommands.afterApply(command);
    }

    public class HideProgressCommand extends ViewCommand<SettingsView> {
        HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(SettingsView view) {
            view.showProgress9();
        }
    }

    @Override
    public void showInformation(int titleStringRes, int messageStringRes, Function0<Unit> onDismiss) {
        ViewCommand<SettingsView> command = new ShowInformationCommand(titleStringRes, messageStringRes, onDismiss);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SettingsView v : views) {
                v.showInformation(titleStringRes, messageStringRes, onDismiss);
        }
        viewCommands.afterApply(command);
    }

    /**
     * firstValue carries titleStringRes and secondValue carries messageStringRes, matching the
     * order in showInformation.
     */
    public class ShowInformationCommand extends ViewCommand<SettingsView> {
        public final int firstValue;
        public final int secondValue;
        public final Function0<Unit> onDismiss;

        ShowInformationCommand(int firstValue, int secondValue, Function0<Unit> onDismiss) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.firstValue = firstValue;
            this.secondValue = secondValue;
            this.onDismiss = onDismiss;
        }

        @Override
        public void apply(SettingsView view) {
            view.showInformation(firstValue, secondValue, onDismiss);
        }
    }

    @Override
    public void showException(Throwable exception) {
        ViewCommand<SettingsView> command = new ShowThrowableErrorCommand(exception);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SettingsView v : views) {
                v.showException(exception);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Carries only the Throwable; no callbacks are replayed with it.
     */
    public class ShowThrowableErrorCommand extends ViewCommand<SettingsView> {
        public final Throwable error;

        ShowThrowableErrorCommand(Throwable error) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(SettingsView view) {
            view.showException(error);
        }
    }

    /**
     * While queued, the command holds the Throwable and all callbacks, so they stay reachable
     * until it runs.
     */
    @Override
    public void showThrowableError(Throwable exception, boolean isCancelable, Boolean isRetryable, Function0<Unit> onRetry, Integer messageResId, Function0<Unit> onCancel, Function0<Unit> onClose, ErrorMessage errorMessage) {
        ViewCommand<SettingsView> command = new ShowThrowableErrorDetailedCommand(exception, isCancelable, isRetryable, onRetry, messageResId, onCancel, onClose, errorMessage);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SettingsView v : views) {
                v.showThrowableError(exception, isCancelable, isRetryable, onRetry, messageResId, onCancel, onClose, errorMessage);
        }
        viewCommands.afterApply(command);
    }

    public class ShowThrowableErrorDetailedCommand extends ViewCommand<SettingsView> {
        public final Throwable error;
        public final boolean isCancelable;
        public final Boolean isRetryable;
        public final Function0<Unit> onRetry;
        public final Integer messageResId;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onClose;
        public final ErrorMessage errorMessage;

        ShowThrowableErrorDetailedCommand(Throwable error, boolean isCancelable, Boolean isRetryable, Function0<Unit> onRetry, Integer messageResId, Function0<Unit> onCancel, Function0<Unit> onClose, ErrorMessage errorMessage) {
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
        public void apply(SettingsView view) {
            view.showThrowableError(error, isCancelable, isRetryable, onRetry, messageResId, onCancel, onClose, errorMessage);
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SettingsView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    public class SetButtonEnabledCommand extends ViewCommand<SettingsView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(SettingsView mvpView) {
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

        for (SettingsView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    public class ShowContentCommand extends ViewCommand<SettingsView> {
        ShowContentCommand() {
            super("showContent", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SettingsView mvpView) {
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

        for (SettingsView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressMessageCommand extends ViewCommand<SettingsView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            super("progress", app.strategy.ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(SettingsView mvpView) {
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

        for (SettingsView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(command);
    }

    public class HideLoadingCommand extends ViewCommand<SettingsView> {
        HideLoadingCommand() {
            super("hideLoading", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SettingsView mvpView) {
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

        for (SettingsView view : views) {
            view.closeScreen2();
        }

        viewCommands.afterApply(command);
    }

    public class CloseScreenCommand extends ViewCommand<SettingsView> {
        CloseScreenCommand() {
            super("closeScreen2", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SettingsView mvpView) {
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

        for (SettingsView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleTextCommand extends ViewCommand<SettingsView> {
        public final CharSequence title;

        SetTitleTextCommand(CharSequence title) {
            super("title", app.strategy.ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(SettingsView mvpView) {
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

        for (SettingsView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleResCommand extends ViewCommand<SettingsView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            super("title", app.strategy.ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(SettingsView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }
}
