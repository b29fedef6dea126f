/*
 * Records each call to the wallet-groups view as a Moxy ViewCommand and forwards it to every
 * attached view, so calls made while no view is attached can be replayed later. Every public
 * method follows one order: build the command, pass it to viewCommands.beforeApply, return if no
 * view is attached, call the same method on each entry of views, then call
 * viewCommands.afterApply. The tag and strategy class fixed in each command's constructor decide
 * how the command is kept in the shared queue. OneExecutionStateStrategy commands stay only until
 * they are delivered once. AddToEndSingleStrategy commands stay so that views attaching later
 * receive them too.
 */
package app.ui.alerts;

import com.peldavo.core.analytics.ErrorMessage;
import com.peldavo.core.common.model.WalletGroupType;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import kotlin.jvm.functions.Function0;

import kotlin.Pair;
import kotlin.Unit;

import app.strategy.ProgressStrategy;

/**
 * The inherited views collection and viewCommands queue are the only state, and every forwarding
 * method below reads both.
 */
public class OrganizeFragmentViewState extends MvpViewState<WalletGroupsView> implements WalletGroupsView {
    @Override
    public void showAlertOnActionAppDeduped() {
        ShowAlertOnActionAppDedupedCommand showAlertOnActionAppDedupedCommand = new ShowAlertOnActionAppDedupedCommand();
        // beforeApply runs before the view check, so the command is queued even when no view is
        // attached. A one-shot command like this one then waits in the queue until a view attaches
        // and receives it.
        this.viewCommands.beforeApply(showAlertOnActionAppDedupedCommand);
        // Returning here skips afterApply, and that is what keeps a one-shot command queued for
        // replay instead of dropping it.
        if (hasNotView()) {
            return;
        }
        // If several views are attached, each one gets the call, in the iteration order of views.
        for (WalletGroupsView walletGroupsView : this.views) {
            walletGroupsView.showAlertOnActionAppDeduped();
        }
        // For a one-shot command, afterApply takes it out of the queue once it has been delivered,
        // so a view attaching later does not see the alert a second time.
        this.viewCommands.afterApply(showAlertOnActionAppDedupedCommand);
    }

    @Override
    public void showThrowableError(Throwable throwable, boolean isFatal, Boolean isRetryable, Function0<Unit> onRetry, Integer code, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
        // Captures all eight arguments, including the three callbacks, so a replay shows the same
        // error with the same handlers. The nullable Boolean and Integer values are kept as given,
        // nulls included.
        ShowErrorWithOptionsCommand showErrorWithOptionsCommand = new ShowErrorWithOptionsCommand(throwable, isFatal, isRetryable, onRetry, code, onCancel, onDismiss, errorMessage);
        this.viewCommands.beforeApply(showErrorWithOptionsCommand);
        if (hasNotView()) {
            return;
        }
        for (WalletGroupsView walletGroupsView : this.views) {
            walletGroupsView.showThrowableError(throwable, isFatal, isRetryable, onRetry, code, onCancel, onDismiss, errorMessage);
        }
        this.viewCommands.afterApply(showErrorWithOptionsCommand);
    }

    /**
     * Same flow as showThrowableError. The title and text strings are stored in the command
     * unchanged, so a null title or text also reaches the view as null when the command is
     * replayed.
     */
    @Override
    public void showStringError(String title, String text, boolean isCancelable, Boolean flag, Function0<Unit> onClick, Integer code, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
        ShowErrorWithTextCommand showErrorWithTextCommand = new ShowErrorWithTextCommand(title, text, isCancelable, flag, onClick, code, onCancel, onDismiss, errorMessage);
        this.viewCommands.beforeApply(showErrorWithTextCommand);
        if (hasNotView()) {
            return;
        }
        for (WalletGroupsView walletGroupsView : this.views) {
            walletGroupsView.showStringError(title, text, isCancelable, flag, onClick, code, onCancel, onDismiss, errorMessage);
        }
        this.viewCommands.afterApply(showErrorWithTextCommand);
    }

    @Override
    public void showException(Throwable throwable) {
        // Only the throwable is kept, so a replayed call passes the same Throwable instance to the
        // view.
        ShowErrorThrowableCommand showErrorThrowableCommand = new ShowErrorThrowableCommand(throwable);
        this.viewCommands.beforeApply(showErrorThrowableCommand);
        if (hasNotView()) {
            return;
        }
        for (WalletGroupsView walletGroupsView : this.views) {
            walletGroupsView.showException(throwable);
        }
        this.viewCommands.afterApply(showErrorThrowableCommand);
    }

