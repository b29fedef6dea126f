/*
 * Moxy view state standing between a presenter and its CombinedView: each view call is wrapped in
 * a ViewCommand, passed to the viewCommands queue, then forwarded to every attached view. Every
 * method keeps the same order: build the command, beforeApply, return early when no view is
 * attached, call each view, afterApply. The strategy named in each command's constructor decides
 * whether the command stays queued and is replayed to a view that attaches later. Commands are
 * inner classes that copy the call's arguments into final fields, so apply() can repeat the exact
 * call afterwards.
 */
package app.about.view;

import kotlin.jvm.functions.Function0;
import com.peldavo.core.analytics.ErrorMessage;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import kotlin.Unit;
import app.strategy.ProgressStrategy;

/**
 * Implements CombinedView itself, so a presenter calls it as if it were the view; views holds
 * whatever views are attached at the moment.
 */
public class AboutViewState extends MvpViewState<CombinedView> implements CombinedView {
    @Override
    public void showAlertOnActionAppIsInOffline() {
        // A fresh command per call, so each queued entry carries its own arguments.
        ShowOfflineAlertCommand showOfflineAlertCommand = new ShowOfflineAlertCommand();
        // beforeApply must come before the attach check, because it is the step that queues the
        // command; without it a call made while no view is attached would be lost.
        viewCommands.beforeApply(showOfflineAlertCommand);

        // With no view attached the method returns here and skips afterApply. Under
        // OneExecutionStateStrategy the command then stays queued and is applied once to the next
        // view that attaches.
        if (hasNotView()) {
            return;
        }

        // More than one view can be attached to the same state, so the call goes to each of them.
        for (CombinedView viewState : views) {
            viewState.showAlertOnActionAppIsInOffline();
        }

        // Under OneExecutionStateStrategy afterApply removes the command from the queue, so a view
        // that attaches later doesn't get this alert again.
        viewCommands.afterApply(showOfflineAlertCommand);
    }

    @Override
    public void showStringError(String title, String message, boolean cancellable, Boolean showRetry, Function0<Unit> retry, Integer cta, Function0<Unit> onCtaClick, Function0<Unit> onIconClick, ErrorMessage errorType) {
        // The retry, onCtaClick and onIconClick callbacks are held by the command, so they stay
        // referenced for as long as it waits in the queue.
        ShowErrorMessageCommand showErrorMessageCommand = new ShowErrorMessageCommand(title, message, cancellable, showRetry, retry, cta, onCtaClick, onIconClick, errorType);
        viewCommands.beforeApply(showErrorMessageCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedView viewState : views) {
            viewState.showStringError(title, message, cancellable, showRetry, retry, cta, onCtaClick, onIconClick, errorType);
        }

        viewCommands.afterApply(showErrorMessageCommand);
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        // Same flow as the offline alert: a one-shot command that is queued only while no view is
        // attached.
        ShowDedupedAlertCommand showDedupedAlertCommand = new ShowDedupedAlertCommand();
        viewCommands.beforeApply(showDedupedAlertCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedView viewState : views) {
            viewState.showAlertOnActionAppDeduped();
        }

        viewCommands.afterApply(showDedupedAlertCommand);
    }

    @Override
    public void showCodeError(int title, Integer message, boolean cancellable, Boolean showRetry, Function0<Unit> retry, Integer cta, Function0<Unit> onCtaClick, Function0<Unit> onIconClick, ErrorMessage errorType) {
        // Like showStringError, but title is an int and message a nullable Integer; the command
        // uses the same "showError" tag.
        ShowErrorCodeCommand showErrorCodeCommand = new ShowErrorCodeCommand(title, message, cancellable, showRetry, retry, cta, onCtaClick, onIconClick, errorType);
        viewCommands.beforeApply(showErrorCodeCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedView viewState : views) {
            viewState.showCodeError(title, message, cancellable, showRetry, retry, cta, onCtaClick, onIconClick, errorType);
        }

        viewCommands.afterApply(showErrorCodeCommand);
    }

    @Override
    public void hideProgress() {
        // The command built here is ShowDeactivatedAlertCommand; its apply() calls hideProgress(),
        // so a queued copy replays hideProgress().
        ShowDeactivatedAlertCommand showDeactivatedAlertCommand = new ShowDeactivatedAlertCommand();
        viewCommands.beforeApply(showDeactivatedAlertCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedView viewState : views) {
            viewState.hideProgress();
        }

        viewCommands.afterApply(showDeactivatedAlertCommand);
    }

