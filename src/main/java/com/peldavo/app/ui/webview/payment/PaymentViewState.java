/*
 * Turns every call on the purchase view into a command object and delivers it to the attached
 * views, so the presenter can call it whether or not a view is present. Each interface method
 * follows one path: build the command, hand it to viewCommands.beforeApply so its strategy can
 * queue it, return early if no view is attached, otherwise call the same method on every attached
 * view and then afterApply. Each inner class stores the call's arguments and passes them back
 * through apply when queued commands are replayed to a view. Most commands use the one-execution
 * strategy; progress and title commands use ProgressStrategy, and the button state uses
 * add-to-end-single.
 */
package com.peldavo.app.ui.webview.payment;

import com.peldavo.core.analytics.ErrorMessage;

import kotlin.jvm.functions.Function0;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.strategy.ProgressStrategy;
import kotlin.Unit;

/**
 * Moxy view state for PurchaseView. Each call is wrapped in a command, handed to the command queue,
 * then forwarded to every attached view. A view that attaches later can still receive commands
 * that their strategy keeps.
 */
public class PaymentViewState extends  MvpViewState<PurchaseView> implements PurchaseView {

    @Override
    public void showAlertOnActionAppDeduped() {

        // The command is built and queued first, before any view check, so its strategy can place
        // it in the queue even while no view is attached.
        ShowDedupedAlertCommand command = new ShowDedupedAlertCommand();
        viewCommands.beforeApply(command);

        // Returning here skips both the direct calls and afterApply, so a command that beforeApply
        // queued stays there and is replayed to the next view that attaches.
        if(hasNotView())
            return;

        // Views already attached are called directly rather than through the command's apply.
        for(PurchaseView v : views) {
            v.showAlertOnActionAppDeduped();
        }

        // Runs only after every attached view has been called, letting the strategy remove or keep
        // the command; for one-execution commands this is where a delivered command leaves the
        // queue.
        viewCommands.afterApply(command);

    }
    

    /**
     * Holds no arguments; apply repeats showAlertOnActionAppDeduped on a view that receives the
     * queued command.
     */
    public class ShowDedupedAlertCommand extends ViewCommand<PurchaseView>{

        ShowDedupedAlertCommand() {
            // The first constructor argument is the command tag, here the method name, and the
            // second the strategy class that decides how long the command stays queued.
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PurchaseView mvpView) {
            mvpView.showAlertOnActionAppDeduped();
        }
    }
    @Override
    public void showAlertOnActionAppUpdateRequired() {

        // A fresh command object is made per call, so repeated update alerts are queued as
        // separate commands.
        ShowUpdateRequiredAlertCommand command = new ShowUpdateRequiredAlertCommand();
        viewCommands.beforeApply(command);

        if(hasNotView())
            return;

        for(PurchaseView v : views) {
            v.showAlertOnActionAppUpdateRequired();
        }

        viewCommands.afterApply(command);

    }
    

