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
    public void showProgress() {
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
            view.showProgress();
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
            view.showProgress();
        }
    }

    @Override
    public void showAlertOnActionAppDeactivated() {
        ShowAlertOnActionAppDeactivatedCommand showAlertOnActionAppDeactivatedCommand = new ShowAlertOnActionAppDeactivatedCommand();
        viewCommands.beforeApply(showAlertOnActionAppDeactivatedCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedCaptureView view : views) {
            view.showAlertOnActionAppDeactivated();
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
            view.showAlertOnActionAppDeactivated();
        }
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        ShowAlertOnActionAppUpdateRequiredCommand showAlertOnActionAppUpdateRequiredCommand = new ShowAlertOnActionAppUpdateRequiredCommand();
        viewCommands.beforeApply(showAlertOnActionAppUpdateRequiredCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedCaptureView view : views) {
            view.showAlertOnActionAppUpdateRequired();
        }

        viewCommands.afterApply(showAlertOnActionAppUpdateRequiredCommand);
    }

    public class ShowAlertOnActionAppUpdateRequiredCommand extends ViewCommand<CombinedCaptureView> {
        ShowAlertOnActionAppUpdateRequiredCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedCaptureView view) {
            view.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * The command holds the three callbacks and the message. While it waits in the queue for a
     * view, they stay reachable.
     */
    @Override
    public void showError(int code, Integer subcode, boolean critical, Boolean killApp, kotlin.jvm.functions.Function0<Unit> cancel, Integer extra, kotlin.jvm.functions.Function0<Unit> action, kotlin.jvm.functions.Function0<Unit> dismiss, ErrorMessage message) {
        ShowErrorCodeCommand showErrorCodeCommand = new ShowErrorCodeCommand(code, subcode, critical, killApp, cancel, extra, action, dismiss, message);
        viewCommands.beforeApply(showErrorCodeCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedCaptureView view : views) {
            view.showError(code, subcode, critical, killApp, cancel, extra, action, dismiss, message);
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
            view.showError(code, subcode, critical, killApp, cancel, extra, action, dismiss, message);
        }
    }

    @Override
    public void showError(String title, String description, boolean critical, Boolean killApp, kotlin.jvm.functions.Function0<Unit> cancel, Integer extra, kotlin.jvm.functions.Function0<Unit> action, kotlin.jvm.functions.Function0<Unit> dismiss, ErrorMessage message) {
        ShowErrorMessageCommand showErrorMessageCommand = new ShowErrorMessageCommand(title, description, critical, killApp, cancel, extra, action, dismiss, message);
        viewCommands.beforeApply(showErrorMessageCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedCaptureView view : views) {
            view.showError(title, description, critical, killApp, cancel, extra, action, dismiss, message);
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
            view.showError(title, description, critical, killApp, cancel, extra, action, dismiss, message);
        }
    }

    @Override
    public void showError(Throwable th, boolean critical, Boolean killApp, kotlin.jvm.functions.Function0<Unit> cancel, Integer extra, kotlin.jvm.functions.Function0<Unit> action, kotlin.jvm.functions.Function0<Unit> dismiss, ErrorMessage message) {
        // The throwable and its callbacks are stored as they are, with no null checks. A null th
        // is queued and passed to the view unchanged.
        ShowThrowableErrorDetailedCommand showThrowableErrorDetailedCommand = new ShowThrowableErrorDetailedCommand(th, critical, killApp, cancel, extra, action, dismiss, message);
        viewCommands.beforeApply(showThrowableErrorDetailedCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedCaptureView view : views) {
            view.showError(th, critical, killApp, cancel, extra, action, dismiss, message);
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
            view.showError(th, critical, killApp, cancel, extra, action, dismiss, message);
        }
    }

    @Override
    public void showError(Throwable th) {
        // This overload records only the throwable. Callbacks and flags are left to the view's own
        // handling of this signature.
        ShowThrowableErrorCommand showThrowableErrorCommand = new ShowThrowableErrorCommand(th);
        viewCommands.beforeApply(showThrowableErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedCaptureView view : views) {
            view.showError(th);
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
            view.showError(th);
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
    public void navigateToRestoreProgress() {
        // Navigation uses one-execution delivery, so a view that reattaches after the navigation
        // was delivered does not navigate a second time.
        NavigateToRestoreProgressCommand navigateToRestoreProgressCommand = new NavigateToRestoreProgressCommand();
        viewCommands.beforeApply(navigateToRestoreProgressCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedCaptureView view : views) {
            view.navigateToRestoreProgress();
        }

        viewCommands.afterApply(navigateToRestoreProgressCommand);
    }

    public class NavigateToRestoreProgressCommand extends ViewCommand<CombinedCaptureView> {
        NavigateToRestoreProgressCommand() {
            super("navigateToRestoreProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedCaptureView view) {
            view.navigateToRestoreProgress();
        }
    }

    @Override
    public void navigateToFaceCapture() {
        // Like the other navigation commands, this one is queued when no view is attached and runs
        // once, on the first attach.
        NavigateToFaceCaptureCommand navigateToFaceCaptureCommand = new NavigateToFaceCaptureCommand();
        viewCommands.beforeApply(navigateToFaceCaptureCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedCaptureView view : views) {
            view.navigateToFaceCapture();
        }

        viewCommands.afterApply(navigateToFaceCaptureCommand);
    }

    public class NavigateToFaceCaptureCommand extends ViewCommand<CombinedCaptureView> {
        NavigateToFaceCaptureCommand() {
            super("navigateToFaceCapture", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedCaptureView view) {
            view.navigateToFaceCapture();
        }
    }

    @Override
    public void navigateToCredentialsInput() {
        NavigateToCredentialsInputCommand navigateToCredentialsInputCommand = new NavigateToCredentialsInputCommand();
        viewCommands.beforeApply(navigateToCredentialsInputCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedCaptureView view : views) {
            view.navigateToCredentialsInput();
        }

        viewCommands.afterApply(navigateToCredentialsInputCommand);
    }

    public class NavigateToCredentialsInputCommand extends ViewCommand<CombinedCaptureView> {
        NavigateToCredentialsInputCommand() {
            super("navigateToCredentialsInput", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedCaptureView view) {
            view.navigateToCredentialsInput();
        }
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        ShowAlertOnActionAppDedupedCommand showAlertOnActionAppDedupedCommand = new ShowAlertOnActionAppDedupedCommand();
        // The alert is queued even with no view attached, so a view that attaches later still
        // shows it once.
        viewCommands.beforeApply(showAlertOnActionAppDedupedCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedCaptureView view : views) {
            view.showAlertOnActionAppDeduped();
        }

        viewCommands.afterApply(showAlertOnActionAppDedupedCommand);
    }

    public class ShowAlertOnActionAppDedupedCommand extends ViewCommand<CombinedCaptureView> {
        ShowAlertOnActionAppDedupedCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedCaptureView view) {
            view.showAlertOnActionAppDeduped();
        }
    }

    @Override
    public void navigateToPasswordInput() {
        NavigateToPasswordInputCommand navigateToPasswordInputCommand = new NavigateToPasswordInputCommand();
        viewCommands.beforeApply(navigateToPasswordInputCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedCaptureView view : views) {
            view.navigateToPasswordInput();
        }

        viewCommands.afterApply(navigateToPasswordInputCommand);
    }

    public class NavigateToPasswordInputCommand extends ViewCommand<CombinedCaptureView> {
        NavigateToPasswordInputCommand() {
            super("navigateToPasswordInput", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedCaptureView view) {
            view.navigateToPasswordInput();
        }
    }

    @Override
    public void showAlertOnActionAppIsInOffline() {
        ShowAlertOnActionAppIsInOfflineCommand showAlertOnActionAppIsInOfflineCommand = new ShowAlertOnActionAppIsInOfflineCommand();
        // This follows the same queue-then-deliver order as the other alerts. Reordering these
        // calls would lose alerts raised while no view is attached.
        viewCommands.beforeApply(showAlertOnActionAppIsInOfflineCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedCaptureView view : views) {
            view.showAlertOnActionAppIsInOffline();
        }

        viewCommands.afterApply(showAlertOnActionAppIsInOfflineCommand);
    }

    public class ShowAlertOnActionAppIsInOfflineCommand extends ViewCommand<CombinedCaptureView> {
        ShowAlertOnActionAppIsInOfflineCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedCaptureView view) {
            view.showAlertOnActionAppIsInOffline();
        }
    }
}
