/*
 * Moxy view state for RatingPopupView. Each view method wraps its arguments in a ViewCommand and
 * lets the command's strategy record it through beforeApply. It then forwards the call to every
 * attached view and calls afterApply. With no view attached it returns after beforeApply, so the
 * strategy decides what a later view gets: OneExecutionStateStrategy queues a command until it
 * runs once, SkipStrategy drops it, AddToEndSingleStrategy keeps the newest of a kind. Four error
 * commands share the showError tag, three share progress, and both title commands share title.
 */
package com.peldavo.app.ui.main.rating;

import com.peldavo.core.analytics.ErrorMessage;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

import app.strategy.ProgressStrategy;

import kotlin.Unit;

/**
 * {@link MvpViewState} for the {@link RatingPopupView}
 */

public class RatingViewState extends MvpViewState<RatingPopupView> implements RatingPopupView {
    @Override
    public void showAlertOnActionAppIsInOffline() {
        ShowOfflineAlertCommand command = new ShowOfflineAlertCommand();
        this.viewCommands.beforeApply(command);
        // Returning here skips afterApply, the step that removes a OneExecutionStateStrategy
        // command, so the alert stays queued and runs once on the next view that attaches.
        if (hasNotView()) return;
        for (RatingPopupView view : this.views) {
            view.showAlertOnActionAppIsInOffline();
        }
        this.viewCommands.afterApply(command);
    }

    public class ShowOfflineAlertCommand extends ViewCommand<RatingPopupView> {
        ShowOfflineAlertCommand() {
            // OneExecutionStateStrategy makes this a one-shot alert: applied once to a view, then
            // dropped from the state, so it is not replayed on later attaches.
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RatingPopupView mvpView) {
            mvpView.showAlertOnActionAppIsInOffline();
        }
    }


