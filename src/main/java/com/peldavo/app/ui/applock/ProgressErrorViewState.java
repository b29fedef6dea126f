/*
 * Records CaptureView calls made by a presenter and forwards them to the attached views of type V,
 * queuing them through Moxy so that views attaching later get them replayed. Each view method
 * builds a command holding its arguments and calls viewCommands.beforeApply. It returns early when
 * no view is attached; otherwise it calls the same method on every view in views and then calls
 * afterApply. Each command's apply repeats that same view call on replay. The tag and strategy
 * class passed to each command constructor decide what stays queued: one-execution commands leave
 * after one delivery, AddToEndSingleStrategy keeps the newest command of its class, and the app's
 * ProgressStrategy governs the progress and title tags.
 */
package com.peldavo.app.ui.applock;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import com.peldavo.core.analytics.ErrorMessage;

import kotlin.jvm.functions.Function0;
import app.di2.CaptureView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import kotlin.Unit;
import app.strategy.ProgressStrategy;

/**
 * ViewState class with error, progress and alert view commands: the CaptureView commands, which
 * the lock, settings and PIN-setup view states extend.
 */
public class ProgressErrorViewState<V extends CaptureView> extends MvpViewState<V> implements CaptureView {

    public class ShowProgressCommand extends ViewCommand<V> {
        ShowProgressCommand() {
            // Tag "progress" with the app's ProgressStrategy is shared with HideProgressCommand
            // and CvShowProgressMessageCommand; replay calls hideProgressIndicator, as the live
            // loop does.
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(V mvpView) {
            mvpView.hideProgressIndicator();
        }
    }

