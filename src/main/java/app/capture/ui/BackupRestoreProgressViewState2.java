package app.capture.ui;

import com.peldavo.core.analytics.ErrorMessage;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.strategy.ProgressStrategy;

import kotlin.Unit;

/**
 * Every call is first recorded as a command in viewCommands, so a view that attaches later is sent
 * what it missed. Each method keeps the same order: beforeApply, then delivery to the attached
 * views, then afterApply.
 */
public class BackupRestoreProgressViewState2 extends MvpViewState<CombinedCaptureView> implements CombinedCaptureView {

    @Override
    public void hideProgress2() {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        // The command is queued before the view check. If it were queued after, a call made while
        // no view is attached would be dropped instead of being replayed when a view attaches.
        viewCommands.beforeApply(showProgressCommand);

        // With no view attached, the method returns here and afterApply is skipped. A
        // one-execution command therefore stays queued until the first view attaches and receives
        // it.
        if (hasNotView()) {
            return;
        }

        for (CombinedCaptureView view : views) {
            view.hideProgress2();
        }

        // afterApply lets the strategy decide whether the command stays queued now that the
        // attached views have received it. It is reached only when at least one view is attached.
        viewCommands.afterApply(showProgressCommand);
    }

    public class ShowProgressCommand extends ViewCommand<CombinedCaptureView> {
        ShowProgressCommand() {
            // This is the only tag that does not match its method name. ProgressStrategy decides
            // how queued progress commands are kept, so changing the tag or the strategy changes
            // what a reattaching view is shown.
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(CombinedCaptureView view) {
            view.hideProgress2();
        }
    }

    @Override
    public void hideProgress() {
        ShowAlertOnActionAppDeactivatedCommand showAlertOnActionAppDeactivatedCommand = new ShowAlertOnActionAppDeactivatedCommand();
        viewCommands.beforeApply(showAlertOnActionAppDeactivatedCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedCaptureView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(showAlertOnActionAppDeactivatedCommand);
    }

    public class ShowAlertOnActionAppDeactivatedCommand extends ViewCommand<CombinedCaptureView> {
        ShowAlertOnActionAppDeactivatedCommand() {
            // With OneExecutionStateStrategy the alert reaches the views attached now, or the
            // first view that attaches. Once delivered, it is not replayed on later attaches.
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedCaptureView view) {
            view.hideProgress();
        }
    }

    @Override
    public void showEmptyView() {
        ShowAlertOnActionAppUpdateRequiredCommand showAlertOnActionAppUpdateRequiredCommand = new ShowAlertOnActionAppUpdateRequiredCommand();
        viewCommands.beforeApply(showAlertOnActionAppUpdateRequiredCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedCaptureView view : views) {
            view.showEmptyView();
        }

        viewCommands.afterApply(showAlertOnActionAppUpdateRequiredCommand);
    }

    public class ShowAlertOnActionAppUpdateRequiredCommand extends ViewCommand<CombinedCaptureView> {
        ShowAlertOnActionAppUpdateRequiredCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedCaptureView view) {
            view.showEmptyView();
        }
    }

    /**
     * The command holds the three callbacks and the message. While it waits in the queue for a
     * view, they stay reachable.
     */
    @Override
    public void showCodeError(int code, Integer subcode, boolean critical, Boolean killApp, kotlin.jvm.functions.Function0<Unit> cancel, Integer extra, kotlin.jvm.functions.Function0<Unit> action, kotlin.jvm.functions.Function0<Unit> dismiss, ErrorMessage message) {
        ShowErrorCodeCommand showErrorCodeCommand = new ShowErrorCodeCommand(code, subcode, critical, killApp, cancel, extra, action, dismiss, message);
        viewCommands.beforeApply(showErrorCodeCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedCaptureView view : views) {
            view.showCodeError(code, subcode, critical, killApp, cancel, extra, action, dismiss, message);
        }

        viewCommands.afterApply(showErrorCodeCommand);
    }

    public class ShowErrorCodeCommand extends ViewCommand<CombinedCaptureView> {

        public final int code;
        public final Integer subcode;
        public final boolean critical;
        public final Boolean killApp;
        public final kotlin.jvm.functions.Function0<Unit> cancel;
        public final Integer extra;
        public final kotlin.jvm.functions.Function0<Unit> action;
        public final kotlin.jvm.functions.Function0<Unit> dismiss;
        public final ErrorMessage message;