    @Override
    public void showProgressIndicator() {
        // Goes through ProgressStrategy with the tag "progress", the same tag used by
        // ShowProgressMessageCommand and ShowProgressTagCommand, so that strategy sees all three
        // progress calls under one tag.
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        viewCommands.beforeApply(showProgressCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedView viewState : views) {
            viewState.showProgressIndicator();
        }

        viewCommands.afterApply(showProgressCommand);
    }

    @Override
    public void showRetryButton() {
        // Recorded as NavigateToTermsCommand, whose apply() calls showRetryButton().
        NavigateToTermsCommand navigateToTermsCommand = new NavigateToTermsCommand();
        viewCommands.beforeApply(navigateToTermsCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedView viewState : views) {
            viewState.showRetryButton();
        }

        viewCommands.afterApply(navigateToTermsCommand);
    }

    @Override
    public void showInformation(int title, int message, Function0<Unit> dismiss) {
        // title and message are copied as plain ints, and the dismiss callback is kept until the
        // command runs.
        ShowInformationCommand showInformationCommand = new ShowInformationCommand(title, message, dismiss);
        viewCommands.beforeApply(showInformationCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedView viewState : views) {
            viewState.showInformation(title, message, dismiss);
        }

        viewCommands.afterApply(showInformationCommand);
    }

    @Override
    public void showException(Throwable exception) {
        // The command keeps a reference to the exception until it has been applied.
        ShowThrowableCommand showThrowableCommand = new ShowThrowableCommand(exception);
        viewCommands.beforeApply(showThrowableCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedView viewState : views) {
            viewState.showException(exception);
        }

        viewCommands.afterApply(showThrowableCommand);
    }

    @Override
    public void showEmptyState() {
        // Recorded as NavigateToAboutCommand, whose apply() calls showEmptyState().
        NavigateToAboutCommand navigateToAboutCommand = new NavigateToAboutCommand();
        viewCommands.beforeApply(navigateToAboutCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedView viewState : views) {
            viewState.showEmptyState();
        }

        viewCommands.afterApply(navigateToAboutCommand);
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        // One-shot like the other alerts, so a view attaching after it has run doesn't see it
        // again.
        ShowUpdateRequiredCommand showUpdateRequiredCommand = new ShowUpdateRequiredCommand();
        viewCommands.beforeApply(showUpdateRequiredCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedView viewState : views) {
            viewState.showAlertOnActionAppUpdateRequired();
        }

        viewCommands.afterApply(showUpdateRequiredCommand);
    }

    @Override
    public void showThrowableError(Throwable title, boolean cancellable, Boolean showRetry, Function0<Unit> retry, Integer cta, Function0<Unit> onCtaClick, Function0<Unit> onIconClick, ErrorMessage errorType) {
        // The Throwable arrives in the parameter named title and is passed on unchanged, both now
        // and on replay.
        ShowErrorWithFlagsCommand showErrorWithFlagsCommand = new ShowErrorWithFlagsCommand(title, cancellable, showRetry, retry, cta, onCtaClick, onIconClick, errorType);
        viewCommands.beforeApply(showErrorWithFlagsCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedView viewState : views) {
            viewState.showThrowableError(title, cancellable, showRetry, retry, cta, onCtaClick, onIconClick, errorType);
        }

        viewCommands.afterApply(showErrorWithFlagsCommand);
    }

    @Override
    public void hideRetryButton() {
        // Recorded as NavigateToShareCommand, whose apply() calls hideRetryButton().
        NavigateToShareCommand navigateToShareCommand = new NavigateToShareCommand();
        viewCommands.beforeApply(navigateToShareCommand);

        if (hasNotView()) {
            return;
        }

        for (CombinedView viewState : views) {
            viewState.hideRetryButton();
        }

        viewCommands.afterApply(navigateToShareCommand);
    }

    /**
     * Tag "navigateToShare" with OneExecutionStateStrategy; apply() replays hideRetryButton().
     */
    public class NavigateToShareCommand extends ViewCommand<CombinedView> {
        NavigateToShareCommand() {
            super("navigateToShare", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedView mvpView) {
            mvpView.hideRetryButton();
        }
    }

    /**
     * Tag "navigateToTermsAndConditions", one-shot; apply() replays showRetryButton().
     */
    public class NavigateToTermsCommand extends ViewCommand<CombinedView> {
        NavigateToTermsCommand() {
            super("navigateToTermsAndConditions", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedView mvpView) {
            mvpView.showRetryButton();
        }
    }

    /**
     * Tag "navigateToAboutFragment", one-shot; apply() replays showEmptyState().
     */
    public class NavigateToAboutCommand extends ViewCommand<CombinedView> {
        NavigateToAboutCommand() {
            super("navigateToAboutFragment", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedView mvpView) {
            mvpView.showEmptyState();
        }
    }

