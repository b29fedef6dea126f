/*
 * Records each MainView call as a Moxy command object and forwards the call to every attached
 * view, so that a view attaching later can be brought up to date from the queued commands. Every
 * interface method keeps one order: build the command, hand it to viewCommands.beforeApply, return
 * if no view is attached, call the same method on each view, then call viewCommands.afterApply.
 * Each nested command keeps the call's arguments in final fields, and its apply repeats one
 * MainView call when the queue replays it. The tag and strategy class passed to each command's
 * super constructor decide how long the queue keeps it.
 */
package app.phoneverify;

import com.peldavo.core.analytics.ErrorMessage;

import kotlin.jvm.functions.Function0;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import kotlin.Unit;

import app.strategy.ProgressStrategy;

/**
 * Implements MainView itself, so a presenter can call it in place of a real view. The inherited
 * viewCommands queue and views set are the only state its methods share.
 */
public class VerifyPhoneViewState extends MvpViewState<MainView> implements MainView {

    /**
     * Queued by showLoader, and its apply replays showLoader, whatever its tag says. Under
     * OneExecutionStateStrategy it reaches a view once and is then taken out of the queue.
     */
    public class ShowAddSelfieDialogCommand extends ViewCommand<MainView> {
        ShowAddSelfieDialogCommand() {
            super("showAddSelfieDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView view) {
            view.showLoader();
        }
    }

    /**
     * Queued by hideLoader, and its apply replays hideLoader on the view.
     */
    public class ShowSmsLimitExceededDialogCommand extends ViewCommand<MainView> {
        ShowSmsLimitExceededDialogCommand() {
            super("showSmsLimitExceededDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView view) {
            view.hideLoader();
        }
    }

    /**
     * Queued by showProgressIndicator, and its apply replays showProgressIndicator. It uses the
     * tag "progress" and ProgressStrategy, as ShowProgressCommand and ShowProgressMessageCommand
     * do, so all three reach that strategy under the same tag.
     */
    public class HideProgressCommand extends ViewCommand<MainView> {
        HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(MainView view) {
            view.showProgressIndicator();
        }
    }

    /**
     * Queued by hideProgressIndicator, and its apply replays hideProgressIndicator under the
     * shared "progress" tag.
     */
    public class ShowProgressCommand extends ViewCommand<MainView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(MainView view) {
            view.hideProgressIndicator();
        }
    }

    /**
     * Queued by navigateBackOrFinish. Because it runs only once, a view attaching later does not
     * navigate back a second time.
     */
    public class NavigateBackCommand extends ViewCommand<MainView> {
        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView view) {
            view.navigateBackOrFinish();
        }
    }

