/*
 * Stands between a presenter and its AskSelfieView screens as a Moxy view state: each
 * AskSelfieView method creates a command object holding its arguments, passes it to
 * viewCommands.beforeApply, and then, only if at least one view is attached, calls the same method
 * on every view in views before calling afterApply. The queued commands are what a view attaching
 * later receives, through each command's apply. The strategy class and tag given to each command's
 * super constructor decide whether a command stays queued after delivery or replaces earlier ones.
 * Commands and view calls do not always share a name, as with hideProgress and
 * ShowDeactivatedAlertCommand.
 */
package app.main;

import com.peldavo.core.analytics.ErrorMessage;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import kotlin.Unit;

import app.document2.IdentityDocument;
import kotlin.jvm.functions.Function0;

import app.strategy.ProgressStrategy;

/**
 * The attached views and the command queue are fields inherited from MvpViewState; this class adds
 * no state of its own and only wires each call into them.
 */
public class AskSelfieViewStateProxy extends MvpViewState<AskSelfieView> implements AskSelfieView {

    /**
     * Carries the IdentityDocument passed to onDocumentSaved; its apply calls onDocumentSaved
     * again on a view that receives it from the queue, under the tag navigateToSelfieCapture.
     */
    public class NavigateToSelfieCaptureCommand extends ViewCommand<AskSelfieView> {
        public final IdentityDocument selfieParams;

        NavigateToSelfieCaptureCommand(IdentityDocument selfieParams) {
            // OneExecutionStateStrategy keeps the command queued only until it has been applied:
            // if onDocumentSaved runs while no view is attached, afterApply is never reached, so
            // the command waits and is delivered once to the next view that attaches; if a view
            // was attached, afterApply drops it and later views never see it.
            super("navigateToSelfieCapture", OneExecutionStateStrategy.class);
            this.selfieParams = selfieParams;
        }

        @Override
        public void apply(AskSelfieView askSelfieView) {
            askSelfieView.onDocumentSaved(this.selfieParams);
        }
    }

    public class NavigateToAskSelfieCommand extends ViewCommand<AskSelfieView> {
        public final long askSelfieId;

        /**
         * Keeps the askSelfieId for replay; the tag navigateToAskSelfieFragment names this command
         * in the queue, and apply forwards the id unchanged to showAskSelfieFragment.
         */
        NavigateToAskSelfieCommand(long askSelfieId) {
            super("navigateToAskSelfieFragment", OneExecutionStateStrategy.class);
            this.askSelfieId = askSelfieId;
        }

        @Override
        public void apply(AskSelfieView askSelfieView) {
            askSelfieView.showAskSelfieFragment(this.askSelfieId);
        }
    }

    /**
     * Stores the two resource ids and the onAction callback by reference, so a view reached by
     * replay gets the same callback object the presenter passed in.
     */
    public class ShowInformationCommand extends ViewCommand<AskSelfieView> {
        public final int messageRes;
        public final Function0<Unit> onAction;
        public final int titleRes;

        /**
         * Parameter order is titleRes, messageRes, onAction, matching showInformation; keep the
         * two int ids in this order, since swapping them would still compile.
         */
        ShowInformationCommand(int titleRes, int messageRes, Function0<Unit> onAction) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.onAction = onAction;
        }