        ShowErrorCodeCommand(int code, Integer subcode, boolean critical, Boolean killApp, kotlin.jvm.functions.Function0<Unit> cancel, Integer extra, kotlin.jvm.functions.Function0<Unit> action, kotlin.jvm.functions.Function0<Unit> dismiss, ErrorMessage message) {
            // All four showError overloads share the tag "showError". Only a strategy that matches
            // by tag would treat them as one command. Under OneExecutionStateStrategy each call is
            // queued and delivered separately.
            super("showError", OneExecutionStateStrategy.class);
            this.code = code;
            this.subcode = subcode;
            this.critical = critical;
            this.killApp = killApp;
            this.cancel = cancel;
            this.extra = extra;
            this.action = action;
            this.dismiss = dismiss;
            this.message = message;
        }

        @Override
        public void apply(CombinedCaptureView view) {
            // The view is given the values stored when showError was called. Later changes to the
            // caller's state do not show up in a replayed command.
            view.showCodeError(code, subcode, critical, killApp, cancel, extra, action, dismiss, message);
        }
    }

    @Override
    public void showStringError(String title, String description, boolean critical, Boolean killApp, kotlin.jvm.functions.Function0<Unit> cancel, Integer extra, kotlin.jvm.functions.Function0<Unit> action, kotlin.jvm.functions.Function0<Unit> dismiss, ErrorMessage message) {
        ShowErrorMessageCommand showErrorMessageCommand = new ShowErrorMessageCommand(title, description, critical, killApp, cancel, extra, action, dismiss, message);
        viewCommands.beforeApply(showErrorMessageCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedCaptureView view : views) {
            view.showStringError(title, description, critical, killApp, cancel, extra, action, dismiss, message);
        }

        viewCommands.afterApply(showErrorMessageCommand);
    }

    public class ShowErrorMessageCommand extends ViewCommand<CombinedCaptureView> {
        public final String title;
        public final String description;
        public final boolean critical;
        public final Boolean killApp;
        public final kotlin.jvm.functions.Function0<Unit> cancel;
        public final Integer extra;
        public final kotlin.jvm.functions.Function0<Unit> action;
        public final kotlin.jvm.functions.Function0<Unit> dismiss;
        public final ErrorMessage message;
        
        ShowErrorMessageCommand(String title, String description, boolean critical, Boolean killApp, kotlin.jvm.functions.Function0<Unit> cancel, Integer extra, kotlin.jvm.functions.Function0<Unit> action, kotlin.jvm.functions.Function0<Unit> dismiss, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.description = description;
            this.critical = critical;
            this.killApp = killApp;
            this.cancel = cancel;
            this.extra = extra;
            this.action = action;
            this.dismiss = dismiss;
            this.message = message;
        }

        @Override
        public void apply(CombinedCaptureView view) {
            view.showStringError(title, description, critical, killApp, cancel, extra, action, dismiss, message);
        }
    }

    @Override
    public void showThrowableError(Throwable th, boolean critical, Boolean killApp, kotlin.jvm.functions.Function0<Unit> cancel, Integer extra, kotlin.jvm.functions.Function0<Unit> action, kotlin.jvm.functions.Function0<Unit> dismiss, ErrorMessage message) {
        // The throwable and its callbacks are stored as they are, with no null checks. A null th
        // is queued and passed to the view unchanged.
        ShowThrowableErrorDetailedCommand showThrowableErrorDetailedCommand = new ShowThrowableErrorDetailedCommand(th, critical, killApp, cancel, extra, action, dismiss, message);
        viewCommands.beforeApply(showThrowableErrorDetailedCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedCaptureView view : views) {
            view.showThrowableError(th, critical, killApp, cancel, extra, action, dismiss, message);
        }

        viewCommands.afterApply(showThrowableErrorDetailedCommand);
    }

    public class ShowThrowableErrorDetailedCommand extends ViewCommand<CombinedCaptureView> {

        public final Throwable th;
        public final boolean critical;
        public final Boolean killApp;
        public final kotlin.jvm.functions.Function0<Unit> cancel;
        public final Integer extra;
        public final kotlin.jvm.functions.Function0<Unit> action;
        public final kotlin.jvm.functions.Function0<Unit> dismiss;
        public final ErrorMessage message;