    /**
     * Argument-free like the other alert commands; replaying it calls
     * showAlertOnActionAppUpdateRequired.
     */
    public class ShowUpdateRequiredAlertCommand extends ViewCommand<PurchaseView>{

        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PurchaseView mvpView) {
            mvpView.showAlertOnActionAppUpdateRequired();
        }
    }
    @Override
    public void showAlertOnActionAppIsInOffline() {

        // While no view is attached, the offline alert waits in the queue as a one-execution
        // command.
        ShowOfflineAlertCommand command = new ShowOfflineAlertCommand();
        viewCommands.beforeApply(command);

        if(hasNotView())
            return;

        for(PurchaseView v : views) {
            v.showAlertOnActionAppIsInOffline();
        }

        viewCommands.afterApply(command);

    }
    

    public class ShowOfflineAlertCommand extends ViewCommand<PurchaseView>{

        ShowOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PurchaseView mvpView) {
            mvpView.showAlertOnActionAppIsInOffline();
        }
    }
    @Override
    public void hideProgress() {

        // Replaying this command calls hideProgress, the same call made on the attached views
        // below.
        ShowDeactivatedAlertCommand command = new ShowDeactivatedAlertCommand();
        viewCommands.beforeApply(command);

        if(hasNotView())
            return;

        for(PurchaseView v : views) {
            v.hideProgress();
        }

        viewCommands.afterApply(command);

    }
    

    /**
     * The tag string and the method apply calls differ here: the tag is
     * showAlertOnActionAppDeactivated, and apply calls hideProgress.
     */
    public class ShowDeactivatedAlertCommand extends ViewCommand<PurchaseView>{

        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PurchaseView mvpView) {
            mvpView.hideProgress();
        }
    }
    @Override
    public void showCodeError(final int messageCode, final Integer actionTextResId, final boolean cancelable, final Boolean removable, final Function0<Unit> onCancel, final Integer actionTextTwoResId, final Function0<Unit> onRetry, final Function0<Unit> onDismissAction, final ErrorMessage errorMessage) {

        // All nine arguments go into the command, so a view that receives it later from the queue
        // gets the same message code, button labels, flags and callbacks as the views called now.
        ShowErrorByCodeCommand command = new ShowErrorByCodeCommand(messageCode, actionTextResId, cancelable, removable, onCancel, actionTextTwoResId, onRetry, onDismissAction, errorMessage);
        viewCommands.beforeApply(command);

        if(hasNotView())
            return;

        for(PurchaseView v : views) {
            v.showCodeError(messageCode, actionTextResId, cancelable, removable, onCancel, actionTextTwoResId, onRetry, onDismissAction, errorMessage);
        }

        viewCommands.afterApply(command);

    }
    

    /**
     * Fields are public and final; the boxed Integer and Boolean fields may be null and are passed
     * to the view unchanged, and the Function0 callbacks are kept as the same objects, so a replay
     * runs the same code.
     */
    public class ShowErrorByCodeCommand extends ViewCommand<PurchaseView>{

        public final int messageCode;
        public final Integer actionTextResId;
        public final boolean cancelable;
        public final Boolean removable;
        public final Function0<Unit> onCancel;
        public final Integer actionTextTwoResId;
        public final Function0<Unit> onRetry;
        public final Function0<Unit> onDismissAction;
        public final ErrorMessage errorMessage;

        ShowErrorByCodeCommand(int messageCode, Integer actionTextResId, boolean cancelable, Boolean removable, Function0<Unit> onCancel, Integer actionTextTwoResId, Function0<Unit> onRetry, Function0<Unit> onDismissAction, ErrorMessage errorMessage) {
            // All four error commands use the tag showError with one-execution, while their
            // classes and arguments differ.
            super("showError", OneExecutionStateStrategy.class);
            this.messageCode = messageCode;
            this.actionTextResId = actionTextResId;
            this.cancelable = cancelable;
            this.removable = removable;
            this.onCancel = onCancel;
            this.actionTextTwoResId = actionTextTwoResId;
            this.onRetry = onRetry;
            this.onDismissAction = onDismissAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(PurchaseView mvpView) {
            mvpView.showCodeError(messageCode, actionTextResId, cancelable, removable, onCancel, actionTextTwoResId, onRetry, onDismissAction, errorMessage);
        }
    }
    @Override
    public void showStringError(final String messageTitle, final String messageBody, final boolean cancelable, final Boolean removable, final Function0<Unit> onCancel, final Integer actionTextResId, final Function0<Unit> onRetry, final Function0<Unit> onDismissAction, final ErrorMessage errorMessage) {

        // Title and body come as strings instead of a message code, and only one action text id is
        // taken, placed after onCancel.
        ShowErrorByMessageCommand command = new ShowErrorByMessageCommand(messageTitle, messageBody, cancelable, removable, onCancel, actionTextResId, onRetry, onDismissAction, errorMessage);
        viewCommands.beforeApply(command);

        if(hasNotView())
            return;

        for(PurchaseView v : views) {
            v.showStringError(messageTitle, messageBody, cancelable, removable, onCancel, actionTextResId, onRetry, onDismissAction, errorMessage);
        }

        viewCommands.afterApply(command);

    }
    

    /**
     * Stores the arguments in the order showStringError takes them, so apply passes them back one
     * to one.
     */
    public class ShowErrorByMessageCommand extends ViewCommand<PurchaseView>{

        public final String messageTitle;
        public final String messageBody;
        public final boolean cancelable;
        public final Boolean removable;
        public final Function0<Unit> onCancel;
        public final Integer actionTextResId;
        public final Function0<Unit> onRetry;
        public final Function0<Unit> onDismissAction;
        public final ErrorMessage errorMessage;

        ShowErrorByMessageCommand(String messageTitle, String messageBody, boolean cancelable, Boolean removable, Function0<Unit> onCancel, Integer actionTextResId, Function0<Unit> onRetry, Function0<Unit> onDismissAction, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.messageTitle = messageTitle;
            this.messageBody = messageBody;
            this.cancelable = cancelable;
            this.removable = removable;
            this.onCancel = onCancel;
            this.actionTextResId = actionTextResId;
            this.onRetry = onRetry;
            this.onDismissAction = onDismissAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(PurchaseView mvpView) {
            mvpView.showStringError(messageTitle, messageBody, cancelable, removable, onCancel, actionTextResId, onRetry, onDismissAction, errorMessage);
        }
    }
    @Override
    public void showThrowableError(final Throwable e, final boolean cancelable, final Boolean removable, final Function0<Unit> onCancel, final Integer actionTextResId, final Function0<Unit> onRetry, final Function0<Unit> onDismissAction, final ErrorMessage errorMessage) {

        // The throwable is stored as the object itself, so a replay gives the view the same
        // exception instance along with the flags and callbacks.
        ShowThrowableErrorDetailedCommand command = new ShowThrowableErrorDetailedCommand(e, cancelable, removable, onCancel, actionTextResId, onRetry, onDismissAction, errorMessage);
        viewCommands.beforeApply(command);

        if(hasNotView())
            return;

        for(PurchaseView v : views) {
            v.showThrowableError(e, cancelable, removable, onCancel, actionTextResId, onRetry, onDismissAction, errorMessage);
        }

        viewCommands.afterApply(command);

    }
    

    public class ShowThrowableErrorDetailedCommand extends ViewCommand<PurchaseView>{

        public final Throwable e;
        public final boolean cancelable;
        public final Boolean removable;
        public final Function0<Unit> onCancel;
        public final Integer actionTextResId;
        public final Function0<Unit> onRetry;
        public final Function0<Unit> onDismissAction;
        public final ErrorMessage errorMessage;

        ShowThrowableErrorDetailedCommand(Throwable e, boolean cancelable, Boolean removable, Function0<Unit> onCancel, Integer actionTextResId, Function0<Unit> onRetry, Function0<Unit> onDismissAction, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.e = e;
            this.cancelable = cancelable;
            this.removable = removable;
            this.onCancel = onCancel;
            this.actionTextResId = actionTextResId;
            this.onRetry = onRetry;
            this.onDismissAction = onDismissAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(PurchaseView mvpView) {
            mvpView.showThrowableError(e, cancelable, removable, onCancel, actionTextResId, onRetry, onDismissAction, errorMessage);
        }
    }

    @Override
    public void showException(final Throwable e) {

        // The short exception form keeps only the throwable, with no flags or callbacks.
        ShowThrowableErrorCommand command = new ShowThrowableErrorCommand(e);
        viewCommands.beforeApply(command);

        if(hasNotView())
            return;

        for(PurchaseView v : views) {
            v.showException(e);
        }

        viewCommands.afterApply(command);

    }
    

    public class ShowThrowableErrorCommand extends ViewCommand<PurchaseView>{

        public final Throwable e;

        ShowThrowableErrorCommand(Throwable e) {
            super("showError", OneExecutionStateStrategy.class);
            this.e = e;
        }

        @Override
        public void apply(PurchaseView mvpView) {
            mvpView.showException(e);
        }
    }
    @Override
    public void hideProgressIndicator() {

        // Although the command class is named ShowProgressCommand, apply calls
        // hideProgressIndicator, the same call made on the attached views below.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if(hasNotView())
            return;

        for(PurchaseView v : views) {
            v.hideProgressIndicator();
        }

        viewCommands.afterApply(command);

    }
    

    public class ShowProgressCommand extends ViewCommand<PurchaseView>{

        ShowProgressCommand() {
            // The tag progress and ProgressStrategy are shared by three commands: this one,
            // ShowProgressIndicatorCommand and ShowProgressMessageCommand.
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(PurchaseView mvpView) {
            mvpView.hideProgressIndicator();
        }
    }
    @Override
    public void showInformation(final int titleRes, final int messageRes, final Function0<Unit> onDismiss) {

        // titleRes and messageRes are int resource ids and onDismiss a callback; all three are
        // kept for a later view.
        ShowInformationCommand command = new ShowInformationCommand(titleRes, messageRes, onDismiss);
        viewCommands.beforeApply(command);

        if(hasNotView())
            return;

        for(PurchaseView v : views) {
            v.showInformation(titleRes, messageRes, onDismiss);
        }

        viewCommands.afterApply(command);

    }
    

    public class ShowInformationCommand extends ViewCommand<PurchaseView>{

        public final int titleRes;
        public final int messageRes;
        public final Function0<Unit> onDismiss;

        ShowInformationCommand(int titleRes, int messageRes, Function0<Unit> onDismiss) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.onDismiss = onDismiss;
        }

        @Override
        public void apply(PurchaseView mvpView) {
            mvpView.showInformation(titleRes, messageRes, onDismiss);
        }
    }

    public class SetTitleResCommand extends ViewCommand<PurchaseView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            // Both title commands use the tag title with ProgressStrategy; this one carries a
            // resource id, SetTitleCommand the text itself.
            super("title", ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(PurchaseView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }

    @Override
    public void setTitle(int titleRes) {
        // Resource-id overload; the text overload below follows the same flow.
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PurchaseView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleCommand extends ViewCommand<PurchaseView> {
        public final CharSequence title;

        SetTitleCommand(CharSequence title) {
            super("title", ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(PurchaseView mvpView) {
            mvpView.setTitle(title);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Text overload; the CharSequence reference is kept in the command for replay.
        SetTitleCommand command = new SetTitleCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PurchaseView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    public class DismissAlertsCommand extends ViewCommand<PurchaseView> {

        DismissAlertsCommand() {
            super("dismissAlerts", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PurchaseView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    @Override
    public void dismissAlerts() {
        // Dismissal goes through the queue like the alerts, so a dismissal issued while no view is
        // attached is delivered when one attaches.
        DismissAlertsCommand command = new DismissAlertsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PurchaseView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateBackOrFinishCommand extends ViewCommand<PurchaseView> {

        NavigateBackOrFinishCommand() {
            super("navigateBackOrFinish", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PurchaseView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    @Override
    public void navigateBackOrFinish() {
        // A one-execution command: once delivered to the attached views, it is not replayed to
        // views that attach later.
        NavigateBackOrFinishCommand command = new NavigateBackOrFinishCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PurchaseView view : views) {
            view.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressIndicatorCommand extends ViewCommand<PurchaseView> {

        ShowProgressIndicatorCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(PurchaseView mvpView) {
            mvpView.showProgressIndicator();
        }
    }

    @Override
    public void showProgressIndicator() {
        // The indicator is shown under the shared progress tag, the same tag and strategy as the
        // command for hideProgressIndicator.
        ShowProgressIndicatorCommand command = new ShowProgressIndicatorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PurchaseView view : views) {
            view.showProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressMessageCommand extends ViewCommand<PurchaseView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            super("progress", ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(PurchaseView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    @Override
    public void showProgressMessage(int progress) {
        // progress is a plain int passed straight to showProgressMessage; what it means is decided
        // by the view.
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PurchaseView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    public class ShowContentCommand extends ViewCommand<PurchaseView> {

        ShowContentCommand() {
            super("showContent", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PurchaseView mvpView) {
            mvpView.showContent();
        }
    }

    @Override
    public void showContent() {
        // showContent is a one-execution command under its own tag, showContent.
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PurchaseView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    public class SetButtonEnabledCommand extends ViewCommand<PurchaseView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            // Unlike the one-execution commands, add-to-end-single keeps this command after
            // delivery and drops earlier commands of the same kind, so a view attaching later
            // still gets the latest enabled state.
            super("setButtonEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(PurchaseView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        // Example: setButtonEnabled(false) followed by setButtonEnabled(true) leaves only the true
        // command queued, so a newly attached view shows the button enabled.
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PurchaseView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }
}