    @Override
    public void showStringError(final String title,final String description,final boolean cancelable,final Boolean retryable,final kotlin.jvm.functions.Function0<Unit> onCancel,final Integer titleRes,final kotlin.jvm.functions.Function0<Unit> onRetry,final kotlin.jvm.functions.Function0<Unit> onError,final ErrorMessage errorMessage) {
        // The command keeps every argument, callbacks included, so a queued call can be replayed
        // with the same values once a view attaches.
        ShowStringErrorCommand command = new ShowStringErrorCommand(title, description, cancelable, retryable, onCancel, titleRes, onRetry, onError, errorMessage);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RatingPopupView view : this.views) {
            view.showStringError(title, description, cancelable, retryable, onCancel, titleRes, onRetry, onError, errorMessage);
        }
        this.viewCommands.afterApply(command);
    }


    public class ShowStringErrorCommand extends ViewCommand<RatingPopupView> {

        /**
         * These fields mirror showStringError's parameters in order; retryable and titleRes are
         * boxed types, so they can carry null through to the view.
         */
        public final String title;
        public final String description;
        public final boolean cancelable;
        public final Boolean retryable;
        public final kotlin.jvm.functions.Function0<Unit> onCancel;
        public final Integer titleRes;
        public final kotlin.jvm.functions.Function0<Unit> onRetry;
        public final kotlin.jvm.functions.Function0<Unit> onError;
        public final ErrorMessage errorMessage;

        ShowStringErrorCommand(final String title, final String description, final boolean cancelable, final Boolean retryable, final kotlin.jvm.functions.Function0<Unit> onCancel, final Integer titleRes, final kotlin.jvm.functions.Function0<Unit> onRetry, final kotlin.jvm.functions.Function0<Unit> onError, final ErrorMessage errorMessage) {
            // Shares the showError tag with the code, throwable and exception commands;
            // OneExecutionStateStrategy appends without merging by tag, so each error is still
            // queued and shown on its own.
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.description = description;this.cancelable = cancelable;this.retryable = retryable;this.onCancel = onCancel;this.titleRes = titleRes;this.onRetry = onRetry;this.onError = onError;this.errorMessage = errorMessage;
        }

        @Override
        public void apply(RatingPopupView mvpView) {
            mvpView.showStringError(title, description, cancelable, retryable, onCancel, titleRes, onRetry, onError, errorMessage);
        }
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        // Handled like the offline alert: queued when no view is attached and applied once.
        ShowDedupedAlertCommand command = new ShowDedupedAlertCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RatingPopupView view : this.views) {
            view.showAlertOnActionAppDeduped();
        }
        this.viewCommands.afterApply(command);
    }

    public class ShowDedupedAlertCommand extends ViewCommand<RatingPopupView> {
        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RatingPopupView mvpView) {
            mvpView.showAlertOnActionAppDeduped();
        }
    }


    @Override
    public void showCodeError(final int code, final Integer subCode, final boolean cancelable, final Boolean retryable, final kotlin.jvm.functions.Function0<Unit> onCancel, final Integer titleRes, final kotlin.jvm.functions.Function0<Unit> onRetry, final kotlin.jvm.functions.Function0<Unit> onError, final ErrorMessage errorMessage) {
        // code is a primitive int while subCode is boxed and may be null; both pass to the view
        // unchanged.
        ShowCodeErrorCommand command = new ShowCodeErrorCommand(code, subCode, cancelable, retryable, onCancel, titleRes, onRetry, onError, errorMessage);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RatingPopupView view : this.views) {
            view.showCodeError(code, subCode, cancelable, retryable, onCancel, titleRes, onRetry, onError, errorMessage);
        }
        this.viewCommands.afterApply(command);
    }

    public class ShowCodeErrorCommand extends ViewCommand<RatingPopupView> {
        public final int code;
        public final Integer subCode;
        public final boolean cancelable;
        public final Boolean retryable;
        public final kotlin.jvm.functions.Function0<Unit> onCancel;
        public final Integer titleRes;
        public final kotlin.jvm.functions.Function0<Unit> onRetry;
        public final kotlin.jvm.functions.Function0<Unit> onError;
        public final ErrorMessage errorMessage;

        ShowCodeErrorCommand(final int code, final Integer subCode, final boolean cancelable, final Boolean retryable, final kotlin.jvm.functions.Function0<Unit> onCancel, final Integer titleRes, final kotlin.jvm.functions.Function0<Unit> onRetry, final kotlin.jvm.functions.Function0<Unit> onError, final ErrorMessage errorMessage) {
            // Same showError tag and one-shot handling as ShowStringErrorCommand.
            super("showError", OneExecutionStateStrategy.class);
            this.code = code;
            this.subCode = subCode;this.cancelable = cancelable;this.retryable = retryable;this.onCancel = onCancel;this.titleRes = titleRes;this.onRetry = onRetry;this.onError = onError;this.errorMessage = errorMessage;
        }

        @Override
        public void apply(RatingPopupView mvpView) {
            mvpView.showCodeError(code, subCode, cancelable, retryable, onCancel, titleRes, onRetry, onError, errorMessage);
        }
    }



    @Override
    public void navigateBackOrFinish() {
        // Navigation is queued like the alerts, so a call made while no view is attached is
        // applied once when one attaches.
        NavigateBackCommand command = new NavigateBackCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RatingPopupView view : this.views) {
            view.navigateBackOrFinish();
        }
        this.viewCommands.afterApply(command);
    }

    public class NavigateBackCommand extends ViewCommand<RatingPopupView> {
        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RatingPopupView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }


    @Override
    public void hideProgress() {
        // Recorded with OneExecutionStateStrategy under the tag showAlertOnActionAppDeactivated;
        // the command's apply replays hideProgress.
        ShowDeactivatedAlertCommand command = new ShowDeactivatedAlertCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RatingPopupView view : this.views) {
            view.hideProgress();
        }
        this.viewCommands.afterApply(command);
    }

    public class ShowDeactivatedAlertCommand extends ViewCommand<RatingPopupView> {
        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RatingPopupView mvpView) {
            mvpView.hideProgress();
        }
    }


    @Override
    public void showProgressIndicator() {
        // Uses ProgressStrategy with the progress tag, the same pairing as
        // ShowProgressMessageCommand and ShowProgressTagCommand, so the strategy records all three
        // as one group.
        ShowProgressCommand command = new ShowProgressCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RatingPopupView view : this.views) {
            view.showProgressIndicator();
        }
        this.viewCommands.afterApply(command);
    }

    public class ShowProgressCommand extends ViewCommand<RatingPopupView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(RatingPopupView mvpView) {
            mvpView.showProgressIndicator();
        }
    }


    @Override
    public void showContent() {
        // One-shot like the alerts; the command's apply replays showContent on the view.
        CloseActivityCommand command = new CloseActivityCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RatingPopupView view : this.views) {
            view.showContent();
        }
        this.viewCommands.afterApply(command);
    }

    public class CloseActivityCommand extends ViewCommand<RatingPopupView> {
        CloseActivityCommand() {
            super("closeActivity", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RatingPopupView mvpView) {
            mvpView.showContent();
        }
    }


    @Override
    public void showInformation(final int title, final int message, final kotlin.jvm.functions.Function0<Unit> onClose) {
        // title and message are ints and are passed with onClose to the view unchanged, now or on
        // replay.
        ShowInformationCommand command = new ShowInformationCommand(title, message, onClose);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RatingPopupView view : this.views) {
            view.showInformation(title, message, onClose);
        }
        this.viewCommands.afterApply(command);
    }

    public class ShowInformationCommand extends ViewCommand<RatingPopupView> {
        public final int title;
        public final int message;
        public final kotlin.jvm.functions.Function0<Unit> onClose;

        ShowInformationCommand(final int title, final int message, final kotlin.jvm.functions.Function0<Unit> onClose) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.onClose = onClose;
        }

        @Override
        public void apply(RatingPopupView mvpView) {
            mvpView.showInformation(title, message, onClose);
        }
    }

    @Override
    public void showException(final Throwable throwable) {
        // Holds the Throwable so a view attaching later can still be shown it, once.
        ShowErrorCommand command = new ShowErrorCommand(throwable);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RatingPopupView view : this.views) {
            view.showException(throwable);
        }
        this.viewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<RatingPopupView> {
        public final Throwable throwable;

        ShowErrorCommand(final Throwable throwable) {
            // Another showError-tagged one-shot command; the tag does not merge it with the other
            // error commands.
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(RatingPopupView mvpView) {
            mvpView.showException(throwable);
        }
    }


    @Override
    public void showThrowableError(final Throwable throwable, final boolean cancelable, final Boolean retryable, final kotlin.jvm.functions.Function0<Unit> onCancel, final Integer titleRes, final kotlin.jvm.functions.Function0<Unit> onRetry, final kotlin.jvm.functions.Function0<Unit> onError, final ErrorMessage errorMessage) {
        // Same capture-and-replay of all arguments as showStringError, with the Throwable in place
        // of title and description.
        ShowThrowableErrorCommand command = new ShowThrowableErrorCommand(throwable, cancelable, retryable, onCancel, titleRes, onRetry, onError, errorMessage);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RatingPopupView view : this.views) {
            view.showThrowableError(throwable, cancelable, retryable, onCancel, titleRes, onRetry, onError, errorMessage);
        }
        this.viewCommands.afterApply(command);
    }

    public class ShowThrowableErrorCommand extends ViewCommand<RatingPopupView> {
        public final Throwable throwable;
        public final boolean cancelable;
        public final Boolean retryable;
        public final kotlin.jvm.functions.Function0<Unit> onCancel;
        public final Integer titleRes;
        public final kotlin.jvm.functions.Function0<Unit> onRetry;
        public final kotlin.jvm.functions.Function0<Unit> onError;
        public final ErrorMessage errorMessage;

        ShowThrowableErrorCommand(final Throwable throwable, final boolean cancelable, final Boolean retryable, final kotlin.jvm.functions.Function0<Unit> onCancel, final Integer titleRes, final kotlin.jvm.functions.Function0<Unit> onRetry, final kotlin.jvm.functions.Function0<Unit> onError, final ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.onCancel = onCancel;
            this.titleRes = titleRes;
            this.onRetry = onRetry;
            this.onError = onError;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(RatingPopupView mvpView) {
            mvpView.showThrowableError(throwable, cancelable, retryable, onCancel, titleRes, onRetry, onError, errorMessage);
        }
    }


    @Override
    public void showRatePrompt() {
        // SkipStrategy records nothing in beforeApply, so with no view attached the prompt is
        // discarded and no later view ever sees it.
        OpenPlayMarketCommand command = new OpenPlayMarketCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RatingPopupView view : this.views) {
            view.showRatePrompt();
        }
        this.viewCommands.afterApply(command);
    }

    public class OpenPlayMarketCommand extends ViewCommand<RatingPopupView> {
        OpenPlayMarketCommand() {
            // Because SkipStrategy stores nothing, this command's apply is never used for replay;
            // only the direct forwarding above reaches a view.
            super("openPlayMarket", SkipStrategy.class);
        }

        @Override
        public void apply(RatingPopupView mvpView) {
            mvpView.showRatePrompt();
        }
    }


    @Override
    public void showAlertOnActionAppUpdateRequired() {
        // One-shot alert, queued when no view is attached like the other alerts.
        ShowUpdateRequiredAlertCommand command = new ShowUpdateRequiredAlertCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RatingPopupView view : this.views) {
            view.showAlertOnActionAppUpdateRequired();
        }
        this.viewCommands.afterApply(command);
    }

    public class ShowUpdateRequiredAlertCommand extends ViewCommand<RatingPopupView> {
        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RatingPopupView mvpView) {
            mvpView.showAlertOnActionAppUpdateRequired();
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        // AddToEndSingleStrategy replaces any earlier SetButtonEnabledCommand, so a reattached
        // view gets only the latest enabled value; for example false then true replays just true.
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RatingPopupView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    public class SetButtonEnabledCommand extends ViewCommand<RatingPopupView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(RatingPopupView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    @Override
    public void showProgressMessage(int progress) {
        // The int progress is forwarded as is; the command joins the progress tag group under
        // ProgressStrategy.
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RatingPopupView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressMessageCommand extends ViewCommand<RatingPopupView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            super("progress", app.strategy.ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(RatingPopupView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    @Override
    public void hideProgressIndicator() {
        // Recorded under the same progress tag and ProgressStrategy as the show commands, so
        // hiding and showing progress form one group in the state.
        ShowProgressTagCommand command = new ShowProgressTagCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RatingPopupView view : views) {
            view.hideProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressTagCommand extends ViewCommand<RatingPopupView> {
        ShowProgressTagCommand() {
            super("progress", app.strategy.ProgressStrategy.class);
        }

        @Override
        public void apply(RatingPopupView mvpView) {
            mvpView.hideProgressIndicator();
        }
    }

    @Override
    public void dismissAlerts() {
        // One-shot command whose apply replays dismissAlerts; queued once if no view is attached.
        CloseScreenCommand command = new CloseScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RatingPopupView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    public class CloseScreenCommand extends ViewCommand<RatingPopupView> {
        CloseScreenCommand() {
            super("dismissAlerts", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RatingPopupView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // The text overload; it shares the title tag and ProgressStrategy with SetTitleResCommand,
        // so both overloads are recorded as one group.
        SetTitleTextCommand command = new SetTitleTextCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RatingPopupView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleTextCommand extends ViewCommand<RatingPopupView> {
        public final CharSequence title;

        SetTitleTextCommand(CharSequence title) {
            // The title tag differs from progress, so the title commands form their own group
            // apart from the progress ones.
            super("title", app.strategy.ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(RatingPopupView mvpView) {
            mvpView.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleRes) {
        // titleRes is an int resource id forwarded unchanged; the command shares its tag with
        // SetTitleTextCommand.
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RatingPopupView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleResCommand extends ViewCommand<RatingPopupView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            super("title", app.strategy.ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(RatingPopupView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }
}