        ShowThrowableErrorDetailedCommand(Throwable th, boolean critical, Boolean killApp, kotlin.jvm.functions.Function0<Unit> cancel, Integer extra, kotlin.jvm.functions.Function0<Unit> action, kotlin.jvm.functions.Function0<Unit> dismiss, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.th = th;
            this.critical = critical;
            this.killApp = killApp;
            this.cancel = cancel;
            this.extra = extra;
            this.action = action;
            this.dismiss = dismiss;
            this.message = message;
        }

        @Override
        public void apply(CombinedCaptureView view) {
            view.showThrowableError(th, critical, killApp, cancel, extra, action, dismiss, message);
        }
    }

    @Override
    public void showException(Throwable th) {
        // This overload records only the throwable. Callbacks and flags are left to the view's own
        // handling of this signature.
        ShowThrowableErrorCommand showThrowableErrorCommand = new ShowThrowableErrorCommand(th);
        viewCommands.beforeApply(showThrowableErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedCaptureView view : views) {
            view.showException(th);
        }

        viewCommands.afterApply(showThrowableErrorCommand);
    }

    public class ShowThrowableErrorCommand extends ViewCommand<CombinedCaptureView> {

        public final Throwable th;

        ShowThrowableErrorCommand(Throwable th) {
            super("showError", OneExecutionStateStrategy.class);
            this.th = th;
        }

        @Override
        public void apply(CombinedCaptureView view) {
            view.showException(th);
        }
    }

    @Override
    public void showInformation(int title, int buttonText, kotlin.jvm.functions.Function0<Unit> action) {
        // title and buttonText are stored as plain ints and passed to the view as they are.
        ShowInformationCommand showInformationCommand = new ShowInformationCommand(title, buttonText, action);
        viewCommands.beforeApply(showInformationCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedCaptureView view : views) {
            view.showInformation(title, buttonText, action);
        }

        viewCommands.afterApply(showInformationCommand);
    }

    public class ShowInformationCommand extends ViewCommand<CombinedCaptureView> {

        public final int title;
        public final int buttonText;
        public final kotlin.jvm.functions.Function0<Unit> action;

        ShowInformationCommand(int title, int buttonText, kotlin.jvm.functions.Function0<Unit> action) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.title = title;
            this.buttonText = buttonText;
            this.action = action;
        }

        @Override
        public void apply(CombinedCaptureView view) {
            view.showInformation(title, buttonText, action);
        }
    }

    @Override
    public void openRestoreProgress() {
        // Navigation uses one-execution delivery, so a view that reattaches after the navigation
        // was delivered does not navigate a second time.
        NavigateToRestoreProgressCommand navigateToRestoreProgressCommand = new NavigateToRestoreProgressCommand();
        viewCommands.beforeApply(navigateToRestoreProgressCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedCaptureView view : views) {
            view.openRestoreProgress();
        }

        viewCommands.afterApply(navigateToRestoreProgressCommand);
    }

    public class NavigateToRestoreProgressCommand extends ViewCommand<CombinedCaptureView> {
        NavigateToRestoreProgressCommand() {
            super("navigateToRestoreProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedCaptureView view) {
            view.openRestoreProgress();
        }
    }