    public class ShowOfflineAlertCommand extends ViewCommand<CombinedView> {
        ShowOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedView mvpView) {
            mvpView.showAlertOnActionAppIsInOffline();
        }
    }

    public class ShowDedupedAlertCommand extends ViewCommand<CombinedView> {
        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedView mvpView) {
            mvpView.showAlertOnActionAppDeduped();
        }
    }

    public class ShowUpdateRequiredCommand extends ViewCommand<CombinedView> {
        ShowUpdateRequiredCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedView mvpView) {
            mvpView.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * Tag "showAlertOnActionAppDeactivated", one-shot; apply() replays hideProgress().
     */
    public class ShowDeactivatedAlertCommand extends ViewCommand<CombinedView> {
        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * Unlike most commands here it uses the app's ProgressStrategy instead of a Moxy strategy, so
     * whether it stays queued depends on that class.
     */
    public class ShowProgressCommand extends ViewCommand<CombinedView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(CombinedView mvpView) {
            mvpView.showProgressIndicator();
        }
    }

    /**
     * Stores the arguments of showInformation so a later apply() repeats the same call.
     */
    public class ShowInformationCommand extends ViewCommand<CombinedView> {
        public final int title;
        public final int message;
        public final Function0<Unit> dismiss;

        ShowInformationCommand(int title, int message, Function0<Unit> dismiss) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.dismiss = dismiss;
        }

        @Override
        public void apply(CombinedView mvpView) {
            mvpView.showInformation(title, message, dismiss);
        }
    }

    /**
     * Snapshot of one showCodeError call. apply() passes the fields back in declaration order, so
     * that order has to match the CombinedView method's parameters.
     */
    public class ShowErrorCodeCommand extends ViewCommand<CombinedView> {
        public final int title;
        public final Integer message;
        public final boolean cancellable;
        public final Boolean showRetry;
        public final Function0<Unit> retry;
        public final Integer cta;
        public final Function0<Unit> onCtaClick;
        public final Function0<Unit> onIconClick;
        public final ErrorMessage errorType;

        ShowErrorCodeCommand(int title, Integer message, boolean cancellable, Boolean showRetry, Function0<Unit> retry, Integer cta, Function0<Unit> onCtaClick, Function0<Unit> onIconClick, ErrorMessage errorType) {
            // Tag "showError" is shared by four commands in this class; with
            // OneExecutionStateStrategy each is still queued and removed on its own.
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.cancellable = cancellable;
            this.showRetry = showRetry;
            this.retry = retry;
            this.cta = cta;
            this.onCtaClick = onCtaClick;
            this.onIconClick = onIconClick;
            this.errorType = errorType;
        }

        @Override
        public void apply(CombinedView mvpView) {
            mvpView.showCodeError(title, message, cancellable, showRetry, retry, cta, onCtaClick, onIconClick, errorType);
        }
    }

    /**
     * Same field layout as ShowErrorCodeCommand, but title and message are Strings and replay goes
     * to showStringError.
     */
    public class ShowErrorMessageCommand extends ViewCommand<CombinedView> {
        public final String title;
        public final String message;
        public final boolean cancellable;
        public final Boolean showRetry;
        public final Function0<Unit> retry;
        public final Integer cta;
        public final Function0<Unit> onCtaClick;
        public final Function0<Unit> onIconClick;
        public final ErrorMessage errorType;

        ShowErrorMessageCommand(String title, String message, boolean cancellable, Boolean showRetry, Function0<Unit> retry, Integer cta, Function0<Unit> onCtaClick, Function0<Unit> onIconClick, ErrorMessage errorType) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.cancellable = cancellable;
            this.showRetry = showRetry;
            this.retry = retry;
            this.cta = cta;
            this.onCtaClick = onCtaClick;
            this.onIconClick = onIconClick;
            this.errorType = errorType;
        }

        @Override
        public void apply(CombinedView mvpView) {
            mvpView.showStringError(title, message, cancellable, showRetry, retry, cta, onCtaClick, onIconClick, errorType);
        }
    }

    /**
     * Holds a Throwable in place of title and message; apply() passes it to showThrowableError.
     */
    public class ShowErrorWithFlagsCommand extends ViewCommand<CombinedView> {
        public final Throwable title;
        public final boolean cancellable;
        public final Boolean showRetry;
        public final Function0<Unit> retry;
        public final Integer cta;
        public final Function0<Unit> onCtaClick;
        public final Function0<Unit> onIconClick;
        public final ErrorMessage errorType;

