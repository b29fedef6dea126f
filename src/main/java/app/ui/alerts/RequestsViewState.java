/*
 * Records each WalletView call as a Moxy command and relays it to every attached view, so a view
 * that attaches later can be brought up to date. Each interface method builds a command from its
 * arguments and hands it to viewCommands.beforeApply so the command's strategy can queue it. It
 * stops there if no view is attached; otherwise it calls the same method on each view and then
 * lets the strategy run afterApply. The nested command classes keep the arguments and replay the
 * call on a view through apply. The strategy class passed to each command's constructor decides
 * how long it stays queued.
 */
package app.ui.alerts;

import com.peldavo.core.analytics.ErrorMessage;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import kotlin.jvm.functions.Function0;
import app.strategy.ProgressStrategy;
import kotlin.Unit;

/**
 * Extends MvpViewState, whose views collection and viewCommands queue are the shared state every
 * method here works on. The class is itself a WalletView, so a presenter can call it like a view,
 * and it forwards each call to the real WalletView instances it holds.
 */
public class RequestsViewState extends MvpViewState<WalletView> implements WalletView {
    /**
     * beforeApply runs before the view check on purpose. With no view attached the command is
     * still queued, and the early return skips afterApply, so under OneExecutionStateStrategy the
     * offline alert stays queued until the next view attaches and receives it once. With a view
     * attached, each view is called and afterApply then removes the command, so a later attach
     * does not show the alert again.
     */
    @Override
    public void showAlertOnActionAppIsInOffline() {
        RequestsViewState.ShowOfflineAlertCommand command = new RequestsViewState.ShowOfflineAlertCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (WalletView view : this.views) {
            view.showAlertOnActionAppIsInOffline();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * All nine arguments, including the three Kotlin callbacks, are captured in the command so
     * they can be replayed unchanged. The callbacks are passed to the view and never invoked here.
     * isFatal and retryCount are boxed types and are forwarded as given, null included.
     */
    @Override
    public void showStringError(String title, String text, boolean retryable, Boolean isFatal, Function0<Unit> onRetry, Integer retryCount, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage message) {
        RequestsViewState.ShowErrorTextCommand command = new RequestsViewState.ShowErrorTextCommand(title, text, retryable, isFatal, onRetry, retryCount, onCancel, onDismiss, message);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (WalletView view : this.views) {
            view.showStringError(title, text, retryable, isFatal, onRetry, retryCount, onCancel, onDismiss, message);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Carries the flag in a FinishWithResultCommand, tagged finishWithResult, whose replay calls
     * setProgressVisible with the stored value. Because its strategy is one-shot, a
     * setProgressVisible(true) made while detached reaches the next attached view once and is not
     * kept afterwards.
     */
    @Override
    public void setProgressVisible(boolean result) {
        RequestsViewState.FinishWithResultCommand command = new RequestsViewState.FinishWithResultCommand(result);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (WalletView view : this.views) {
            view.setProgressVisible(result);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * A new ShowDedupedAlertCommand is created on each call, so two calls made while detached
     * queue two alerts, and the next attached view sees both.
     */
    @Override
    public void showAlertOnActionAppDeduped() {
        RequestsViewState.ShowDedupedAlertCommand command = new RequestsViewState.ShowDedupedAlertCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (WalletView view : this.views) {
            view.showAlertOnActionAppDeduped();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * errorCode is a primitive int and errorSubcode a nullable Integer. Both are stored in
     * ShowErrorCodeCommand, which shares the showError tag with the other error commands, and both
     * are forwarded unchanged.
     */
    @Override
    public void showCodeError(int errorCode, Integer errorSubcode, boolean retryable, Boolean isFatal, Function0<Unit> onRetry, Integer retryCount, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage message) {
        RequestsViewState.ShowErrorCodeCommand command = new RequestsViewState.ShowErrorCodeCommand(errorCode, errorSubcode, retryable, isFatal, onRetry, retryCount, onCancel, onDismiss, message);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (WalletView view : this.views) {
            view.showCodeError(errorCode, errorSubcode, retryable, isFatal, onRetry, retryCount, onCancel, onDismiss, message);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The command built here is ShowDeactivatedAlertCommand, whose apply calls hideProgress. It is
     * queued under OneExecutionStateStrategy, so a hideProgress issued while detached is delivered
     * once on the next attach and not again.
     */
    @Override
    public void hideProgress() {
        RequestsViewState.ShowDeactivatedAlertCommand command = new RequestsViewState.ShowDeactivatedAlertCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (WalletView view : this.views) {
            view.hideProgress();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Queued through app.strategy.ProgressStrategy with the tag progress, the same tag
     * ShowProgressMessageCommand and ShowProgressTagCommand use. How long the command stays queued
     * depends on that strategy, not on this method.
     */
    @Override
    public void showProgressIndicator() {
        RequestsViewState.ShowProgressCommand command = new RequestsViewState.ShowProgressCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (WalletView view : this.views) {
            view.showProgressIndicator();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * titleRes and messageRes are int identifiers passed straight through. The onClose callback is
     * held by the command until it is applied and removed, so it stays reachable until then.
     */
    @Override
    public void showInformation(int titleRes, int messageRes, Function0<Unit> onClose) {
        RequestsViewState.ShowInformationCommand command = new RequestsViewState.ShowInformationCommand(titleRes, messageRes, onClose);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (WalletView view : this.views) {
            view.showInformation(titleRes, messageRes, onClose);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Wraps the Throwable alone in ShowThrowableCommand. The form with retry and dismiss callbacks
     * is showThrowableError below, which uses its own command class.
     */
    @Override
    public void showException(Throwable error) {
        RequestsViewState.ShowThrowableCommand command = new RequestsViewState.ShowThrowableCommand(error);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (WalletView view : this.views) {
            view.showException(error);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Stateless one-shot alert handled like the offline and deduped alerts.
     */
    @Override
    public void showAlertOnActionAppUpdateRequired() {
        RequestsViewState.ShowUpdateRequiredAlertCommand command = new RequestsViewState.ShowUpdateRequiredAlertCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (WalletView view : this.views) {
            view.showAlertOnActionAppUpdateRequired();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Builds NavigateToOrganizeCommand, tagged navigateToOrganizeFragment, whose apply calls
     * showErrorMessage on the view.
     */
    @Override
    public void showErrorMessage() {
        RequestsViewState.NavigateToOrganizeCommand command = new RequestsViewState.NavigateToOrganizeCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (WalletView view : this.views) {
            view.showErrorMessage();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The Throwable and callbacks are held by reference. A command queued while detached therefore
     * keeps them alive until a view attaches and the one-shot strategy drops it.
     */
    @Override
    public void showThrowableError(Throwable error, boolean retryable, Boolean isFatal, Function0<Unit> onRetry, Integer retryCount, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage message) {
        RequestsViewState.ShowThrowableErrorCommand command = new RequestsViewState.ShowThrowableErrorCommand(error, retryable, isFatal, onRetry, retryCount, onCancel, onDismiss, message);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (WalletView view : this.views) {
            view.showThrowableError(error, retryable, isFatal, onRetry, retryCount, onCancel, onDismiss, message);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Inner, non-static class, as are all the commands below, so each instance also holds its
     * enclosing RequestsViewState. Its package-private constructor lets only code in app.ui.alerts
     * create it.
     */
    public class ShowThrowableCommand extends ViewCommand<WalletView> {
        public final Throwable error;

        ShowThrowableCommand(Throwable error) {
            // The showError tag is also passed by ShowThrowableErrorCommand, ShowErrorTextCommand
            // and ShowErrorCodeCommand.
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        /**
         * Used when queued commands are replayed to a newly attached view. The live path in
         * showException calls each view directly instead of going through apply.
         */
        @Override
        public void apply(WalletView mvpView) {
            mvpView.showException(error);
        }
    }

    /**
     * Its public final fields expose the stored arguments to any reader, and each is set once in
     * the constructor.
     */
    public class ShowThrowableErrorCommand extends ViewCommand<WalletView> {
        public final Throwable error;
        public final boolean retryable;
        public final Boolean isFatal;
        public final Function0<Unit> onRetry;
        public final Integer retryCount;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage message;

        ShowThrowableErrorCommand(Throwable error, boolean retryable, Boolean isFatal, Function0<Unit> onRetry, Integer retryCount, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
            this.retryable = retryable;
            this.isFatal = isFatal;
            this.onRetry = onRetry;
            this.retryCount = retryCount;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.message = message;
        }

        @Override
        public void apply(WalletView mvpView) {
            mvpView.showThrowableError(error, retryable, isFatal, onRetry, retryCount, onCancel, onDismiss, message);
        }
    }

    /**
     * Holds title and text as plain strings. apply replays showStringError with all nine values in
     * the order the constructor received them.
     */
    public class ShowErrorTextCommand extends ViewCommand<WalletView> {
        public final String title;
        public final String text;
        public final boolean retryable;
        public final Boolean isFatal;
        public final Function0<Unit> onRetry;
        public final Integer retryCount;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage message;

        ShowErrorTextCommand(String title, String text, boolean retryable, Boolean isFatal, Function0<Unit> onRetry, Integer retryCount, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.text = text;
            this.retryable = retryable;
            this.isFatal = isFatal;
            this.onRetry = onRetry;
            this.retryCount = retryCount;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.message = message;
        }

        @Override
        public void apply(WalletView mvpView) {
            mvpView.showStringError(title, text, retryable, isFatal, onRetry, retryCount, onCancel, onDismiss, message);
        }
    }

    /**
     * errorSubcode is kept as an Integer, so a null subcode survives queueing and reaches the view
     * as null on replay.
     */
    public class ShowErrorCodeCommand extends ViewCommand<WalletView> {
        public final int errorCode;
        public final Integer errorSubcode;
        public final boolean retryable;
        public final Boolean isFatal;
        public final Function0<Unit> onRetry;
        public final Integer retryCount;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage message;

        ShowErrorCodeCommand(int errorCode, Integer errorSubcode, boolean retryable, Boolean isFatal, Function0<Unit> onRetry, Integer retryCount, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
            this.errorSubcode = errorSubcode;
            this.retryable = retryable;
            this.isFatal = isFatal;
            this.onRetry = onRetry;
            this.retryCount = retryCount;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.message = message;
        }

        @Override
        public void apply(WalletView mvpView) {
            mvpView.showCodeError(errorCode, errorSubcode, retryable, isFatal, onRetry, retryCount, onCancel, onDismiss, message);
        }
    }

    /**
     * Tagged showInformation, apart from the error commands. It stores two int ids and the close
     * callback.
     */
    public class ShowInformationCommand extends ViewCommand<WalletView> {
        public final int titleRes;
        public final int messageRes;
        public final Function0<Unit> onClose;

        ShowInformationCommand(int titleRes, int messageRes, Function0<Unit> onClose) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.onClose = onClose;
        }

        @Override
        public void apply(WalletView mvpView) {
            mvpView.showInformation(titleRes, messageRes, onClose);
        }
    }

    /**
     * Carries no data and passes the same progress tag as ShowProgressMessageCommand and
     * ShowProgressTagCommand. Whatever ProgressStrategy does with that tag applies to all three.
     */
    public class ShowProgressCommand extends ViewCommand<WalletView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(WalletView mvpView) {
            mvpView.showProgressIndicator();
        }
    }

    /**
     * Tagged showAlertOnActionAppDeactivated, yet its apply calls hideProgress. It is the command
     * that hideProgress queues.
     */
    public class ShowDeactivatedAlertCommand extends ViewCommand<WalletView> {
        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WalletView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * A fresh instance is made per call, and the one-shot strategy does not merge duplicates.
     */
    public class ShowUpdateRequiredAlertCommand extends ViewCommand<WalletView> {
        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WalletView mvpView) {
            mvpView.showAlertOnActionAppUpdateRequired();
        }
    }

    public class NavigateToOrganizeCommand extends ViewCommand<WalletView> {
        NavigateToOrganizeCommand() {
            super("navigateToOrganizeFragment", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WalletView mvpView) {
            mvpView.showErrorMessage();
        }
    }

    public class ShowDedupedAlertCommand extends ViewCommand<WalletView> {
        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WalletView mvpView) {
            mvpView.showAlertOnActionAppDeduped();
        }
    }

    public class ShowOfflineAlertCommand extends ViewCommand<WalletView> {
        ShowOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WalletView mvpView) {
            mvpView.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * Stores the one boolean setProgressVisible received and replays it unchanged.
     */
    public class FinishWithResultCommand extends ViewCommand<WalletView> {
        public final boolean result;

        FinishWithResultCommand(boolean result) {
            super("finishWithResult", OneExecutionStateStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(WalletView mvpView) {
            mvpView.setProgressVisible(result);
        }
    }

    /**
     * The only command here queued with AddToEndSingleStrategy, which on beforeApply removes any
     * queued command of the same class before adding the new one, and keeps the new one after it
     * is applied. For example, setButtonEnabled(false) followed by setButtonEnabled(true) leaves
     * only the true command queued, so a view attaching later gets setButtonEnabled(true) once and
     * ends up enabled.
     */
    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (WalletView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Because this command stays queued after being applied, every later attach replays the most
     * recent enabled value.
     */
    public class SetButtonEnabledCommand extends ViewCommand<WalletView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(WalletView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    /**
     * A showContent issued while no view is attached is held and delivered on the next attach,
     * then removed.
     */
    @Override
    public void showContent() {
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (WalletView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    public class ShowContentCommand extends ViewCommand<WalletView> {
        ShowContentCommand() {
            super("showContent", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WalletView mvpView) {
            mvpView.showContent();
        }
    }

    /**
     * For example, showProgressMessage(40) while detached queues a command holding 40. The view
     * that attaches next receives showProgressMessage(40) through apply, subject to
     * ProgressStrategy.
     */
    @Override
    public void showProgressMessage(int progress) {
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (WalletView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Shares the progress tag and ProgressStrategy with ShowProgressCommand and
     * ShowProgressTagCommand.
     */
    public class ShowProgressMessageCommand extends ViewCommand<WalletView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            super("progress", app.strategy.ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(WalletView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    /**
     * Queues ShowProgressTagCommand, whose apply calls hideProgressIndicator. This is separate
     * from hideProgress, which goes through ShowDeactivatedAlertCommand and a one-shot strategy.
     */
    @Override
    public void hideProgressIndicator() {
        ShowProgressTagCommand command = new ShowProgressTagCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (WalletView view : views) {
            view.hideProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressTagCommand extends ViewCommand<WalletView> {
        ShowProgressTagCommand() {
            super("progress", app.strategy.ProgressStrategy.class);
        }

        @Override
        public void apply(WalletView mvpView) {
            mvpView.hideProgressIndicator();
        }
    }

    /**
     * One-shot: a navigation requested while detached happens once on the next attach. With
     * several views attached, each one is asked to navigate.
     */
    @Override
    public void navigateBackOrFinish() {
        NavigateBackOrFinishCommand command = new NavigateBackOrFinishCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (WalletView view : views) {
            view.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateBackOrFinishCommand extends ViewCommand<WalletView> {
        NavigateBackOrFinishCommand() {
            super("navigateBackOrFinish", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WalletView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    /**
     * Queues CloseScreenCommand, tagged dismissAlerts, whose apply calls dismissAlerts on the
     * view. The command is one-shot.
     */
    @Override
    public void dismissAlerts() {
        CloseScreenCommand command = new CloseScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (WalletView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    public class CloseScreenCommand extends ViewCommand<WalletView> {
        CloseScreenCommand() {
            super("dismissAlerts", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WalletView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    /**
     * The two setTitle overloads build different command classes but pass the same tag, title, to
     * ProgressStrategy. The CharSequence is held by reference, so a mutable value changed before
     * replay is seen in its changed form.
     */
    @Override
    public void setTitle(CharSequence title) {
        SetTitleTextCommand command = new SetTitleTextCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (WalletView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleTextCommand extends ViewCommand<WalletView> {
        public final CharSequence title;

        SetTitleTextCommand(CharSequence title) {
            super("title", app.strategy.ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(WalletView mvpView) {
            mvpView.setTitle(title);
        }
    }

    /**
     * This overload carries a title resource id, which is stored in SetTitleResCommand and
     * replayed unchanged.
     */
    @Override
    public void setTitle(int titleRes) {
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (WalletView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleResCommand extends ViewCommand<WalletView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            super("title", app.strategy.ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(WalletView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }
}