    @Override
    public void hideProgressIndicator() {
        ShowProgressCommand command = new ShowProgressCommand();
        // Queued before the attachment check, so a call made with no view attached can still reach
        // a later view, as far as ProgressStrategy keeps it.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (V mvpView : views) {
            mvpView.hideProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    public class HideProgressCommand extends ViewCommand<V> {
        HideProgressCommand() {
            // Same tag and strategy as ShowProgressCommand; replay calls showProgressIndicator.
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(V mvpView) {
            mvpView.showProgressIndicator();
        }
    }

    @Override
    public void showProgressIndicator() {
        HideProgressCommand command = new HideProgressCommand();
        // Like ShowProgressCommand, this is queued before the attachment check. With the shared
        // tag, ProgressStrategy decides whether this command or an earlier progress command is
        // what a later view sees.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (V mvpView : views) {
            mvpView.showProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    public class ShowInformationCommand extends ViewCommand<V> {
        /**
         * Resource ids and callback are kept for replay; the onResult lambda stays referenced by
         * the queue until the command is delivered and removed.
         */
        public final int titleRes;
        public final int messageRes;
        public final Function0<Unit> onResult;

        ShowInformationCommand(int titleRes, int messageRes, Function0<Unit> onResult) {
            // One-execution: when no view is attached, the early return skips afterApply, so the
            // information is shown once on the next attachment and then dropped from the queue.
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.onResult = onResult;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.showInformation(titleRes, messageRes, onResult);
        }
    }

    @Override
    public void showInformation(int titleRes, int messageRes, Function0<Unit> onResult) {
        // This class never calls onResult itself; it only hands it to each view.
        ShowInformationCommand command = new ShowInformationCommand(titleRes, messageRes, onResult);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (V mvpView : views) {
            mvpView.showInformation(titleRes, messageRes, onResult);
        }

        // Removes the command so a view attaching later does not show the same information a
        // second time.
        viewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<V> {
        public final Throwable error;

        ShowErrorCommand(Throwable error) {
            // Tag "showError" is shared with the three error commands below, all one-execution.
            // Each call is queued separately, so showException(e1) then showCodeError(...) while
            // detached replays both, in that order, then removes both.
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.showException(error);
        }
    }

    @Override
    public void showException(Throwable error) {
        // Queued under the "showError" tag before the attachment check, so an exception raised
        // while detached is still shown once.
        ShowErrorCommand command = new ShowErrorCommand(error);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (V mvpView : views) {
            mvpView.showException(error);
        }

        // afterApply removes the command after live delivery, so reattaching views do not show the
        // exception again.
        viewCommands.afterApply(command);
    }

    public class ShowErrorCodeCommand extends ViewCommand<V> {
        public final int errorCode;
        /**
         * errorArg, retryable and secondaryArg are boxed so callers can pass null; this class
         * stores and forwards them without unboxing.
         */
        public final Integer errorArg;
        public final boolean cancelable;
        public final Boolean retryable;
        public final Function0<Unit> onRetry;
        public final Integer secondaryArg;
        public final Function0<Unit> onDismiss;
        public final Function0<Unit> onCancel;
        public final ErrorMessage errorMessage;

        /**
         * A parameter added to showCodeError must be added to the fields, this constructor and
         * apply alike, so that replay passes what the live loop passes.
         */
        ShowErrorCodeCommand(int errorCode, Integer errorArg, boolean cancelable, Boolean retryable, Function0<Unit> onRetry, Integer secondaryArg, Function0<Unit> onDismiss, Function0<Unit> onCancel, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
            this.errorArg = errorArg;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.onRetry = onRetry;
            this.secondaryArg = secondaryArg;
            this.onDismiss = onDismiss;
            this.onCancel = onCancel;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(V mvpView) {
            // Replay passes the nine stored values in the same order as the live call in
            // showCodeError.
            mvpView.showCodeError(errorCode, errorArg, cancelable, retryable, onRetry, secondaryArg, onDismiss, onCancel, errorMessage);
        }
    }

    @Override
    public void showCodeError(int errorCode, Integer errorArg, boolean cancelable, Boolean retryable, Function0<Unit> onRetry, Integer secondaryArg, Function0<Unit> onDismiss, Function0<Unit> onCancel, ErrorMessage errorMessage) {
        ShowErrorCodeCommand command = new ShowErrorCodeCommand(errorCode, errorArg, cancelable, retryable, onRetry, secondaryArg, onDismiss, onCancel, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (V mvpView : views) {
            mvpView.showCodeError(errorCode, errorArg, cancelable, retryable, onRetry, secondaryArg, onDismiss, onCancel, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    public class ShowErrorDialogCommand extends ViewCommand<V> {
        /**
         * Same nine-slot shape as ShowErrorCodeCommand, with a String title and message in place
         * of the code and argument.
         */
        public final String title;
        public final String message;
        public final boolean cancelable;
        public final Boolean retryable;
        public final Function0<Unit> onRetry;
        public final Integer secondaryArg;
        public final Function0<Unit> onDismiss;
        public final Function0<Unit> onCancel;
        public final ErrorMessage errorMessage;

        ShowErrorDialogCommand(String title, String message, boolean cancelable, Boolean retryable, Function0<Unit> onRetry, Integer secondaryArg, Function0<Unit> onDismiss, Function0<Unit> onCancel, ErrorMessage errorMessage) {
            // Same "showError" tag and one-execution strategy as the other error commands, so a
            // string error raised while detached is shown once on attachment.
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.onRetry = onRetry;
            this.secondaryArg = secondaryArg;
            this.onDismiss = onDismiss;
            this.onCancel = onCancel;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.showStringError(title, message, cancelable, retryable, onRetry, secondaryArg, onDismiss, onCancel, errorMessage);
        }
    }

    @Override
    public void showStringError(String title, String message, boolean cancelable, Boolean retryable, Function0<Unit> onRetry, Integer secondaryArg, Function0<Unit> onDismiss, Function0<Unit> onCancel, ErrorMessage errorMessage) {
        ShowErrorDialogCommand command = new ShowErrorDialogCommand(title, message, cancelable, retryable, onRetry, secondaryArg, onDismiss, onCancel, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (V mvpView : views) {
            mvpView.showStringError(title, message, cancelable, retryable, onRetry, secondaryArg, onDismiss, onCancel, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    public class ShowThrowableErrorCommand extends ViewCommand<V> {
        /**
         * The stored Throwable and options are replayed through showThrowableError; the onRetry,
         * onDismiss and onCancel callbacks stay referenced until the command is removed.
         */
        public final Throwable error;
        public final boolean cancelable;
        public final Boolean retryable;
        public final Function0<Unit> onRetry;
        public final Integer secondaryArg;
        public final Function0<Unit> onDismiss;
        public final Function0<Unit> onCancel;
        public final ErrorMessage errorMessage;

        ShowThrowableErrorCommand(Throwable error, boolean cancelable, Boolean retryable, Function0<Unit> onRetry, Integer secondaryArg, Function0<Unit> onDismiss, Function0<Unit> onCancel, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.onRetry = onRetry;
            this.secondaryArg = secondaryArg;
            this.onDismiss = onDismiss;
            this.onCancel = onCancel;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(V mvpView) {
            // Replay forwards the stored values to showThrowableError in the same order the live
            // loop uses.
            mvpView.showThrowableError(error, cancelable, retryable, onRetry, secondaryArg, onDismiss, onCancel, errorMessage);
        }
    }

    @Override
    public void showThrowableError(Throwable error, boolean cancelable, Boolean retryable, Function0<Unit> onRetry, Integer secondaryArg, Function0<Unit> onDismiss, Function0<Unit> onCancel, ErrorMessage errorMessage) {
        ShowThrowableErrorCommand command = new ShowThrowableErrorCommand(error, cancelable, retryable, onRetry, secondaryArg, onDismiss, onCancel, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (V mvpView : views) {
            mvpView.showThrowableError(error, cancelable, retryable, onRetry, secondaryArg, onDismiss, onCancel, errorMessage);
        }

        // Removes the error command after delivery, as the other one-execution error methods do.
        viewCommands.afterApply(command);
    }

    public class DeactivatedAlertCommand extends ViewCommand<V> {
        DeactivatedAlertCommand() {
            // Replay calls hideProgress, matching the live loop; the command is one-execution, so
            // it is removed after its first delivery.
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(V mvpView) {
            mvpView.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        DeactivatedAlertCommand command = new DeactivatedAlertCommand();
        viewCommands.beforeApply(command);

        // Returning here skips afterApply, which is what leaves this one-execution command queued
        // for the next attachment.
        if (hasNotView()) {
            return;
        }
        for (V mvpView : views) {
            mvpView.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    public class UpdateRequiredAlertCommand extends ViewCommand<V> {
        UpdateRequiredAlertCommand() {
            // One-execution; replay calls showAlertOnActionAppUpdateRequired.
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(V mvpView) {
            mvpView.showAlertOnActionAppUpdateRequired();
        }
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        UpdateRequiredAlertCommand command = new UpdateRequiredAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (V mvpView : views) {
            mvpView.showAlertOnActionAppUpdateRequired();
        }

        // afterApply removes the update-required alert after views show it, so it is not repeated
        // on reattachment.
        viewCommands.afterApply(command);
    }

    public class DedupedAlertCommand extends ViewCommand<V> {
        DedupedAlertCommand() {
            // One-execution; replay calls showAlertOnActionAppDeduped.
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(V mvpView) {
            mvpView.showAlertOnActionAppDeduped();
        }
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        DedupedAlertCommand command = new DedupedAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (V mvpView : views) {
            mvpView.showAlertOnActionAppDeduped();
        }

        // afterApply drops the deduped alert after live delivery; a detached call instead leaves
        // it for one delivery on attachment.
        viewCommands.afterApply(command);
    }

    public class OfflineAlertCommand extends ViewCommand<V> {
        OfflineAlertCommand() {
            // One-execution; replay calls showAlertOnActionAppIsInOffline.
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(V mvpView) {
            mvpView.showAlertOnActionAppIsInOffline();
        }
    }

    @Override
    public void showAlertOnActionAppIsInOffline() {
        OfflineAlertCommand command = new OfflineAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (V mvpView : views) {
            mvpView.showAlertOnActionAppIsInOffline();
        }

        // Removes the offline alert after views show it; a detached call skips this step and keeps
        // the alert for one replay.
        viewCommands.afterApply(command);
    }

    public class CvSetTitleResCommand extends ViewCommand<V> {
        public final int titleRes;

        CvSetTitleResCommand(int titleRes) {
            // Tag "title" with ProgressStrategy is also used by CvSetTitleCommand, so both
            // setTitle overloads fall in one tag group.
            super("title", ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setTitle(titleRes);
        }
    }

    /**
     * Overload taking a resource id; the CharSequence overload below queues a CvSetTitleCommand
     * instead, and both forward to the view's matching setTitle.
     */
    @Override
    public void setTitle(int titleRes) {
        CvSetTitleResCommand command = new CvSetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (V view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    public class CvSetTitleCommand extends ViewCommand<V> {
        /**
         * The title reference is stored as given and passed unchanged on replay.
         */
        public final CharSequence title;

        CvSetTitleCommand(CharSequence title) {
            super("title", ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(V mvpView) {
            // Replay calls the CharSequence overload of setTitle, not the resource-id one.
            mvpView.setTitle(title);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        CvSetTitleCommand command = new CvSetTitleCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (V view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    public class CvDismissAlertsCommand extends ViewCommand<V> {

        CvDismissAlertsCommand() {
            // One-execution: a dismissAlerts call made while detached runs once on the next
            // attachment and is not repeated after that.
            super("dismissAlerts", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(V mvpView) {
            mvpView.dismissAlerts();
        }
    }

    @Override
    public void dismissAlerts() {
        CvDismissAlertsCommand command = new CvDismissAlertsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (V view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    public class CvNavigateBackOrFinishCommand extends ViewCommand<V> {

        CvNavigateBackOrFinishCommand() {
            // One-execution, so a back navigation requested while no view is attached happens once
            // on the next attachment, not on every later one.
            super("navigateBackOrFinish", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(V mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    @Override
    public void navigateBackOrFinish() {
        CvNavigateBackOrFinishCommand command = new CvNavigateBackOrFinishCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (V view : views) {
            view.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    public class CvShowProgressMessageCommand extends ViewCommand<V> {
        public final int progress;

        CvShowProgressMessageCommand(int progress) {
            // Shares tag "progress" and ProgressStrategy with ShowProgressCommand and
            // HideProgressCommand; the int is stored and passed to showProgressMessage unchanged.
            super("progress", ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    @Override
    public void showProgressMessage(int progress) {
        // A call made while detached is queued before the early return, subject to
        // ProgressStrategy, like the other progress commands.
        CvShowProgressMessageCommand command = new CvShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (V view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    public class CvShowContentCommand extends ViewCommand<V> {

        CvShowContentCommand() {
            // One-execution: showContent requested while detached is delivered once when a view
            // attaches.
            super("showContent", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(V mvpView) {
            mvpView.showContent();
        }
    }

    @Override
    public void showContent() {
        CvShowContentCommand command = new CvShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (V view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    public class CvSetButtonEnabledCommand extends ViewCommand<V> {
        public final boolean enabled;

        CvSetButtonEnabledCommand(boolean enabled) {
            // AddToEndSingleStrategy removes any earlier CvSetButtonEnabledCommand before adding
            // this one: setButtonEnabled(false) then setButtonEnabled(true) while detached leaves
            // one command, and an attaching view gets only true.
            super("setButtonEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(V mvpView) {
            // Replay applies the stored flag, so a view attached later gets the same enabled state
            // as the live views.
            mvpView.setButtonEnabled(enabled);
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        CvSetButtonEnabledCommand command = new CvSetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (V view : views) {
            view.setButtonEnabled(enabled);
        }

        // afterApply leaves the command queued under AddToEndSingleStrategy, so later attachments
        // get the latest enabled state.
        viewCommands.afterApply(command);
    }
}
