/*
 * Buffers each MessageView call a presenter makes and passes it on to the attached views. Each
 * interface method wraps its arguments in a ViewCommand and hands it to viewCommands.beforeApply,
 * so the command's strategy can place it in the queue. The method then returns early when no view
 * is attached; otherwise it calls the same method on every view in views and reports the command
 * through afterApply. The nested command classes carry the arguments and replay them through apply
 * when Moxy restores state to a view that attaches later. The tag and strategy given to each
 * command decide which queued commands replace each other.
 */
package app.about.view;

import kotlin.jvm.functions.Function0;

import com.peldavo.core.analytics.ErrorMessage;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import kotlin.Unit;

import app.strategy.ProgressStrategy;

/**
 * MessageView fixes the type of views and of every command's apply target; every override below
 * keeps the same order of beforeApply, view check, loop over views, afterApply.
 */
public class AlertViewState extends MvpViewState<MessageView> implements MessageView {
    @Override
    public void showAlertOnActionAppIsInOffline() {
        ShowOfflineAlertCommand showOfflineAlertCommand = new ShowOfflineAlertCommand();
        // beforeApply must come before the view check because it is what records the command; a
        // call made while no view is attached is thereby still delivered when one attaches.
        viewCommands.beforeApply(showOfflineAlertCommand);
        // With no view attached the method returns before afterApply, so under
        // OneExecutionStateStrategy the command stays queued until a view takes it.
        if (hasNotView()) return;

        // Every currently attached view gets the call directly; the command object is not used for
        // live views, only for later replay.
        for (MessageView v : views) {
            v.showAlertOnActionAppIsInOffline();
        }

        // afterApply lets the strategy react to the delivery; for this one-execution command it
        // removes it from the queue, so a view that attaches afterwards does not see the offline
        // alert again.
        viewCommands.afterApply(showOfflineAlertCommand);
    }

    @Override
    public void showStringError(String title, String message, boolean useAppIcon,
                                Boolean isCancelable, Function0<Unit> onRetryListener,
                                Integer negativeActionResId,
                                Function0<Unit> onCancelListener,
                                Function0<Unit> onCancelActionClickListener,
                                ErrorMessage exception) {
        // The nine arguments go into the command by position: useAppIcon fills the constructor's
        // isSilence slot and isCancelable its useAppIcon slot. apply hands them back in the same
        // order, so a replayed call reaches showStringError with exactly the arguments given here.
        ShowErrorMessageCommand showErrorMessageCommand = new ShowErrorMessageCommand(
                title, message, useAppIcon, isCancelable, onRetryListener,
                negativeActionResId, onCancelListener, onCancelActionClickListener, exception);
        viewCommands.beforeApply(showErrorMessageCommand);
        if (hasNotView()) return;

        for (MessageView v : views) {
            // Live views receive the raw arguments in the interface's order, so
            // ShowErrorMessageCommand.apply must pass its fields in the same order for a replayed
            // call to match.
            v.showStringError(title, message, useAppIcon, isCancelable, onRetryListener,
                    negativeActionResId, onCancelListener, onCancelActionClickListener, exception);
        }

        viewCommands.afterApply(showErrorMessageCommand);
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        // Same record, deliver and release flow as the offline alert, with its own one-execution
        // command.
        ShowDedupedAlertCommand showDedupedAlertCommand = new ShowDedupedAlertCommand();
        viewCommands.beforeApply(showDedupedAlertCommand);
        if (hasNotView()) return;

        for (MessageView v : views) {
            v.showAlertOnActionAppDeduped();
        }

        viewCommands.afterApply(showDedupedAlertCommand);
    }

