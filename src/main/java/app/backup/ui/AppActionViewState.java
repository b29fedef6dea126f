/*
 * Records each ExportView call as a Moxy ViewCommand and forwards it to every attached view, so a
 * presenter can make UI calls whether or not a view is attached. Each overriding method builds a
 * command that captures its arguments and passes it to viewCommands.beforeApply so the command's
 * strategy can queue it. It then returns early when no view is attached; otherwise it calls the
 * same method on each view in views and finally calls viewCommands.afterApply. When a view
 * attaches later, queued commands are replayed through each command's apply. Most commands use
 * OneExecutionStateStrategy; setButtonEnabled uses AddToEndSingleStrategy, and the progress and
 * title commands use ProgressStrategy under the tags "progress" and "title".
 */
package app.backup.ui;

import com.peldavo.core.analytics.ErrorMessage;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import app.strategy.ProgressStrategy;

/**
 * ViewState для ExportView
 */
public class AppActionViewState extends MvpViewState<ExportView> implements ExportView {

    /**
     * Builds a ShowProgressCommand, whose apply calls hideProgressIndicator, so a view attaching
     * later receives the same hide call; it shares the "progress" tag and ProgressStrategy with
     * HideProgressCommand and ShowProgressMessageCommand.
     */
    @Override
    public void hideProgressIndicator() {
        ShowProgressCommand command = new ShowProgressCommand();
        // beforeApply must run before the early return below: it is what places the command in the
        // queue, so the call is kept even when no view is attached yet.
        viewCommands.beforeApply(command);

        // With no attached view the method returns before afterApply, leaving the command queued;
        // the next view to attach receives it through apply instead of through the loop.
        if (hasNotView()) return;

        for (ExportView view : views) {
            view.hideProgressIndicator();
        }

        // afterApply runs only after every attached view got the call; this is where the strategy
        // may drop a delivered command, as OneExecutionStateStrategy does, or keep it for views
        // that attach later.
        viewCommands.afterApply(command);
    }