    /**
     * Queued by hideProgress, and its apply replays hideProgress; the tag string is the only place
     * the alert name appears.
     */
    public class ShowAlertDeactivatedCommand extends ViewCommand<MainView> {
        ShowAlertDeactivatedCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView view) {
            view.hideProgress();
        }
    }

    /**
     * Takes no arguments and is run once on the view that next receives it.
     */
    public class ShowAlertUpdateRequiredCommand extends ViewCommand<MainView> {
        ShowAlertUpdateRequiredCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView view) {
            view.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * Takes no arguments and is run once; it has its own tag, so it is not grouped with the other
     * alert commands.
     */
    public class ShowAlertDedupedCommand extends ViewCommand<MainView> {
        ShowAlertDedupedCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView view) {
            view.showAlertOnActionAppDeduped();
        }
    }

    /**
     * Queued by showAlertOnActionAppIsInOffline and replayed once, with no data of its own.
     */
    public class ShowAlertOfflineCommand extends ViewCommand<MainView> {
        ShowAlertOfflineCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView view) {
            view.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * Queued by showEmptyState, and its apply replays showEmptyState on the view.
     */
    public class CodeVerifiedCommand extends ViewCommand<MainView> {
        CodeVerifiedCommand() {
            super("onCodeVerified", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView view) {
            view.showEmptyState();
        }
    }

    /**
     * Keeps the phone number and the flag, so a replay passes the same pair to showMessage. Note
     * the constructor takes the number first and the flag second.
     */
    public class PhoneVerifiedCommand extends ViewCommand<MainView> {
        public final boolean verified;
        public final String phoneNumber;

        PhoneVerifiedCommand(String phoneNumber, boolean verified) {
            super("onPhoneVerified", OneExecutionStateStrategy.class);
            this.phoneNumber = phoneNumber;
            this.verified = verified;
        }

        @Override
        public void apply(MainView view) {
            view.showMessage(phoneNumber, verified);
        }
    }

    /**
     * Queued by clearSelection, and its apply replays clearSelection.
     */
    public class RequestSelectCountryCommand extends ViewCommand<MainView> {
        RequestSelectCountryCommand() {
            super("onRequestSelectCountry", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView view) {
            view.clearSelection();
        }
    }

    /**
     * Queued by showText, and its apply replays showText with the stored phone number.
     */
    public class NavigateToEnterPhoneNumberCommand extends ViewCommand<MainView> {
        public final String phoneNumber;

        NavigateToEnterPhoneNumberCommand(String phoneNumber) {
            super("navigateToEnterPhoneNumber", OneExecutionStateStrategy.class);
            this.phoneNumber = phoneNumber;
        }

        @Override
        public void apply(MainView view) {
            view.showText(phoneNumber);
        }
    }

    /**
     * Keeps the two int ids and the dismiss callback. A replay hands the view the same Function0
     * reference the presenter passed in.
     */
    public class ShowInformationCommand extends ViewCommand<MainView> {
        public final int titleResId;
        public final int messageResId;
        public final Function0<Unit> onDismiss;

        ShowInformationCommand(int titleResId, int messageResId, Function0<Unit> onDismiss) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleResId = titleResId;
            this.messageResId = messageResId;
            this.onDismiss = onDismiss;
        }

        @Override
        public void apply(MainView view) {
            view.showInformation(titleResId, messageResId, onDismiss);
        }
    }

    /**
     * One of four error commands tagged "showError". This one carries only the Throwable and
     * replays showException.
     */
    public class ShowErrorThrowableCommand extends ViewCommand<MainView> {
        public final Throwable error;

        ShowErrorThrowableCommand(Throwable error) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(MainView view) {
            view.showException(error);
        }
    }

    /**
     * Stores all nine showStringError arguments in call order. The nullable Boolean and Integer
     * fields are passed on as they are, including null.
     */
    public class ShowErrorTextCommand extends ViewCommand<MainView> {
        public final String title;
        public final String text;
        public final boolean cancelable;
        public final Boolean retryable;
        public final Function0<Unit> onRetry;
        public final Integer extraCode;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onClose;
        public final ErrorMessage message;

        ShowErrorTextCommand(String title, String text, boolean cancelable, Boolean retryable, Function0<Unit> onRetry, Integer extraCode, Function0<Unit> onCancel, Function0<Unit> onClose, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.text = text;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.onRetry = onRetry;
            this.extraCode = extraCode;
            this.onCancel = onCancel;
            this.onClose = onClose;
            this.message = message;
        }

        @Override
        public void apply(MainView view) {
            view.showStringError(title, text, cancelable, retryable, onRetry, extraCode, onCancel, onClose, message);
        }
    }

    /**
     * Carries a Throwable plus the same dialog options as ShowErrorTextCommand, minus the title
     * and text, and replays showThrowableError.
     */
    public class ShowErrorThrowableDetailsCommand extends ViewCommand<MainView> {
        public final Throwable error;
        public final boolean cancelable;
        public final Boolean retryable;
        public final Function0<Unit> onRetry;
        public final Integer extraCode;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onClose;
        public final ErrorMessage message;

        ShowErrorThrowableDetailsCommand(Throwable error, boolean cancelable, Boolean retryable, Function0<Unit> onRetry, Integer extraCode, Function0<Unit> onCancel, Function0<Unit> onClose, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.onRetry = onRetry;
            this.extraCode = extraCode;
            this.onCancel = onCancel;
            this.onClose = onClose;
            this.message = message;
        }

        @Override
        public void apply(MainView view) {
            view.showThrowableError(error, cancelable, retryable, onRetry, extraCode, onCancel, onClose, message);
        }
    }

    /**
     * Pairs a primitive error code with a nullable subcode, and keeps positive and negative
     * callbacks where the text variant keeps cancel and close.
     */
    public class ShowErrorCodeCommand extends ViewCommand<MainView> {
        public final int errorCode;
        public final Integer errorSubcode;
        public final boolean cancelable;
        public final Boolean retryable;
        public final Function0<Unit> onRetry;
        public final Integer extraCode;
        public final Function0<Unit> onPositive;
        public final Function0<Unit> onNegative;
        public final ErrorMessage message;

        ShowErrorCodeCommand(int errorCode, Integer errorSubcode, boolean cancelable, Boolean retryable, Function0<Unit> onRetry, Integer extraCode, Function0<Unit> onPositive, Function0<Unit> onNegative, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
            this.errorSubcode = errorSubcode;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.onRetry = onRetry;
            this.extraCode = extraCode;
            this.onPositive = onPositive;
            this.onNegative = onNegative;
            this.message = message;
        }

        @Override
        public void apply(MainView view) {
            view.showCodeError(errorCode, errorSubcode, cancelable, retryable, onRetry, extraCode, onPositive, onNegative, message);
        }
    }

    @Override
    public void showMessage(String phoneNumber, boolean verified) {
        PhoneVerifiedCommand command = new PhoneVerifiedCommand(phoneNumber, verified);
        viewCommands.beforeApply(command);

        // Returning here skips afterApply, leaving the command queued for the next view that
        // attaches.
        if (hasNotView()) {
            return;
        }

        // views is the attached set inherited from MvpViewState. Live views get the direct call,
        // and the command's apply is used only on replay.
        for (MainView view : views) {
            view.showMessage(phoneNumber, verified);
        }

        // With the views done, afterApply lets the strategy drop or keep the command; a
        // OneExecutionStateStrategy command is removed here.
        viewCommands.afterApply(command);
    }

    @Override
    public void showAlertOnActionAppIsInOffline() {
        ShowAlertOfflineCommand command = new ShowAlertOfflineCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showAlertOnActionAppIsInOffline();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEmptyState() {
        CodeVerifiedCommand command = new CodeVerifiedCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showEmptyState();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showStringError(String title, String text, boolean tryAgain, Boolean droppable, Function0<Unit> executed, Integer errorTracking, Function0<Unit> okClickListener, Function0<Unit> executed2, ErrorMessage message) {
        ShowErrorTextCommand command = new ShowErrorTextCommand(title, text, tryAgain, droppable, executed, errorTracking, okClickListener, executed2, message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showStringError(title, text, tryAgain, droppable, executed, errorTracking, okClickListener, executed2, message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        ShowAlertDedupedCommand command = new ShowAlertDedupedCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showAlertOnActionAppDeduped();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showCodeError(int errorCode, Integer subCode, boolean needReport, Boolean codeWith, Function0<Unit> executed2, Integer subCode2, Function0<Unit> onFailed, Function0<Unit> onFallback, ErrorMessage message) {
        ShowErrorCodeCommand command = new ShowErrorCodeCommand(errorCode, subCode, needReport, codeWith, executed2, subCode2, onFailed, onFallback, message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showCodeError(errorCode, subCode, needReport, codeWith, executed2, subCode2, onFailed, onFallback, message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void clearSelection() {
        RequestSelectCountryCommand command = new RequestSelectCountryCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.clearSelection();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateBackOrFinish() {
        NavigateBackCommand command = new NavigateBackCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        ShowAlertDeactivatedCommand command = new ShowAlertDeactivatedCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgressIndicator() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.hideProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showLoader() {
        ShowAddSelfieDialogCommand command = new ShowAddSelfieDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showLoader();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgressIndicator() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showText(String phoneNumber) {
        NavigateToEnterPhoneNumberCommand command = new NavigateToEnterPhoneNumberCommand(phoneNumber);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showText(phoneNumber);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showInformation(int nameId, int statementId, Function0<Unit> onExpireWarning) {
        ShowInformationCommand command = new ShowInformationCommand(nameId, statementId, onExpireWarning);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showInformation(nameId, statementId, onExpireWarning);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showException(Throwable error) {
        ShowErrorThrowableCommand command = new ShowErrorThrowableCommand(error);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showException(error);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoader() {
        ShowSmsLimitExceededDialogCommand command = new ShowSmsLimitExceededDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.hideLoader();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        ShowAlertUpdateRequiredCommand command = new ShowAlertUpdateRequiredCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showAlertOnActionAppUpdateRequired();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showThrowableError(Throwable code, boolean errorCode, Boolean subCode, Function0<Unit> renderer, Integer forceRender, Function0<Unit> onFailed, Function0<Unit> executed2, ErrorMessage message) {
        ShowErrorThrowableDetailsCommand command = new ShowErrorThrowableDetailsCommand(code, errorCode, subCode, renderer, forceRender, onFailed, executed2, message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showThrowableError(code, errorCode, subCode, renderer, forceRender, onFailed, executed2, message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Under AddToEndSingleStrategy, beforeApply removes any earlier SetButtonEnabledCommand before
     * adding this one, so at most one button state is queued at a time.
     */
    public class SetButtonEnabledCommand extends ViewCommand<MainView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(MainView mvpView) {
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

        for (MainView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Runs once, as the command classes declared above do; the strategy is written with its full
     * package name instead of an import.
     */
    public class ShowContentCommand extends ViewCommand<MainView> {
        ShowContentCommand() {
            super("showContent", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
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

        for (MainView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Keeps the int progress value so a replay passes the same number to showProgressMessage.
     */
    public class ShowProgressMessageCommand extends ViewCommand<MainView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            super("progress", app.strategy.ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    @Override
    public void dismissAlerts() {
        CloseScreenCommand command = new CloseScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Queued by dismissAlerts, and its apply replays dismissAlerts on the view.
     */
    public class CloseScreenCommand extends ViewCommand<MainView> {
        CloseScreenCommand() {
            super("dismissAlerts", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        SetTitleTextCommand command = new SetTitleTextCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Keeps the CharSequence reference as given, so a replay shows the value the sequence holds at
     * replay time.
     */
    public class SetTitleTextCommand extends ViewCommand<MainView> {
        public final CharSequence title;

        SetTitleTextCommand(CharSequence title) {
            super("title", app.strategy.ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(MainView mvpView) {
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

        for (MainView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Keeps the int title value. Its tag matches SetTitleTextCommand, so both title forms reach
     * ProgressStrategy as one group.
     */
    public class SetTitleResCommand extends ViewCommand<MainView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            super("title", app.strategy.ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }
}