    @Override
    public void showLoading() {
        // Like the other navigation commands, this one is queued when no view is attached and runs
        // once, on the first attach.
        NavigateToFaceCaptureCommand navigateToFaceCaptureCommand = new NavigateToFaceCaptureCommand();
        viewCommands.beforeApply(navigateToFaceCaptureCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedCaptureView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(navigateToFaceCaptureCommand);
    }

    public class NavigateToFaceCaptureCommand extends ViewCommand<CombinedCaptureView> {
        NavigateToFaceCaptureCommand() {
            super("navigateToFaceCapture", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedCaptureView view) {
            view.showLoading();
        }
    }

    @Override
    public void showSuccess() {
        NavigateToCredentialsInputCommand navigateToCredentialsInputCommand = new NavigateToCredentialsInputCommand();
        viewCommands.beforeApply(navigateToCredentialsInputCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedCaptureView view : views) {
            view.showSuccess();
        }

        viewCommands.afterApply(navigateToCredentialsInputCommand);
    }

    public class NavigateToCredentialsInputCommand extends ViewCommand<CombinedCaptureView> {
        NavigateToCredentialsInputCommand() {
            super("navigateToCredentialsInput", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedCaptureView view) {
            view.showSuccess();
        }
    }

    @Override
    public void showRetry4() {
        ShowAlertOnActionAppDedupedCommand showAlertOnActionAppDedupedCommand = new ShowAlertOnActionAppDedupedCommand();
        // The alert is queued even with no view attached, so a view that attaches later still
        // shows it once.
        viewCommands.beforeApply(showAlertOnActionAppDedupedCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedCaptureView view : views) {
            view.showRetry4();
        }

        viewCommands.afterApply(showAlertOnActionAppDedupedCommand);
    }

    public class ShowAlertOnActionAppDedupedCommand extends ViewCommand<CombinedCaptureView> {
        ShowAlertOnActionAppDedupedCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedCaptureView view) {
            view.showRetry4();
        }
    }

    @Override
    public void showCredentialsAfterDedup() {
        NavigateToPasswordInputCommand navigateToPasswordInputCommand = new NavigateToPasswordInputCommand();
        viewCommands.beforeApply(navigateToPasswordInputCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedCaptureView view : views) {
            view.showCredentialsAfterDedup();
        }

        viewCommands.afterApply(navigateToPasswordInputCommand);
    }

    public class NavigateToPasswordInputCommand extends ViewCommand<CombinedCaptureView> {
        NavigateToPasswordInputCommand() {
            super("navigateToPasswordInput", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedCaptureView view) {
            view.showCredentialsAfterDedup();
        }
    }

    @Override
    public void showLoadingOverlay() {
        ShowAlertOnActionAppIsInOfflineCommand showAlertOnActionAppIsInOfflineCommand = new ShowAlertOnActionAppIsInOfflineCommand();
        // This follows the same queue-then-deliver order as the other alerts. Reordering these
        // calls would lose alerts raised while no view is attached.
        viewCommands.beforeApply(showAlertOnActionAppIsInOfflineCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedCaptureView view : views) {
            view.showLoadingOverlay();
        }

        viewCommands.afterApply(showAlertOnActionAppIsInOfflineCommand);
    }

    public class ShowAlertOnActionAppIsInOfflineCommand extends ViewCommand<CombinedCaptureView> {
        ShowAlertOnActionAppIsInOfflineCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedCaptureView view) {
            view.showLoadingOverlay();
        }
    }

    @Override
    public void showProgress9() {
        ViewCommand<CombinedCaptureView> command = new HideProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CombinedCaptureView v : views) {
                v.showProgress9();
        }
        viewCommands.afterApply(command);
    }

    public class HideProgressCommand extends ViewCommand<CombinedCaptureView> {
        HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(CombinedCaptureView view) {
            view.showProgress9();
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CombinedCaptureView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    public class SetButtonEnabledCommand extends ViewCommand<CombinedCaptureView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(CombinedCaptureView mvpView) {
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

        for (CombinedCaptureView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    public class ShowContentCommand extends ViewCommand<CombinedCaptureView> {
        ShowContentCommand() {
            super("showContent", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedCaptureView mvpView) {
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

        for (CombinedCaptureView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressMessageCommand extends ViewCommand<CombinedCaptureView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            super("progress", app.strategy.ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(CombinedCaptureView mvpView) {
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

        for (CombinedCaptureView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(command);
    }

    public class HideLoadingCommand extends ViewCommand<CombinedCaptureView> {
        HideLoadingCommand() {
            super("hideLoading", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedCaptureView mvpView) {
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

        for (CombinedCaptureView view : views) {
            view.closeScreen2();
        }

        viewCommands.afterApply(command);
    }

    public class CloseScreenCommand extends ViewCommand<CombinedCaptureView> {
        CloseScreenCommand() {
            super("closeScreen2", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedCaptureView mvpView) {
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

        for (CombinedCaptureView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleTextCommand extends ViewCommand<CombinedCaptureView> {
        public final CharSequence title;

        SetTitleTextCommand(CharSequence title) {
            super("title", app.strategy.ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(CombinedCaptureView mvpView) {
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

        for (CombinedCaptureView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleResCommand extends ViewCommand<CombinedCaptureView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            super("title", app.strategy.ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(CombinedCaptureView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }
}