        @Override
        public void apply(AskSelfieView askSelfieView) {
            askSelfieView.showInformation(this.titleRes, this.messageRes, this.onAction);
        }
    }

    /**
     * Created by hideProgress: the tag reads showAlertOnActionAppDeactivated, yet apply calls
     * hideProgress on the view, so a queued instance replays a progress hide.
     */
    public class ShowDeactivatedAlertCommand extends ViewCommand<AskSelfieView> {
        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AskSelfieView askSelfieView) {
            askSelfieView.hideProgress();
        }
    }

    /**
     * Has no fields; calling showAlertOnActionAppDeduped twice while no view is attached queues
     * two instances, and each replays the alert once.
     */
    public class ShowDedupedAlertCommand extends ViewCommand<AskSelfieView> {
        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AskSelfieView askSelfieView) {
            askSelfieView.showAlertOnActionAppDeduped();
        }
    }

    /**
     * Created by showAlertOnActionAppIsInOffline and replays the same call; the tag is the method
     * name.
     */
    public class ShowOfflineAlertCommand extends ViewCommand<AskSelfieView> {
        ShowOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AskSelfieView askSelfieView) {
            askSelfieView.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * Created by hideProgressIndicator and replays hideProgressIndicator; it shares the tag
     * progress and ProgressStrategy with ShowProgressIndicatorCmd and ShowProgressMessageCmd, so
     * whatever that strategy does by tag covers all three.
     */
    public class ShowProgressCommand extends ViewCommand<AskSelfieView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(AskSelfieView askSelfieView) {
            askSelfieView.hideProgressIndicator();
        }
    }

    /**
     * Created by showAlertOnActionAppUpdateRequired; like the other alert commands, each queued
     * instance is delivered once and then dropped.
     */
    public class ShowUpdateRequiredAlertCommand extends ViewCommand<AskSelfieView> {
        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AskSelfieView askSelfieView) {
            askSelfieView.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * Wraps only the Throwable for showException; its tag showError is shared by the three richer
     * error commands below, all under OneExecutionStateStrategy.
     */
    public class ShowErrorCommand extends ViewCommand<AskSelfieView> {
        public final Throwable throwable;

        ShowErrorCommand(Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(AskSelfieView askSelfieView) {
            askSelfieView.showException(this.throwable);
        }
    }

    /**
     * Holds the nine arguments of showCodeError; message, count and flag are boxed and may be
     * null, while code and cancelable are primitives and always have a value.
     */
    public class ShowErrorCodeCommand extends ViewCommand<AskSelfieView> {
        public final boolean cancelable;
        public final int code;
        public final Integer count;
        public final ErrorMessage errorMessage;
        public final Boolean flag;
        public final Integer message;
        public final Function0<Unit> onNegative;
        public final Function0<Unit> onNeutral;
        public final Function0<Unit> onPositive;

        ShowErrorCodeCommand(int code, Integer message, boolean cancelable, Boolean flag, Function0<Unit> onPositive, Integer count, Function0<Unit> onNegative, Function0<Unit> onNeutral, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.code = code;
            this.message = message;
            this.cancelable = cancelable;
            this.flag = flag;
            this.onPositive = onPositive;
            this.count = count;
            this.onNegative = onNegative;
            this.onNeutral = onNeutral;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(AskSelfieView askSelfieView) {
            // Arguments go out in the showCodeError order, with count placed between onPositive
            // and onNegative; constructor, fields and this call must change together if that
            // signature changes.
            askSelfieView.showCodeError(this.code, this.message, this.cancelable, this.flag, this.onPositive, this.count, this.onNegative, this.onNeutral, this.errorMessage);
        }
    }

    /**
     * Same shape as ShowErrorCodeCommand except that a title and a text string replace the numeric
     * code and message; apply forwards to showStringError.
     */
    public class ShowErrorDialogCommand extends ViewCommand<AskSelfieView> {
        public final boolean cancelable;
        public final Integer count;
        public final ErrorMessage errorMessage;
        public final Boolean flag;
        public final Function0<Unit> onNegative;
        public final Function0<Unit> onNeutral;
        public final Function0<Unit> onPositive;
        public final String text;
        public final String title;

        ShowErrorDialogCommand(String title, String text, boolean cancelable, Boolean flag, Function0<Unit> onPositive, Integer count, Function0<Unit> onNegative, Function0<Unit> onNeutral, final ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.text = text;
            this.cancelable = cancelable;
            this.flag = flag;
            this.onPositive = onPositive;
            this.count = count;
            this.onNegative = onNegative;
            this.onNeutral = onNeutral;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(AskSelfieView askSelfieView) {
            askSelfieView.showStringError(this.title, this.text, this.cancelable, this.flag, this.onPositive, this.count, this.onNegative, this.onNeutral, this.errorMessage);
        }
    }

    /**
     * Carries a Throwable plus the shared dialog options and callbacks for showThrowableError; the
     * title and text, or code and message, of the other error commands are absent.
     */
    public class ShowThrowableErrorCommand extends ViewCommand<AskSelfieView> {
        public final boolean cancelable;
        public final Integer count;
        public final ErrorMessage errorMessage;
        public final Boolean flag;
        public final Function0<Unit> onNegative;
        public final Function0<Unit> onNeutral;
        public final Function0<Unit> onPositive;
        public final Throwable throwable;

        ShowThrowableErrorCommand(Throwable throwable, boolean cancelable, Boolean flag, Function0<Unit> onPositive, Integer count, Function0<Unit> onNegative, Function0<Unit> onNeutral, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.cancelable = cancelable;
            this.flag = flag;
            this.onPositive = onPositive;
            this.count = count;
            this.onNegative = onNegative;
            this.onNeutral = onNeutral;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(AskSelfieView askSelfieView) {
            askSelfieView.showThrowableError(this.throwable, this.cancelable, this.flag, this.onPositive, this.count, this.onNegative, this.onNeutral, this.errorMessage);
        }
    }

    /**
     * Queues the command before checking for views so that it survives when none are attached;
     * with views present each one gets the call directly, not through apply, and afterApply runs
     * once after the loop. Example: two attached views both receive showAskSelfieFragment(7), then
     * the command leaves the queue.
     */
    @Override
    public void showAskSelfieFragment(long askSelfieId) {
        NavigateToAskSelfieCommand navigateToAskSelfieCommand = new NavigateToAskSelfieCommand(askSelfieId);
        this.viewCommands.beforeApply(navigateToAskSelfieCommand);
        if (!hasNotView()) {
            for (AskSelfieView askSelfieView : this.views) {
                askSelfieView.showAskSelfieFragment(askSelfieId);
            }
            this.viewCommands.afterApply(navigateToAskSelfieCommand);
        }
    }

    /**
     * Same sequence for onDocumentSaved; the command built here is the one tagged
     * navigateToSelfieCapture.
     */
    @Override
    public void onDocumentSaved(IdentityDocument selfieParams) {
        NavigateToSelfieCaptureCommand navigateToSelfieCaptureCommand = new NavigateToSelfieCaptureCommand(selfieParams);
        this.viewCommands.beforeApply(navigateToSelfieCaptureCommand);
        if (!hasNotView()) {
            for (AskSelfieView askSelfieView : this.views) {
                askSelfieView.onDocumentSaved(selfieParams);
            }
            this.viewCommands.afterApply(navigateToSelfieCaptureCommand);
        }
    }

    /**
     * The alert methods pass no data, so the queued command only records that the alert was
     * requested.
     */
    @Override
    public void showAlertOnActionAppIsInOffline() {
        ShowOfflineAlertCommand showOfflineAlertCommand = new ShowOfflineAlertCommand();
        this.viewCommands.beforeApply(showOfflineAlertCommand);
        if (!hasNotView()) {
            for (AskSelfieView askSelfieView : this.views) {
                askSelfieView.showAlertOnActionAppIsInOffline();
            }
            this.viewCommands.afterApply(showOfflineAlertCommand);
        }
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        ShowDedupedAlertCommand showDedupedAlertCommand = new ShowDedupedAlertCommand();
        this.viewCommands.beforeApply(showDedupedAlertCommand);
        if (!hasNotView()) {
            for (AskSelfieView askSelfieView : this.views) {
                askSelfieView.showAlertOnActionAppDeduped();
            }
            this.viewCommands.afterApply(showDedupedAlertCommand);
        }
    }

    /**
     * Queues a ShowDeactivatedAlertCommand, whose replay is hideProgress, then forwards
     * hideProgress to attached views.
     */
    @Override
    public void hideProgress() {
        ShowDeactivatedAlertCommand showDeactivatedAlertCommand = new ShowDeactivatedAlertCommand();
        this.viewCommands.beforeApply(showDeactivatedAlertCommand);
        if (!hasNotView()) {
            for (AskSelfieView askSelfieView : this.views) {
                askSelfieView.hideProgress();
            }
            this.viewCommands.afterApply(showDeactivatedAlertCommand);
        }
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        ShowUpdateRequiredAlertCommand showUpdateRequiredAlertCommand = new ShowUpdateRequiredAlertCommand();
        this.viewCommands.beforeApply(showUpdateRequiredAlertCommand);
        if (!hasNotView()) {
            for (AskSelfieView askSelfieView : this.views) {
                askSelfieView.showAlertOnActionAppUpdateRequired();
            }
            this.viewCommands.afterApply(showUpdateRequiredAlertCommand);
        }
    }

    /**
     * The Throwable is stored as given; a null throwable is queued and forwarded without any check
     * here.
     */
    @Override
    public void showException(Throwable throwable) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(throwable);
        this.viewCommands.beforeApply(showErrorCommand);
        if (!hasNotView()) {
            for (AskSelfieView askSelfieView : this.views) {
                askSelfieView.showException(throwable);
            }
            this.viewCommands.afterApply(showErrorCommand);
        }
    }

    /**
     * Queues a ShowProgressCommand under the progress tag, the same tag used by
     * showProgressIndicator and showProgressMessage.
     */
    @Override
    public void hideProgressIndicator() {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        this.viewCommands.beforeApply(showProgressCommand);
        if (!hasNotView()) {
            for (AskSelfieView askSelfieView : this.views) {
                askSelfieView.hideProgressIndicator();
            }
            this.viewCommands.afterApply(showProgressCommand);
        }
    }

    /**
     * Every argument is copied into the command and also passed unchanged to each attached view,
     * including null boxed values and callbacks.
     */
    @Override
    public void showCodeError(int code, Integer message, boolean cancelable, Boolean flag, Function0<Unit> onPositive, Integer count, Function0<Unit> onNegative, Function0<Unit> onNeutral, ErrorMessage errorMessage) {
        ShowErrorCodeCommand showErrorCodeCommand = new ShowErrorCodeCommand(code, message, cancelable, flag, onPositive, count, onNegative, onNeutral, errorMessage);
        this.viewCommands.beforeApply(showErrorCodeCommand);
        if (!hasNotView()) {
            for (AskSelfieView askSelfieView : this.views) {
                askSelfieView.showCodeError(code, message, cancelable, flag, onPositive, count, onNegative, onNeutral, errorMessage);
            }
            this.viewCommands.afterApply(showErrorCodeCommand);
        }
    }

    /**
     * Mirrors showCodeError with a string title and text; the command carries the same showError
     * tag.
     */
    @Override
    public void showStringError(String title, String text, boolean cancelable, Boolean flag, Function0<Unit> onPositive, Integer count, Function0<Unit> onNegative, Function0<Unit> onNeutral, ErrorMessage errorMessage) {
        ShowErrorDialogCommand showErrorDialogCommand = new ShowErrorDialogCommand(title, text, cancelable, flag, onPositive, count, onNegative, onNeutral, errorMessage);
        this.viewCommands.beforeApply(showErrorDialogCommand);
        if (!hasNotView()) {
            for (AskSelfieView askSelfieView : this.views) {
                askSelfieView.showStringError(title, text, cancelable, flag, onPositive, count, onNegative, onNeutral, errorMessage);
            }
            this.viewCommands.afterApply(showErrorDialogCommand);
        }
    }

    /**
     * Queues the information command and forwards the resource ids and callback as they arrived.
     */
    @Override
    public void showInformation(int titleRes, int messageRes, Function0<Unit> onAction) {
        ShowInformationCommand showInformationCommand = new ShowInformationCommand(titleRes, messageRes, onAction);
        this.viewCommands.beforeApply(showInformationCommand);
        if (!hasNotView()) {
            for (AskSelfieView askSelfieView : this.views) {
                askSelfieView.showInformation(titleRes, messageRes, onAction);
            }
            this.viewCommands.afterApply(showInformationCommand);
        }
    }

    /**
     * Same pattern for Throwable-based dialogs; the callbacks are stored in the command, so one
     * queued while detached keeps them until a view attaches.
     */
    @Override
    public void showThrowableError(Throwable throwable, boolean cancelable, Boolean flag, Function0<Unit> onPositive, Integer count, Function0<Unit> onNegative, Function0<Unit> onNeutral, ErrorMessage errorMessage) {
        ShowThrowableErrorCommand showThrowableErrorCommand = new ShowThrowableErrorCommand(throwable, cancelable, flag, onPositive, count, onNegative, onNeutral, errorMessage);
        this.viewCommands.beforeApply(showThrowableErrorCommand);
        if (!hasNotView()) {
            for (AskSelfieView askSelfieView : this.views) {
                askSelfieView.showThrowableError(throwable, cancelable, flag, onPositive, count, onNegative, onNeutral, errorMessage);
            }
            this.viewCommands.afterApply(showThrowableErrorCommand);
        }
    }

    /**
     * Shares the tag title and ProgressStrategy with SetTitleCmd, so the strategy sees both
     * setTitle overloads under one tag.
     */
    public class SetTitleResCmd extends moxy.viewstate.ViewCommand<AskSelfieView> {
        public final int titleRes;

        SetTitleResCmd(int titleRes) {
            super("title", app.strategy.ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(AskSelfieView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }

    @Override
    public void setTitle(int titleRes) {
        // Uses an early return when no view is attached, which has the same effect as the if-block
        // form above: the command is queued but afterApply is skipped.
        SetTitleResCmd command = new SetTitleResCmd(titleRes);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (AskSelfieView view : views) {
            view.setTitle(titleRes);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Holds the CharSequence title as given, so a mutable sequence changed later would be replayed
     * in its changed form.
     */
    public class SetTitleCmd extends moxy.viewstate.ViewCommand<AskSelfieView> {
        public final CharSequence title;

        SetTitleCmd(CharSequence title) {
            super("title", app.strategy.ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(AskSelfieView mvpView) {
            mvpView.setTitle(title);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Counterpart of the int overload; both queue their command before the view check.
        SetTitleCmd command = new SetTitleCmd(title);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (AskSelfieView view : views) {
            view.setTitle(title);
        }
        viewCommands.afterApply(command);
    }

    public class DismissAlertsCmd extends moxy.viewstate.ViewCommand<AskSelfieView> {

        DismissAlertsCmd() {
            // Delivered once like the alert commands, so a dismissal issued while detached is
            // applied to the first view that attaches and then dropped.
            super("dismissAlerts", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AskSelfieView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    @Override
    public void dismissAlerts() {
        DismissAlertsCmd command = new DismissAlertsCmd();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (AskSelfieView view : views) {
            view.dismissAlerts();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Created by navigateBackOrFinish; OneExecutionStateStrategy keeps a navigation from being
     * repeated on views that attach after it was delivered.
     */
    public class NavigateBackOrFinishCmd extends moxy.viewstate.ViewCommand<AskSelfieView> {

        NavigateBackOrFinishCmd() {
            super("navigateBackOrFinish", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AskSelfieView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    @Override
    public void navigateBackOrFinish() {
        NavigateBackOrFinishCmd command = new NavigateBackOrFinishCmd();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (AskSelfieView view : views) {
            view.navigateBackOrFinish();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Third command on the progress tag; it replays showProgressIndicator.
     */
    public class ShowProgressIndicatorCmd extends moxy.viewstate.ViewCommand<AskSelfieView> {

        ShowProgressIndicatorCmd() {
            super("progress", app.strategy.ProgressStrategy.class);
        }

        @Override
        public void apply(AskSelfieView mvpView) {
            mvpView.showProgressIndicator();
        }
    }

    @Override
    public void showProgressIndicator() {
        ShowProgressIndicatorCmd command = new ShowProgressIndicatorCmd();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (AskSelfieView view : views) {
            view.showProgressIndicator();
        }
        viewCommands.afterApply(command);
    }

    /**
     * The int progress value is passed unchanged to showProgressMessage; no range is checked here.
     */
    public class ShowProgressMessageCmd extends moxy.viewstate.ViewCommand<AskSelfieView> {
        public final int progress;

        ShowProgressMessageCmd(int progress) {
            super("progress", app.strategy.ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(AskSelfieView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    /**
     * Queues under the progress tag and forwards the same int to every attached view.
     */
    @Override
    public void showProgressMessage(int progress) {
        ShowProgressMessageCmd command = new ShowProgressMessageCmd(progress);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (AskSelfieView view : views) {
            view.showProgressMessage(progress);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Created by showContent and delivered once; it carries no data.
     */
    public class ShowContentCmd extends moxy.viewstate.ViewCommand<AskSelfieView> {

        ShowContentCmd() {
            super("showContent", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AskSelfieView mvpView) {
            mvpView.showContent();
        }
    }

    @Override
    public void showContent() {
        ShowContentCmd command = new ShowContentCmd();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (AskSelfieView view : views) {
            view.showContent();
        }
        viewCommands.afterApply(command);
    }

    public class SetButtonEnabledCmd extends moxy.viewstate.ViewCommand<AskSelfieView> {
        public final boolean enabled;

        SetButtonEnabledCmd(boolean enabled) {
            // AddToEndSingleStrategy drops earlier queued commands of this type and keeps the new
            // one after delivery, so only the latest state is replayed. Example:
            // setButtonEnabled(false) then setButtonEnabled(true) while detached leaves one
            // command, and a view attaching later gets true.
            super("setButtonEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(AskSelfieView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    /**
     * Attached views get the value at once; the queued command stays for views that attach later.
     */
    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCmd command = new SetButtonEnabledCmd(enabled);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (AskSelfieView view : views) {
            view.setButtonEnabled(enabled);
        }
        viewCommands.afterApply(command);
    }
}