    @Override
    public void showCodeError(int errorCode, Integer errorTitleId, boolean isSilence,
                              Boolean useAppIcon, Function0<Unit> showGlobalAlert,
                              Integer negativeButtonResId,
                              Function0<Unit> negativeCallback,
                              Function0<Unit> neutralCallback,
                              ErrorMessage exception) {
        // Arguments go into ShowErrorCodeCommand by position; isSilence lands in its cancelable
        // field and is replayed into the isSilence slot of showCodeError.
        ShowErrorCodeCommand showErrorCodeCommand = new ShowErrorCodeCommand(errorCode, errorTitleId,
                isSilence, useAppIcon, showGlobalAlert, negativeButtonResId, negativeCallback,
                neutralCallback, exception);
        viewCommands.beforeApply(showErrorCodeCommand);
        if (hasNotView()) return;

        for (MessageView v : views) {
            v.showCodeError(errorCode, errorTitleId, isSilence, useAppIcon, showGlobalAlert,
                    negativeButtonResId, negativeCallback, neutralCallback, exception);
        }

        viewCommands.afterApply(showErrorCodeCommand);
    }

    @Override
    public void hideProgress() {
        // The call is recorded as ShowDeactivatedAlertCommand, whose apply calls hideProgress, so
        // a replay hides progress; its strategy is one-execution and its tag differs from the
        // progress tag used by the show-progress commands.
        ShowDeactivatedAlertCommand showDeactivatedAlertCommand = new ShowDeactivatedAlertCommand();
        viewCommands.beforeApply(showDeactivatedAlertCommand);
        if (hasNotView()) return;

        for (MessageView v : views) {
            v.hideProgress();
        }

        viewCommands.afterApply(showDeactivatedAlertCommand);
    }

    @Override
    public void showProgressIndicator() {
        // Shares the progress tag and ProgressStrategy with showProgressMessage and
        // hideProgressIndicator, so how queued progress commands supersede each other is decided
        // by that strategy.
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        viewCommands.beforeApply(showProgressCommand);
        if (hasNotView()) return;

        for (MessageView v : views) {
            v.showProgressIndicator();
        }

        viewCommands.afterApply(showProgressCommand);
    }

    @Override
    public void showInformation(int i, int i2, Function0<Unit> function0) {
        // The ints i and i2 are stored as titleResId and messageResId and function0 as onClose,
        // then replayed in that order.
        ShowInformationCommand showInformationCommand = new ShowInformationCommand(i, i2, function0);
        viewCommands.beforeApply(showInformationCommand);
        if (hasNotView()) return;

        for (MessageView v : views) {
            v.showInformation(i, i2, function0);
        }

        viewCommands.afterApply(showInformationCommand);
    }

    @Override
    public void showException(Throwable exception) {
        // Recorded under the shared showError tag with one-execution strategy, like the three
        // richer error commands.
        ShowThrowableErrorCommand showThrowableErrorCommand = new ShowThrowableErrorCommand(exception);
        viewCommands.beforeApply(showThrowableErrorCommand);
        if (hasNotView()) return;

        for (MessageView v : views) {
            v.showException(exception);
        }

        viewCommands.afterApply(showThrowableErrorCommand);
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        ShowUpdateRequiredAlertCommand showUpdateRequiredAlertCommand = new ShowUpdateRequiredAlertCommand();
        viewCommands.beforeApply(showUpdateRequiredAlertCommand);
        if (hasNotView()) return;

        for (MessageView v : views) {
            v.showAlertOnActionAppUpdateRequired();
        }

        viewCommands.afterApply(showUpdateRequiredAlertCommand);
    }

    @Override
    public void showMessage(String str, String str2) {
        // showMessage is recorded as ShowAppVersionCommand under AddToEndSingleStrategy, so only
        // the latest pair of strings stays queued and is replayed to each view that attaches
        // later.
        ShowAppVersionCommand showAppVersionCommand = new ShowAppVersionCommand(str, str2);
        viewCommands.beforeApply(showAppVersionCommand);
        if (hasNotView()) return;

        for (MessageView v : views) {
            v.showMessage(str, str2);
        }

        viewCommands.afterApply(showAppVersionCommand);
    }