    @Override
    public void showProgressIndicator() {
        // Uses the "progress" tag with the app's ProgressStrategy instead of a Moxy built-in
        // strategy. showProgressMessage and hideProgressIndicator build their commands with the
        // same tag and the same strategy class.
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        this.viewCommands.beforeApply(showProgressCommand);
        if (hasNotView()) {
            return;
        }
        for (WalletGroupsView walletGroupsView : this.views) {
            walletGroupsView.showProgressIndicator();
        }
        this.viewCommands.afterApply(showProgressCommand);
    }

    @Override
    public void showInformation(int titleResId, int messageResId, Function0<Unit> onDismiss) {
        // The two int resource ids are passed through without any check and are stored as plain
        // ints.
        ShowInformationCommand showInformationCommand = new ShowInformationCommand(titleResId, messageResId, onDismiss);
        this.viewCommands.beforeApply(showInformationCommand);
        if (hasNotView()) {
            return;
        }
        for (WalletGroupsView walletGroupsView : this.views) {
            walletGroupsView.showInformation(titleResId, messageResId, onDismiss);
        }
        this.viewCommands.afterApply(showInformationCommand);
    }

    @Override
    public void showCodeError(int code, Integer secondaryCode, boolean isFatal, Boolean isRetryable, Function0<Unit> onRetry, Integer extraCode, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
        // code is a primitive int and cannot be null, while secondaryCode, extraCode and
        // isRetryable are boxed and may be null. All of them are stored and replayed exactly as
        // received.
        ShowErrorWithCodeCommand showErrorWithCodeCommand = new ShowErrorWithCodeCommand(code, secondaryCode, isFatal, isRetryable, onRetry, extraCode, onCancel, onDismiss, errorMessage);
        this.viewCommands.beforeApply(showErrorWithCodeCommand);
        if (hasNotView()) {
            return;
        }
        for (WalletGroupsView walletGroupsView : this.views) {
            walletGroupsView.showCodeError(code, secondaryCode, isFatal, isRetryable, onRetry, extraCode, onCancel, onDismiss, errorMessage);
        }
        this.viewCommands.afterApply(showErrorWithCodeCommand);
    }

    @Override
    public void showAlertOnActionAppIsInOffline() {
        // One-shot: if no view is attached, the offline alert waits in the queue and is shown
        // once, on the next attach.
        ShowAlertOnActionAppIsInOfflineCommand showAlertOnActionAppIsInOfflineCommand = new ShowAlertOnActionAppIsInOfflineCommand();
        this.viewCommands.beforeApply(showAlertOnActionAppIsInOfflineCommand);
        if (hasNotView()) {
            return;
        }
        for (WalletGroupsView walletGroupsView : this.views) {
            walletGroupsView.showAlertOnActionAppIsInOffline();
        }
        this.viewCommands.afterApply(showAlertOnActionAppIsInOfflineCommand);
    }

    @Override
    public void hideProgress() {
        // Recorded as a ShowAlertOnActionAppDeactivatedCommand, with tag
        // "showAlertOnActionAppDeactivated" and OneExecutionStateStrategy. Its apply calls
        // hideProgress, so a call made while detached is delivered once, when a view next
        // attaches.
        ShowAlertOnActionAppDeactivatedCommand showAlertOnActionAppDeactivatedCommand = new ShowAlertOnActionAppDeactivatedCommand();
        this.viewCommands.beforeApply(showAlertOnActionAppDeactivatedCommand);
        if (hasNotView()) {
            return;
        }
        for (WalletGroupsView walletGroupsView : this.views) {
            walletGroupsView.hideProgress();
        }
        this.viewCommands.afterApply(showAlertOnActionAppDeactivatedCommand);
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        // One-shot like the other alert commands. It is removed from the queue by afterApply after
        // it has been delivered.
        ShowAlertOnActionAppUpdateRequiredCommand showAlertOnActionAppUpdateRequiredCommand = new ShowAlertOnActionAppUpdateRequiredCommand();
        this.viewCommands.beforeApply(showAlertOnActionAppUpdateRequiredCommand);
        if (hasNotView()) {
            return;
        }
        for (WalletGroupsView walletGroupsView : this.views) {
            walletGroupsView.showAlertOnActionAppUpdateRequired();
        }
        this.viewCommands.afterApply(showAlertOnActionAppUpdateRequiredCommand);
    }

    @Override
    public void showWalletGroups(List<? extends Pair<? extends WalletGroupType, Boolean>> list) {
        // The command uses AddToEndSingleStrategy, so a newer list replaces a queued older one,
        // and the latest list stays for views that attach later. The list reference itself is
        // stored, so changes made to that list afterwards appear in a replay.
        SetGroupTypesCommand setGroupTypesCommand = new SetGroupTypesCommand(list);
        this.viewCommands.beforeApply(setGroupTypesCommand);
        if (hasNotView()) {
            return;
        }
        for (WalletGroupsView walletGroupsView : this.views) {
            walletGroupsView.showWalletGroups(list);
        }
        this.viewCommands.afterApply(setGroupTypesCommand);
    }