        ShowErrorWithFlagsCommand(Throwable title, boolean cancellable, Boolean showRetry, Function0<Unit> retry, Integer cta, Function0<Unit> onCtaClick, Function0<Unit> onIconClick, ErrorMessage errorType) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.cancellable = cancellable;
            this.showRetry = showRetry;
            this.retry = retry;
            this.cta = cta;
            this.onCtaClick = onCtaClick;
            this.onIconClick = onIconClick;
            this.errorType = errorType;
        }

        @Override
        public void apply(CombinedView mvpView) {
            mvpView.showThrowableError(title, cancellable, showRetry, retry, cta, onCtaClick, onIconClick, errorType);
        }
    }

    /**
     * Single-field snapshot for showException, under the same "showError" tag.
     */
    public class ShowThrowableCommand extends ViewCommand<CombinedView> {
        public final Throwable exception;

        ShowThrowableCommand(Throwable exception) {
            super("showError", OneExecutionStateStrategy.class);
            this.exception = exception;
        }

        @Override
        public void apply(CombinedView mvpView) {
            mvpView.showException(exception);
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        // Uses AddToEndSingleStrategy, which keeps only the newest command of this class in the
        // queue. Example: setButtonEnabled(false) and then setButtonEnabled(true) with no view
        // attached leaves only the true command, so a view that attaches gets
        // setButtonEnabled(true) once.
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CombinedView view : views) {
            view.setButtonEnabled(enabled);
        }

        // AddToEndSingleStrategy does nothing in afterApply, so the last value stays queued and is
        // reapplied to every view that attaches later.
        viewCommands.afterApply(command);
    }

    public class SetButtonEnabledCommand extends ViewCommand<CombinedView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            // The strategy is written with its full package name, so no import is needed.
            super("setButtonEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(CombinedView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    @Override
    public void showContent() {
        // Example: showContent() called while no view is attached is queued; when a view attaches
        // it is applied and then removed, so a second attach doesn't show it again.
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CombinedView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    public class ShowContentCommand extends ViewCommand<CombinedView> {
        ShowContentCommand() {
            super("showContent", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedView mvpView) {
            mvpView.showContent();
        }
    }

    @Override
    public void showProgressMessage(int progress) {
        // progress is copied into the command as an int, so a replay shows the value from the time
        // of the call.
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CombinedView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressMessageCommand extends ViewCommand<CombinedView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            // Shares the "progress" tag and ProgressStrategy with the two other progress commands.
            super("progress", app.strategy.ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(CombinedView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    @Override
    public void hideProgressIndicator() {
        // Recorded as ShowProgressTagCommand, whose apply() calls hideProgressIndicator().
        ShowProgressTagCommand command = new ShowProgressTagCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CombinedView view : views) {
            view.hideProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressTagCommand extends ViewCommand<CombinedView> {
        ShowProgressTagCommand() {
            super("progress", app.strategy.ProgressStrategy.class);
        }

        @Override
        public void apply(CombinedView mvpView) {
            mvpView.hideProgressIndicator();
        }
    }

    @Override
    public void navigateBackOrFinish() {
        // One-shot, so a navigation requested while no view is attached runs once on the next view
        // that attaches and is not repeated after that.
        NavigateBackOrFinishCommand command = new NavigateBackOrFinishCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CombinedView view : views) {
            view.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateBackOrFinishCommand extends ViewCommand<CombinedView> {
        NavigateBackOrFinishCommand() {
            super("navigateBackOrFinish", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    @Override
    public void dismissAlerts() {
        // Recorded as CloseScreenCommand, whose apply() calls dismissAlerts().
        CloseScreenCommand command = new CloseScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CombinedView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    public class CloseScreenCommand extends ViewCommand<CombinedView> {
        CloseScreenCommand() {
            super("dismissAlerts", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Keeps the CharSequence reference itself, so a replay shows the same title object.
        SetTitleTextCommand command = new SetTitleTextCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CombinedView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleTextCommand extends ViewCommand<CombinedView> {
        public final CharSequence title;

        SetTitleTextCommand(CharSequence title) {
            // Tag "title" with ProgressStrategy; the int overload of setTitle uses the same tag
            // and strategy.
            super("title", app.strategy.ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(CombinedView mvpView) {
            mvpView.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleRes) {
        // Overload taking an int title; it follows the same flow as the CharSequence version.
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CombinedView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleResCommand extends ViewCommand<CombinedView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            // Same "title" tag as SetTitleTextCommand, so ProgressStrategy sees both title forms
            // under one tag.
            super("title", app.strategy.ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(CombinedView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }
}