    /**
     * Uses HideProgressCommand, whose apply calls showProgressIndicator, so a replay shows the
     * indicator just as the live loop does.
     */
    @Override
    public void showProgressIndicator() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ExportView view : views) {
            view.showProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Queued as an AlertDeactivatedCommand tagged "showAlertOnActionAppDeactivated", whose apply
     * calls hideProgress, so a replay hides progress once under OneExecutionStateStrategy.
     */
    @Override
    public void hideProgress() {
        AppActionViewState.AlertDeactivatedCommand command = new AppActionViewState.AlertDeactivatedCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ExportView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The command captures all nine arguments, including the three handler lambdas, so a view that
     * attaches after the call gets the same dialog with the same callbacks; the boxed arguments
     * subTitleResId, drawableVisible and drawableId pass through unchanged, null included.
     */
    @Override
    public void showCodeError(int errorResId, Integer subTitleResId, boolean modal, Boolean drawableVisible, Function0<Unit> closeHandler, Integer drawableId, Function0<Unit> submitHandler, Function0<Unit> cancelHandler, ErrorMessage errorEvent) {
        ShowIntErrorCommand command = new ShowIntErrorCommand(errorResId, subTitleResId, modal, drawableVisible, closeHandler, drawableId, submitHandler, cancelHandler, errorEvent);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ExportView view : views) {
            view.showCodeError(errorResId, subTitleResId, modal, drawableVisible, closeHandler, drawableId, submitHandler, cancelHandler, errorEvent);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Same flow as showCodeError, but the title and subtitle arrive as strings rather than
     * resource ids; nothing is checked here, so a null message or subTitle reaches the view as it
     * is.
     */
    @Override
    public void showStringError(String message, String subTitle, boolean modal, Boolean drawableVisible, Function0<Unit> closeHandler, Integer drawableId, Function0<Unit> submitHandler, Function0<Unit> cancelHandler, ErrorMessage errorEvent) {
        ShowStringErrorCommand command = new ShowStringErrorCommand(message, subTitle, modal, drawableVisible, closeHandler, drawableId, submitHandler, cancelHandler, errorEvent);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ExportView view : views) {
            view.showStringError(message, subTitle, modal, drawableVisible, closeHandler, drawableId, submitHandler, cancelHandler, errorEvent);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Carries the Throwable itself rather than text, leaving presentation to the view; the queued
     * command keeps a reference to it until it is delivered.
     */
    @Override
    public void showThrowableError(Throwable e, boolean modal, Boolean drawableVisible, Function0<Unit> closeHandler, Integer drawableId, Function0<Unit> submitHandler, Function0<Unit> cancelHandler, ErrorMessage errorEvent) {
        ShowThrowableErrorCommand command = new ShowThrowableErrorCommand(e, modal, drawableVisible, closeHandler, drawableId, submitHandler, cancelHandler, errorEvent);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ExportView view : views) {
            view.showThrowableError(e, modal, drawableVisible, closeHandler, drawableId, submitHandler, cancelHandler, errorEvent);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Takes resource ids for the title and message plus a single submit handler; the call is
     * queued under the "showInformation" tag and delivered once.
     */
    @Override
    public void showInformation(int titleId, int messageId, Function0<Unit> submitHandler) {
        ShowInformationCommand command = new ShowInformationCommand(titleId, messageId, submitHandler);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ExportView view : views) {
            view.showInformation(titleId, messageId, submitHandler);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Wraps the throwable in a ShowErrorCommand, which uses the same "showError" tag as the three
     * error-dialog commands.
     */
    @Override
    public void showException(Throwable throwable) {
        ShowErrorCommand command = new ShowErrorCommand(throwable);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ExportView view : views) {
            view.showException(throwable);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Immutable snapshot of a showCodeError call; the public final fields mirror the method's
     * parameters in the same order so apply can replay the call exactly.
     */
    public class ShowIntErrorCommand extends ViewCommand<ExportView> {

        public final int errorResId;
        public final Integer subTitleResId;
        public final boolean modal;
        public final Boolean drawableVisible;
        public final Function0<Unit> closeHandler;
        public final Integer drawableId;
        public final Function0<Unit> submitHandler;
        public final Function0<Unit> cancelHandler;
        public final ErrorMessage errorEvent;

        ShowIntErrorCommand(int errorResId, Integer subTitleResId, boolean modal, Boolean drawableVisible, Function0<Unit> closeHandler, Integer drawableId, Function0<Unit> submitHandler, Function0<Unit> cancelHandler, ErrorMessage errorEvent) {
            // The "showError" tag is shared with ShowStringErrorCommand, ShowThrowableErrorCommand
            // and ShowErrorCommand; OneExecutionStateStrategy does not use the tag, so each error
            // call still queues its own command and is delivered once.
            super("showError", OneExecutionStateStrategy.class);
            this.errorResId = errorResId;
            this.subTitleResId = subTitleResId;
            this.modal = modal;
            this.drawableVisible = drawableVisible;
            this.closeHandler = closeHandler;
            this.drawableId = drawableId;
            this.submitHandler = submitHandler;
            this.cancelHandler = cancelHandler;
            this.errorEvent = errorEvent;
        }


        /**
         * Replays with the stored values, so the view sees the arguments of the original call, not
         * those of any later one.
         */
        @Override
        public void apply(ExportView view) {
            view.showCodeError(errorResId, subTitleResId, modal, drawableVisible, closeHandler, drawableId, submitHandler, cancelHandler, errorEvent);
        }
    }

    /**
     * Snapshot of a showStringError call, replayed through showStringError with the stored strings
     * and handlers.
     */
    public class ShowStringErrorCommand extends ViewCommand<ExportView> {

        public final String message;
        public final String subTitle;
        public final boolean modal;
        public final Boolean drawableVisible;
        public final Function0<Unit> closeHandler;
        public final Integer drawableId;
        public final Function0<Unit> submitHandler;
        public final Function0<Unit> cancelHandler;
        public final ErrorMessage errorEvent;

        ShowStringErrorCommand(String message, String subTitle, boolean modal, Boolean drawableVisible, Function0<Unit> closeHandler, Integer drawableId, Function0<Unit> submitHandler, Function0<Unit> cancelHandler, ErrorMessage errorEvent) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
            this.subTitle = subTitle;
            this.modal = modal;
            this.drawableVisible = drawableVisible;
            this.closeHandler = closeHandler;
            this.drawableId = drawableId;
            this.submitHandler = submitHandler;
            this.cancelHandler = cancelHandler;
            this.errorEvent = errorEvent;
        }


        @Override
        public void apply(ExportView view) {
            view.showStringError(message, subTitle, modal, drawableVisible, closeHandler, drawableId, submitHandler, cancelHandler, errorEvent);
        }
    }

    /**
     * Snapshot of a showThrowableError call; unlike ShowIntErrorCommand it has no subtitle field,
     * matching that method's shorter parameter list.
     */
    public class ShowThrowableErrorCommand extends ViewCommand<ExportView> {

        public final Throwable e;
        public final boolean modal;
        public final Boolean drawableVisible;
        public final Function0<Unit> closeHandler;
        public final Integer drawableId;
        public final Function0<Unit> submitHandler;
        public final Function0<Unit> cancelHandler;
        public final ErrorMessage errorEvent;

        ShowThrowableErrorCommand(Throwable e, boolean modal, Boolean drawableVisible, Function0<Unit> closeHandler, Integer drawableId, Function0<Unit> submitHandler, Function0<Unit> cancelHandler, ErrorMessage errorEvent) {
            super("showError", OneExecutionStateStrategy.class);
            this.e = e;
            this.modal = modal;
            this.drawableVisible = drawableVisible;
            this.closeHandler = closeHandler;
            this.drawableId = drawableId;
            this.submitHandler = submitHandler;
            this.cancelHandler = cancelHandler;
            this.errorEvent = errorEvent;
        }


        @Override
        public void apply(ExportView view) {
            view.showThrowableError(e, modal, drawableVisible, closeHandler, drawableId, submitHandler, cancelHandler, errorEvent);
        }
    }

    /**
     * Holds the two resource ids and the submit handler of a showInformation call; its
     * "showInformation" tag is not shared with any other command here.
     */
    public class ShowInformationCommand extends ViewCommand<ExportView> {

        public final int titleId;
        public final int messageId;
        public final Function0<Unit> submitHandler;

        ShowInformationCommand(int titleId, int messageId, Function0<Unit> submitHandler) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleId = titleId;
            this.messageId = messageId;
            this.submitHandler = submitHandler;
        }

        @Override
        public void apply(ExportView view) {
            view.showInformation(titleId, messageId, submitHandler);
        }
    }

    /**
     * Replays showException with the stored throwable under the shared "showError" tag.
     */
    public class ShowErrorCommand extends ViewCommand<ExportView> {

        public final Throwable throwable;

        ShowErrorCommand(Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(ExportView view) {
            view.showException(throwable);
        }
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        // The queue tracks this command's type and tag; on replay the view receives showAlertOnActionAppUpdateRequired.
        AppActionViewState.AlertUpdateRequiredCommand command = new AppActionViewState.AlertUpdateRequiredCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

for (ExportView view : views) {
    view.showAlertOnActionAppUpdateRequired();
}

        viewCommands.afterApply(command);
    }

    /**
     * Takes no arguments, yet each call still adds its own entry under OneExecutionStateStrategy:
     * two calls while no view is attached show the alert twice when a view attaches.
     */
    public class AlertUpdateRequiredCommand extends ViewCommand<ExportView> {
        AlertUpdateRequiredCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExportView view) {
view.showAlertOnActionAppUpdateRequired();
        }
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        // The queue tracks this command's type and tag; on replay the view receives showAlertOnActionAppDeduped.
        AppActionViewState.AlertDedupedCommand command = new AppActionViewState.AlertDedupedCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

for (ExportView view : views) {
    view.showAlertOnActionAppDeduped();
}

        viewCommands.afterApply(command);
    }

    /**
     * As with AlertUpdateRequiredCommand, repeated calls made while no view is attached are each
     * replayed, in call order.
     */
    public class AlertDedupedCommand extends ViewCommand<ExportView> {
        AlertDedupedCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExportView view) {
view.showAlertOnActionAppDeduped();
        }
    }

    @Override
    public void showAlertOnActionAppIsInOffline() {
        // The queue tracks this command's type and tag; on replay the view receives
        // showAlertOnActionAppIsInOffline.
        AppActionViewState.AlertOfflineCommand command = new AppActionViewState.AlertOfflineCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

for (ExportView view : views) {
    view.showAlertOnActionAppIsInOffline();
}

        viewCommands.afterApply(command);
    }

    /**
     * Argument-free command that replays showAlertOnActionAppIsInOffline once for each queued
     * call.
     */
    public class AlertOfflineCommand extends ViewCommand<ExportView> {
        AlertOfflineCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExportView view) {
view.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * closeExport is queued as a ShowWrongPasswordErrorCommand tagged "showWrongPasswordError",
     * and that command's apply calls closeExport.
     */
    @Override
    public void closeExport() {
        AppActionViewState.ShowWrongPasswordErrorCommand command = new AppActionViewState.ShowWrongPasswordErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

for (ExportView view : views) {
    view.closeExport();
}

        viewCommands.afterApply(command);
    }

    public class ShowWrongPasswordErrorCommand extends ViewCommand<ExportView> {
        ShowWrongPasswordErrorCommand() {
            // OneExecutionStateStrategy removes the command once it has been delivered, so
            // closeExport is not called again on views that attach later.
            super("showWrongPasswordError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExportView view) {
view.closeExport();
        }
    }


    /**
     * Replays hideProgressIndicator; because its "progress" tag and ProgressStrategy are shared
     * with HideProgressCommand and ShowProgressMessageCommand, how the queue treats it depends on
     * that strategy's handling of all three.
     */
    public class ShowProgressCommand extends ViewCommand<ExportView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(ExportView view) {
            view.hideProgressIndicator();
        }
    }

    /**
     * Replays showProgressIndicator under the same tag and strategy as ShowProgressCommand.
     */
    public class HideProgressCommand extends ViewCommand<ExportView> {
        HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(ExportView view) {
            view.showProgressIndicator();
        }
    }


    /**
     * Tagged "showAlertOnActionAppDeactivated", but its apply calls hideProgress, the method that
     * queues it.
     */
    public class AlertDeactivatedCommand extends ViewCommand<ExportView> {
        AlertDeactivatedCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExportView view) {
view.hideProgress();
        }
    }

    /**
     * Unlike most calls here, the button state stays in the queue after delivery, so a view that
     * attaches again later is restored to the last value set.
     */
    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ExportView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    public class SetButtonEnabledCommand extends ViewCommand<ExportView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            // AddToEndSingleStrategy removes any earlier SetButtonEnabledCommand before appending
            // this one, so only the newest value is replayed: calling false then true while
            // detached gives the next view a single setButtonEnabled(true).
            super("setButtonEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ExportView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    /**
     * Delivered once; if no view is attached, the next view to attach shows the content and views
     * attaching after it do not.
     */
    @Override
    public void showContent() {
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ExportView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    public class ShowContentCommand extends ViewCommand<ExportView> {
        ShowContentCommand() {
            super("showContent", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExportView mvpView) {
            mvpView.showContent();
        }
    }

    /**
     * The progress value is passed through unchecked, so this method does not enforce whatever
     * range the view expects; the call is queued under the shared "progress" tag.
     */
    @Override
    public void showProgressMessage(int progress) {
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ExportView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressMessageCommand extends ViewCommand<ExportView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            // Same tag and strategy as the progress-indicator commands, so progress messages and
            // indicator changes carry one tag when ProgressStrategy handles them.
            super("progress", app.strategy.ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(ExportView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    /**
     * Delivered once, so a navigation is not repeated when a view re-attaches; if the call is made
     * while no view is attached, the next view to attach performs it.
     */
    @Override
    public void navigateBackOrFinish() {
        NavigateBackOrFinishCommand command = new NavigateBackOrFinishCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ExportView view : views) {
            view.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateBackOrFinishCommand extends ViewCommand<ExportView> {
        NavigateBackOrFinishCommand() {
            super("navigateBackOrFinish", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExportView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    /**
     * Queued as a CloseScreenCommand tagged "dismissAlerts", whose apply calls dismissAlerts.
     */
    @Override
    public void dismissAlerts() {
        CloseScreenCommand command = new CloseScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ExportView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    public class CloseScreenCommand extends ViewCommand<ExportView> {
        CloseScreenCommand() {
            super("dismissAlerts", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExportView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    /**
     * The command holds the title by reference, so if a mutable CharSequence is changed before
     * replay, the view shows the changed text.
     */
    @Override
    public void setTitle(CharSequence title) {
        SetTitleTextCommand command = new SetTitleTextCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ExportView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleTextCommand extends ViewCommand<ExportView> {
        public final CharSequence title;

        SetTitleTextCommand(CharSequence title) {
            // Both setTitle overloads use the "title" tag with ProgressStrategy, so text titles
            // and resource titles reach that strategy under one tag.
            super("title", app.strategy.ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(ExportView mvpView) {
            mvpView.setTitle(title);
        }
    }

    /**
     * Resource-id variant of setTitle; it is queued as a SetTitleResCommand under the same "title"
     * tag as the text variant.
     */
    @Override
    public void setTitle(int titleRes) {
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ExportView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleResCommand extends ViewCommand<ExportView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            super("title", app.strategy.ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(ExportView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }
}