    @Override
    public void showThrowableError(Throwable exception, boolean isSilence, Boolean useAppIcon,
                                   Function0<Unit> showGlobalAlert, Integer negativeButtonResId,
                                   Function0<Unit> negativeCallback,
                                   Function0<Unit> neutralCallback, ErrorMessage exception2) {
        // Both error objects travel: exception becomes the command's throwable field and
        // exception2, the ErrorMessage, its exception field.
        ShowDetailedThrowableErrorCommand showDetailedThrowableErrorCommand =
                new ShowDetailedThrowableErrorCommand(exception, isSilence, useAppIcon, showGlobalAlert,
                        negativeButtonResId, negativeCallback, neutralCallback, exception2);
        viewCommands.beforeApply(showDetailedThrowableErrorCommand);
        if (hasNotView()) return;

        for (MessageView v : views) {
            v.showThrowableError(exception, isSilence, useAppIcon, showGlobalAlert,
                    negativeButtonResId, negativeCallback, neutralCallback, exception2);
        }

        viewCommands.afterApply(showDetailedThrowableErrorCommand);
    }

    /**
     * Holds no arguments; being one-execution, a queued offline alert is shown once and then
     * dropped, so recreating the view does not repeat it.
     */
    public class ShowOfflineAlertCommand extends ViewCommand<MessageView> {
        ShowOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MessageView p1) {
            p1.showAlertOnActionAppIsInOffline();
        }
    }

    public class ShowDedupedAlertCommand extends ViewCommand<MessageView> {
        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MessageView p1) {
            p1.showAlertOnActionAppDeduped();
        }
    }

    public class ShowUpdateRequiredAlertCommand extends ViewCommand<MessageView> {
        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MessageView p1) {
            p1.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * Show deactivated alert handle
     */
    public class ShowDeactivatedAlertCommand extends ViewCommand<MessageView> {
        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MessageView p1) {
            // Replay calls hideProgress, the method that creates this command, not an alert
            // method.
            p1.hideProgress();
        }
    }

    public class ShowProgressCommand extends ViewCommand<MessageView> {
        ShowProgressCommand() {
            // The progress tag is shared with ShowProgressMessageCommand and
            // ShowProgressTagCommand.
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(MessageView p1) {
            p1.showProgressIndicator();
        }
    }

    /**
     * Show information handle
     */
    public class ShowInformationCommand extends ViewCommand<MessageView> {
        /**
         * Hold the i and i2 ints of showInformation, in that order.
         */
        public final int titleResId;
        public final int messageResId;
        /**
         * Callback handed to the view unchanged; the command does not invoke it itself.
         */
        public final Function0<Unit> onClose;

        ShowInformationCommand(int title, int message, Function0<Unit> onClose) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleResId = title;
            this.messageResId = message;
            this.onClose = onClose;
        }

        @Override
        public void apply(MessageView p1) {
            p1.showInformation(titleResId, messageResId, onClose);
        }
    }

    /**
     * Show error handle
     */
    public class ShowErrorCodeCommand extends ViewCommand<MessageView> {
        public final int code;
        public final Integer titleResId;
        /**
         * Holds the isSilence argument and is replayed into showCodeError's isSilence position.
         */
        public final boolean cancelable;
        public final Boolean useAppIcon;
        public final Function0<Unit> showGlobalAlert;
        public final Integer buttonResId;
        public final Function0<Unit> negativeCallback;
        public final Function0<Unit> neutralCallback;
        public final ErrorMessage exception;

        ShowErrorCodeCommand(int code, Integer titleResId, boolean isSilence, Boolean useAppIcon,
                             Function0<Unit> showGlobalAlert,
                             Integer buttonResId,
                             Function0<Unit> negativeCallback,
                             Function0<Unit> neutralCallback,
                             ErrorMessage exception) {
            // Uses the showError tag also used by ShowErrorMessageCommand,
            // ShowDetailedThrowableErrorCommand and ShowThrowableErrorCommand; each queued error
            // is delivered once and then removed.
            super("showError", OneExecutionStateStrategy.class);
            this.code = code;
            this.titleResId = titleResId;
            this.cancelable = isSilence;
            this.useAppIcon = useAppIcon;
            this.showGlobalAlert = showGlobalAlert;
            this.buttonResId = buttonResId;
            this.negativeCallback = negativeCallback;
            this.neutralCallback = neutralCallback;
            this.exception = exception;
        }

        @Override
        public void apply(MessageView p1) {
            p1.showCodeError(code, titleResId, cancelable, useAppIcon,
                    showGlobalAlert, buttonResId, negativeCallback, neutralCallback,
                    exception);
        }
    }

    /**
     * Show error handle
     */
    public class ShowErrorMessageCommand extends ViewCommand<MessageView> {
        public final String title;
        public final String text;
        /**
         * Receives showStringError's useAppIcon value, and the next field receives isCancelable;
         * apply passes both back in these same positions, so the view sees its original arguments.
         */
        public final boolean cancelable;
        public final Boolean useAppIcon;
        /**
         * These four hold, in order, onRetryListener, negativeActionResId, onCancelListener and
         * onCancelActionClickListener from showStringError.
         */
        public final Function0<Unit> showGlobalAlert;
        public final Integer buttonResId;
        public final Function0<Unit> negativeCallback;
        public final Function0<Unit> neutralCallback;
        public final ErrorMessage exception;

        ShowErrorMessageCommand(String title, String text, boolean isSilence, Boolean useAppIcon,
                             Function0<Unit> showGlobalAlert,
                             Integer buttonResId,
                             Function0<Unit> negativeCallback,
                             Function0<Unit> neutralCallback,
                             ErrorMessage exception) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.text = text;
            this.cancelable = isSilence;
            this.useAppIcon = useAppIcon;
            this.showGlobalAlert = showGlobalAlert;
            this.buttonResId = buttonResId;
            this.negativeCallback = negativeCallback;
            this.neutralCallback = neutralCallback;
            this.exception = exception;
        }

        @Override
        public void apply(MessageView p1) {
            p1.showStringError(title, text, cancelable, useAppIcon,
                    showGlobalAlert, buttonResId, negativeCallback, neutralCallback,
                    exception);
        }
    }

    /**
     * Show error handle
     */
    public class ShowDetailedThrowableErrorCommand extends ViewCommand<MessageView> {
        public final Throwable throwable;
        /**
         * Holds isSilence from showThrowableError; throwable and exception keep the two distinct
         * error objects apart.
         */
        public final boolean cancelable;
        public final Boolean useAppIcon;
        public final Function0<Unit> showGlobalAlert;
        public final Integer buttonResId;
        public final Function0<Unit> negativeCallback;
        public final Function0<Unit> neutralCallback;
        public final ErrorMessage exception;

        ShowDetailedThrowableErrorCommand(Throwable exception, boolean isSilence, Boolean useAppIcon,
                                          Function0<Unit> showGlobalAlert,
                                          Integer buttonResId,
                                          Function0<Unit> negativeCallback,
                                          Function0<Unit> neutralCallback,
                                          ErrorMessage exception2) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = exception;
            this.cancelable = isSilence;
            this.useAppIcon = useAppIcon;
            this.showGlobalAlert = showGlobalAlert;
            this.buttonResId = buttonResId;
            this.negativeCallback = negativeCallback;
            this.neutralCallback = neutralCallback;
            this.exception = exception2;
        }

        @Override
        public void apply(MessageView p1) {
            p1.showThrowableError(throwable, cancelable, useAppIcon,
                    showGlobalAlert, buttonResId, negativeCallback, neutralCallback,
                    exception);
        }
    }

    /**
     * Show error handle
     */
    public class ShowThrowableErrorCommand extends ViewCommand<MessageView> {
        /**
         * Only the Throwable is kept; the showException path carries no flags or callbacks.
         */
        public final Throwable throwable;

        ShowThrowableErrorCommand(Throwable exception) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = exception;
        }

        @Override
        public void apply(MessageView p1) {
            p1.showException(throwable);
        }
    }

    /**
     * App version handle
     */
    public class ShowAppVersionCommand extends ViewCommand<MessageView> {
        /**
         * Hold showMessage's str and str2 in call order.
         */
        public final String currentVersion;
        public final String latestVersion;

        ShowAppVersionCommand(String currentVersion, String latestVersion) {
            // AddToEndSingleStrategy keeps only the latest command with this tag in the queue and
            // leaves it there after delivery, so a view that attaches later still gets the last
            // two strings.
            super("showAppVersion", AddToEndSingleStrategy.class);
            this.currentVersion = currentVersion;
            this.latestVersion = latestVersion;
        }

        @Override
        public void apply(MessageView p1) {
            p1.showMessage(currentVersion, latestVersion);
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        // Recorded with AddToEndSingleStrategy, so the queue keeps only the last enabled value and
        // replays it to views that attach later; earlier toggles are dropped.
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MessageView view : views) {
            view.setButtonEnabled(enabled);
        }

        // For an AddToEndSingle command afterApply leaves it queued, so the last value keeps being
        // replayed.
        viewCommands.afterApply(command);
    }

    public class SetButtonEnabledCommand extends ViewCommand<MessageView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(MessageView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    @Override
    public void showContent() {
        // Recorded as one-execution, so a queued showContent runs once on delivery and is not
        // replayed on later attachments.
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MessageView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    public class ShowContentCommand extends ViewCommand<MessageView> {
        ShowContentCommand() {
            super("showContent", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MessageView mvpView) {
            mvpView.showContent();
        }
    }

    @Override
    public void showProgressMessage(int progress) {
        // The int is carried in ShowProgressMessageCommand and replayed unchanged.
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MessageView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressMessageCommand extends ViewCommand<MessageView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            // Same progress tag as ShowProgressCommand and ShowProgressTagCommand;
            // ProgressStrategy decides how they replace one another.
            super("progress", app.strategy.ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(MessageView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    @Override
    public void hideProgressIndicator() {
        // hideProgressIndicator is recorded as ShowProgressTagCommand under the progress tag, so
        // it is handled by ProgressStrategy together with the show commands that share that tag.
        ShowProgressTagCommand command = new ShowProgressTagCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MessageView view : views) {
            view.hideProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressTagCommand extends ViewCommand<MessageView> {
        ShowProgressTagCommand() {
            super("progress", app.strategy.ProgressStrategy.class);
        }

        @Override
        public void apply(MessageView mvpView) {
            mvpView.hideProgressIndicator();
        }
    }

    @Override
    public void navigateBackOrFinish() {
        // One-execution strategy means a queued navigation runs once on delivery and is not
        // repeated when a view attaches again later.
        NavigateBackOrFinishCommand command = new NavigateBackOrFinishCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MessageView view : views) {
            view.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateBackOrFinishCommand extends ViewCommand<MessageView> {
        NavigateBackOrFinishCommand() {
            super("navigateBackOrFinish", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MessageView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    @Override
    public void dismissAlerts() {
        // Recorded as CloseScreenCommand with the dismissAlerts tag and one-execution strategy, so
        // the dismissal runs once per queued call.
        CloseScreenCommand command = new CloseScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MessageView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    public class CloseScreenCommand extends ViewCommand<MessageView> {
        CloseScreenCommand() {
            super("dismissAlerts", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MessageView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Both setTitle overloads use the title tag with ProgressStrategy, so a text title and an
        // int title are handled as one group by that strategy.
        SetTitleTextCommand command = new SetTitleTextCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MessageView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleTextCommand extends ViewCommand<MessageView> {
        public final CharSequence title;

        SetTitleTextCommand(CharSequence title) {
            super("title", app.strategy.ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(MessageView mvpView) {
            mvpView.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleRes) {
        // Overload for an int titleRes; its command is SetTitleResCommand, a separate class from
        // SetTitleTextCommand but sharing the title tag.
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MessageView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleResCommand extends ViewCommand<MessageView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            super("title", app.strategy.ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(MessageView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }
}