    /**
     * A command with no arguments. It exists only to carry the tag and the one-shot strategy to
     * the queue.
     */
    public class ShowAlertOnActionAppDedupedCommand extends ViewCommand<WalletGroupsView> {
        ShowAlertOnActionAppDedupedCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WalletGroupsView walletGroupsView) {
            walletGroupsView.showAlertOnActionAppDeduped();
        }
    }

    /**
     * The fields are public and final, are set once in the constructor, and are read by apply when
     * the queue replays the command.
     */
    public class ShowErrorWithOptionsCommand extends ViewCommand<WalletGroupsView> {
        public final ErrorMessage errorMessage;
        public final boolean isFatal;
        public final Boolean isRetryable;
        public final Integer code;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;

        public final Function0<Unit> onRetry;
        public final Throwable throwable;

        ShowErrorWithOptionsCommand(Throwable throwable, boolean isFatal, Boolean isRetryable, Function0<Unit> onRetry, Integer code, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
            // "showError" is the tag of all four error commands: ShowErrorWithOptions,
            // ShowErrorWithText, ShowErrorThrowable and ShowErrorWithCode.
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.isFatal = isFatal;
            this.isRetryable = isRetryable;
            this.onRetry = onRetry;
            this.code = code;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(WalletGroupsView walletGroupsView) {
            // Replays with the stored values, in the same parameter order as the view method.
            walletGroupsView.showThrowableError(this.throwable, this.isFatal, this.isRetryable, this.onRetry, this.code, this.onCancel, this.onDismiss, this.errorMessage);
        }
    }

    public class ShowErrorWithTextCommand extends ViewCommand<WalletGroupsView> {
        public final Integer code;
        public final ErrorMessage errorMessage;
        public final Boolean flag;
        public final String text;
        public final String title;
        public final boolean isCancelable;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onClick;
        public final Function0<Unit> onDismiss;

        ShowErrorWithTextCommand(String title, String text, boolean isCancelable, Boolean flag, Function0<Unit> onClick, Integer code, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
            // Shares the "showError" tag and the one-shot strategy with the other error commands.
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.text = text;
            this.isCancelable = isCancelable;
            this.flag = flag;
            this.onClick = onClick;
            this.code = code;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(WalletGroupsView walletGroupsView) {
            walletGroupsView.showStringError(this.title, this.text, this.isCancelable, this.flag, this.onClick, this.code, this.onCancel, this.onDismiss, this.errorMessage);
        }
    }

    public class ShowErrorThrowableCommand extends ViewCommand<WalletGroupsView> {
        public final Throwable throwable;

        ShowErrorThrowableCommand(Throwable throwable) {
            // The same "showError" tag again, with only the throwable as payload.
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(WalletGroupsView walletGroupsView) {
            walletGroupsView.showException(this.throwable);
        }
    }

    public class ShowProgressCommand extends ViewCommand<WalletGroupsView> {
        ShowProgressCommand() {
            // Tag "progress" and ProgressStrategy, the same as ShowProgressMessageCommand and
            // ShowProgressTagCommand.
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(WalletGroupsView walletGroupsView) {
            walletGroupsView.showProgressIndicator();
        }
    }

    public class ShowInformationCommand extends ViewCommand<WalletGroupsView> {
        public final int messageResId;
        public final Function0<Unit> onDismiss;
        public final int titleResId;

        ShowInformationCommand(int titleResId, int messageResId, Function0<Unit> onDismiss) {
            // Its "showInformation" tag is used by no other command in this class.
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleResId = titleResId;
            this.messageResId = messageResId;
            this.onDismiss = onDismiss;
        }

        @Override
        public void apply(WalletGroupsView walletGroupsView) {
            walletGroupsView.showInformation(this.titleResId, this.messageResId, this.onDismiss);
        }
    }

    public class ShowErrorWithCodeCommand extends ViewCommand<WalletGroupsView> {
        public final ErrorMessage errorMessage;
        public final int code;
        public final boolean isFatal;
        public final Boolean isRetryable;
        public final Integer secondaryCode;
        public final Integer extraCode;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;

        public final Function0<Unit> onRetry;

        ShowErrorWithCodeCommand(int code, Integer secondaryCode, boolean isFatal, Boolean isRetryable, Function0<Unit> onRetry, Integer extraCode, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
            // The constructor keeps the arguments in the view method's order: code, secondaryCode,
            // isFatal, isRetryable, onRetry, extraCode, onCancel, onDismiss, errorMessage.
            super("showError", OneExecutionStateStrategy.class);
            this.code = code;
            this.secondaryCode = secondaryCode;
            this.isFatal = isFatal;
            this.isRetryable = isRetryable;
            this.onRetry = onRetry;
            this.extraCode = extraCode;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(WalletGroupsView walletGroupsView) {
            walletGroupsView.showCodeError(this.code, this.secondaryCode, this.isFatal, this.isRetryable, this.onRetry, this.extraCode, this.onCancel, this.onDismiss, this.errorMessage);
        }
    }

    public class ShowAlertOnActionAppIsInOfflineCommand extends ViewCommand<WalletGroupsView> {
        ShowAlertOnActionAppIsInOfflineCommand() {
            // A one-shot command with no payload.
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WalletGroupsView walletGroupsView) {
            walletGroupsView.showAlertOnActionAppIsInOffline();
        }
    }

    public class ShowAlertOnActionAppDeactivatedCommand extends ViewCommand<WalletGroupsView> {
        ShowAlertOnActionAppDeactivatedCommand() {
            // A one-shot command with no payload. apply below makes the hideProgress call on the
            // view.
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WalletGroupsView walletGroupsView) {
            walletGroupsView.hideProgress();
        }
    }

    public class SetGroupTypesCommand extends ViewCommand<WalletGroupsView> {

        /**
         * Holds pairs of a WalletGroupType and a Boolean, exactly as the caller passed them.
         */
        public final List<? extends Pair<? extends WalletGroupType, Boolean>> groupTypes;

        SetGroupTypesCommand(List<? extends Pair<? extends WalletGroupType, Boolean>> list) {
            // AddToEndSingleStrategy, so the queue holds at most one SetGroupTypesCommand, and it
            // is the most recent one.
            super("setGroupTypes", AddToEndSingleStrategy.class);
            this.groupTypes = list;
        }

        @Override
        public void apply(WalletGroupsView walletGroupsView) {
            walletGroupsView.showWalletGroups(this.groupTypes);
        }
    }

    public class ShowAlertOnActionAppUpdateRequiredCommand extends ViewCommand<WalletGroupsView> {
        /**
         * A one-shot command, so an update-required alert is not shown again after it has been
         * delivered.
         */
        ShowAlertOnActionAppUpdateRequiredCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WalletGroupsView walletGroupsView) {
            walletGroupsView.showAlertOnActionAppUpdateRequired();
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (WalletGroupsView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    public class SetButtonEnabledCommand extends ViewCommand<WalletGroupsView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            // Because the stored command is never taken out of the queue after delivery, every
            // later attach replays the last enabled value.
            super("setButtonEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(WalletGroupsView mvpView) {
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

        for (WalletGroupsView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    public class ShowContentCommand extends ViewCommand<WalletGroupsView> {
        ShowContentCommand() {
            super("showContent", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WalletGroupsView mvpView) {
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

        for (WalletGroupsView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressMessageCommand extends ViewCommand<WalletGroupsView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            // Shares the "progress" tag and ProgressStrategy with ShowProgressCommand and
            // ShowProgressTagCommand.
            super("progress", app.strategy.ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(WalletGroupsView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    @Override
    public void hideProgressIndicator() {
        ShowProgressTagCommand command = new ShowProgressTagCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (WalletGroupsView view : views) {
            view.hideProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressTagCommand extends ViewCommand<WalletGroupsView> {
        ShowProgressTagCommand() {
            // Same "progress" tag and strategy as the other two progress commands.
            super("progress", app.strategy.ProgressStrategy.class);
        }

        @Override
        public void apply(WalletGroupsView mvpView) {
            mvpView.hideProgressIndicator();
        }
    }

    @Override
    public void navigateBackOrFinish() {
        NavigateBackOrFinishCommand command = new NavigateBackOrFinishCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (WalletGroupsView view : views) {
            view.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateBackOrFinishCommand extends ViewCommand<WalletGroupsView> {
        NavigateBackOrFinishCommand() {
            super("navigateBackOrFinish", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WalletGroupsView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    @Override
    public void dismissAlerts() {
        CloseScreenCommand command = new CloseScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (WalletGroupsView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    public class CloseScreenCommand extends ViewCommand<WalletGroupsView> {
        CloseScreenCommand() {
            super("dismissAlerts", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WalletGroupsView mvpView) {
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

        for (WalletGroupsView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleTextCommand extends ViewCommand<WalletGroupsView> {
        /**
         * The CharSequence reference is stored as passed, null included.
         */
        public final CharSequence title;

        SetTitleTextCommand(CharSequence title) {
            super("title", app.strategy.ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(WalletGroupsView mvpView) {
            mvpView.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleRes) {
        // The resource id is stored as a plain int and passed on unchanged.
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (WalletGroupsView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleResCommand extends ViewCommand<WalletGroupsView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            // Same tag and strategy class as SetTitleTextCommand.
            super("title", app.strategy.ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(WalletGroupsView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }
}
