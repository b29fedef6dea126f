/*
 * Mirrors calls made on ShareFragmentView as Moxy ViewCommands so the presenter can issue them
 * whether or not a fragment view is attached. Each method queues its command through
 * viewCommands.beforeApply, calls the same method on every view in views if there are any, and
 * then runs afterApply; with no view attached it returns right after queuing. Queued commands
 * replay through apply when a view attaches. One-shot calls such as closeSharing and
 * navigateToShareFragment use OneExecutionStateStrategy, setButtonEnabled keeps only its latest
 * value, and the progress and title commands go through ProgressStrategy under shared tags.
 */
package share;

import com.peldavo.core.analytics.ErrorMessage;

import app.strategy.ProgressStrategy;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

// Records view commands and forwards them to every attached view.
public class DocumentShareFragmentViewState extends MvpViewState<ShareFragmentView> implements ShareFragmentView {

    /**
     * Carries no data and is one-shot: beforeApply queues it and afterApply removes it once a view
     * has run it.
     */
    public class ShowAlertOnActionAppIsInOfflineCommand extends ViewCommand<ShareFragmentView> {
        ShowAlertOnActionAppIsInOfflineCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ShareFragmentView mvpView) {
            // Reached only when the queue is replayed to a view that attaches after the call.
            mvpView.showAlertOnActionAppIsInOffline();
        }
    }

    @Override
    public void showAlertOnActionAppIsInOffline() {
        ShowAlertOnActionAppIsInOfflineCommand command = new ShowAlertOnActionAppIsInOfflineCommand();
        // Queuing comes before the view check so that an alert raised while detached is kept.
        viewCommands.beforeApply(command);

        // With no view, this returns before afterApply, so the alert waits in the queue for the
        // next attach.
        if (hasNotView()) {
            return;
        }

        for (ShareFragmentView view : views) {
            view.showAlertOnActionAppIsInOffline();
        }

        // Drops the delivered alert so it is not shown again on reattach.
        viewCommands.afterApply(command);
    }

    /**
     * Keeps every showStringError argument so the dialog, its flags and its three button callbacks
     * can be rebuilt on a view that attaches later.
     */
    public class ShowErrorTextCommand extends ViewCommand<ShareFragmentView> {
        public final String title;
        /**
         * Both title and text are String, so their order in the constructor and in the apply call
         * must stay in step; a swap compiles without error.
         */
        public final String text;
        public final boolean cancelable;
        /**
         * May be null, unlike the primitive cancelable.
         */
        public final Boolean dismissible;
        /**
         * Stored by reference, keeping captured objects reachable while the command stays queued.
         */
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onPositive;
        public final Integer titleResId;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onNegative;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onNeutral;
        public final ErrorMessage message;

        ShowErrorTextCommand(String title, String text, boolean cancelable, Boolean dismissible, kotlin.jvm.functions.Function0<kotlin.Unit> onPositive, Integer titleResId, kotlin.jvm.functions.Function0<kotlin.Unit> onNegative, kotlin.jvm.functions.Function0<kotlin.Unit> onNeutral, ErrorMessage message) {
            // One of four error commands under the showError tag, each of them one-shot.
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.text = text;
            this.cancelable = cancelable;
            this.dismissible = dismissible;
            this.onPositive = onPositive;
            this.titleResId = titleResId;
            this.onNegative = onNegative;
            this.onNeutral = onNeutral;
            this.message = message;
        }

        @Override
        public void apply(ShareFragmentView mvpView) {
            // Replays with the stored values in the order they were captured.
            mvpView.showStringError(title, text, cancelable, dismissible, onPositive, titleResId, onNegative, onNeutral, message);
        }
    }

    @Override
    public void showStringError(String title, String text, boolean cancelable, Boolean dismissible, kotlin.jvm.functions.Function0<kotlin.Unit> onPositive, Integer titleResId, kotlin.jvm.functions.Function0<kotlin.Unit> onNegative, kotlin.jvm.functions.Function0<kotlin.Unit> onNeutral, ErrorMessage message) {
        ShowErrorTextCommand command = new ShowErrorTextCommand(title, text, cancelable, dismissible, onPositive, titleResId, onNegative, onNeutral, message);
        viewCommands.beforeApply(command);

        // A detached call leaves the dialog and its callbacks queued until the next attach.
        if (hasNotView()) {
            return;
        }

        for (ShareFragmentView view : views) {
            view.showStringError(title, text, cancelable, dismissible, onPositive, titleResId, onNegative, onNeutral, message);
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot command with no data: once a view has closed sharing, the command is gone and a
     * later attach does not close it again.
     */
    public class CloseSharingCommand extends ViewCommand<ShareFragmentView> {
        CloseSharingCommand() {
            super("closeSharing", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ShareFragmentView mvpView) {
            // Replay path for a close requested while no view was attached.
            mvpView.closeSharing();
        }
    }

    @Override
    public void closeSharing() {
        CloseSharingCommand command = new CloseSharingCommand();
        // Appended behind anything already queued, so replay keeps the call order.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ShareFragmentView view : views) {
            view.closeSharing();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Two calls made while detached give two queued entries, so an attaching view sees the alert
     * twice.
     */
    public class ShowAlertOnActionAppDedupedCommand extends ViewCommand<ShareFragmentView> {
        ShowAlertOnActionAppDedupedCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ShareFragmentView mvpView) {
            mvpView.showAlertOnActionAppDeduped();
        }
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        ShowAlertOnActionAppDedupedCommand command = new ShowAlertOnActionAppDedupedCommand();
        // Queued before the view check, so the alert is not lost while detached.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ShareFragmentView view : views) {
            view.showAlertOnActionAppDeduped();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Numeric-code form of the error; errorCode is always present, while errorSubCode may be null.
     */
    public class ShowErrorCodeCommand extends ViewCommand<ShareFragmentView> {
        public final int errorCode;
        public final Integer errorSubCode;
        public final boolean cancelable;
        public final Boolean dismissible;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onPositive;
        public final Integer titleResId;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onNegative;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onNeutral;
        public final ErrorMessage message;

        ShowErrorCodeCommand(int errorCode, Integer errorSubCode, boolean cancelable, Boolean dismissible, kotlin.jvm.functions.Function0<kotlin.Unit> onPositive, Integer titleResId, kotlin.jvm.functions.Function0<kotlin.Unit> onNegative, kotlin.jvm.functions.Function0<kotlin.Unit> onNeutral, ErrorMessage message) {
            // Shares the showError tag with the other error commands.
            super("showError", OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
            this.errorSubCode = errorSubCode;
            this.cancelable = cancelable;
            this.dismissible = dismissible;
            this.onPositive = onPositive;
            this.titleResId = titleResId;
            this.onNegative = onNegative;
            this.onNeutral = onNeutral;
            this.message = message;
        }

        @Override
        public void apply(ShareFragmentView mvpView) {
            // The field order here must match the parameters of showCodeError, since several of
            // them share a type.
            mvpView.showCodeError(errorCode, errorSubCode, cancelable, dismissible, onPositive, titleResId, onNegative, onNeutral, message);
        }
    }

    @Override
    public void showCodeError(int errorCode, Integer errorSubCode, boolean cancelable, Boolean dismissible, kotlin.jvm.functions.Function0<kotlin.Unit> onPositive, Integer titleResId, kotlin.jvm.functions.Function0<kotlin.Unit> onNegative, kotlin.jvm.functions.Function0<kotlin.Unit> onNeutral, ErrorMessage message) {
        ShowErrorCodeCommand command = new ShowErrorCodeCommand(errorCode, errorSubCode, cancelable, dismissible, onPositive, titleResId, onNegative, onNeutral, message);
        // Captured even with no view attached, so the error shows on the next attach.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ShareFragmentView view : views) {
            view.showCodeError(errorCode, errorSubCode, cancelable, dismissible, onPositive, titleResId, onNegative, onNeutral, message);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Queued by hideProgress and applying hideProgress under the tag
     * showAlertOnActionAppDeactivated; search by that tag when tracing queue entries for a
     * progress hide.
     */
    public class ShowAlertOnActionAppDeactivatedCommand extends ViewCommand<ShareFragmentView> {
        ShowAlertOnActionAppDeactivatedCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ShareFragmentView mvpView) {
            // Replay calls hideProgress on the attaching view.
            mvpView.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        ShowAlertOnActionAppDeactivatedCommand command = new ShowAlertOnActionAppDeactivatedCommand();
        // One-shot: a hide requested while detached runs once on attach and is then removed.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ShareFragmentView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Queued by hideProgressIndicator; it shares the tag progress and ProgressStrategy with
     * ShowProgressIndicatorCommand and ShowProgressMessageCommand.
     */
    public class ShowProgressCommand extends ViewCommand<ShareFragmentView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(ShareFragmentView mvpView) {
            // Replays the hide of the indicator.
            mvpView.hideProgressIndicator();
        }
    }

    @Override
    public void hideProgressIndicator() {
        ShowProgressCommand command = new ShowProgressCommand();
        // ProgressStrategy sees this command here, together with any progress-tagged entries
        // already queued.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ShareFragmentView view : views) {
            view.hideProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Carries the id of the document to open and is one-shot, so the navigation runs once and is
     * not repeated on reattach.
     */
    public class NavigateToShareFragmentCommand extends ViewCommand<ShareFragmentView> {
        /**
         * The long id is passed as is, with no check for zero or negative values.
         */
        public final long documentId;

        NavigateToShareFragmentCommand(long documentId) {
            super("navigateToShareFragment", OneExecutionStateStrategy.class);
            this.documentId = documentId;
        }

        @Override
        public void apply(ShareFragmentView mvpView) {
            // Replay navigates with the id captured at call time.
            mvpView.navigateToShareFragment(documentId);
        }
    }

    @Override
    public void navigateToShareFragment(long documentId) {
        NavigateToShareFragmentCommand command = new NavigateToShareFragmentCommand(documentId);
        // A navigation requested while detached waits in the queue and runs when a view attaches.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ShareFragmentView view : views) {
            view.navigateToShareFragment(documentId);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Two resource ids plus an action callback, shown once.
     */
    public class ShowInformationCommand extends ViewCommand<ShareFragmentView> {
        public final int messageResId;
        public final int actionResId;
        /**
         * Only stored and forwarded here; the view decides when it runs.
         */
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onAction;

        ShowInformationCommand(int messageResId, int actionResId, kotlin.jvm.functions.Function0<kotlin.Unit> onAction) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.messageResId = messageResId;
            this.actionResId = actionResId;
            this.onAction = onAction;
        }

        @Override
        public void apply(ShareFragmentView mvpView) {
            // Replays the message with the stored ids and callback.
            mvpView.showInformation(messageResId, actionResId, onAction);
        }
    }

    @Override
    public void showInformation(int messageResId, int actionResId, kotlin.jvm.functions.Function0<kotlin.Unit> onAction) {
        ShowInformationCommand command = new ShowInformationCommand(messageResId, actionResId, onAction);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ShareFragmentView view : views) {
            view.showInformation(messageResId, actionResId, onAction);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Bare Throwable error, replayed through showException; it uses the same showError tag as the
     * richer error commands.
     */
    public class ShowThrowableErrorCommand extends ViewCommand<ShareFragmentView> {
        /**
         * Not null-checked; forwarded as received.
         */
        public final Throwable throwable;

        ShowThrowableErrorCommand(Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(ShareFragmentView mvpView) {
            // Replays the stored Throwable.
            mvpView.showException(throwable);
        }
    }

    @Override
    public void showException(Throwable throwable) {
        ShowThrowableErrorCommand command = new ShowThrowableErrorCommand(throwable);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ShareFragmentView view : views) {
            view.showException(throwable);
        }

        viewCommands.afterApply(command);
    }

    /**
     * No-data one-shot alert, delivered once per call.
     */
    public class ShowAlertOnActionAppUpdateRequiredCommand extends ViewCommand<ShareFragmentView> {
        ShowAlertOnActionAppUpdateRequiredCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ShareFragmentView mvpView) {
            mvpView.showAlertOnActionAppUpdateRequired();
        }
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        ShowAlertOnActionAppUpdateRequiredCommand command = new ShowAlertOnActionAppUpdateRequiredCommand();
        // Kept in the queue until a view has shown it.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ShareFragmentView view : views) {
            view.showAlertOnActionAppUpdateRequired();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Throwable error with dialog options, replayed through showThrowableError;
     * ShowThrowableErrorCommand, by contrast, carries only the Throwable.
     */
    public class ShowThrowableErrorWithOptionsCommand extends ViewCommand<ShareFragmentView> {
        public final Throwable throwable;
        public final boolean cancelable;
        /**
         * Nullable Boolean, forwarded as is.
         */
        public final Boolean dismissible;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onPositive;
        public final Integer titleResId;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onNegative;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onNeutral;
        public final ErrorMessage message;

        ShowThrowableErrorWithOptionsCommand(Throwable throwable, boolean cancelable, Boolean dismissible, kotlin.jvm.functions.Function0<kotlin.Unit> onPositive, Integer titleResId, kotlin.jvm.functions.Function0<kotlin.Unit> onNegative, kotlin.jvm.functions.Function0<kotlin.Unit> onNeutral, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.cancelable = cancelable;
            this.dismissible = dismissible;
            this.onPositive = onPositive;
            this.titleResId = titleResId;
            this.onNegative = onNegative;
            this.onNeutral = onNeutral;
            this.message = message;
        }

        @Override
        public void apply(ShareFragmentView mvpView) {
            // Replays the stored Throwable and options.
            mvpView.showThrowableError(throwable, cancelable, dismissible, onPositive, titleResId, onNegative, onNeutral, message);
        }
    }

    @Override
    public void showThrowableError(Throwable throwable, boolean cancelable, Boolean dismissible, kotlin.jvm.functions.Function0<kotlin.Unit> onPositive, Integer titleResId, kotlin.jvm.functions.Function0<kotlin.Unit> onNegative, kotlin.jvm.functions.Function0<kotlin.Unit> onNeutral, ErrorMessage message) {
        ShowThrowableErrorWithOptionsCommand command = new ShowThrowableErrorWithOptionsCommand(throwable, cancelable, dismissible, onPositive, titleResId, onNegative, onNeutral, message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ShareFragmentView view : views) {
            view.showThrowableError(throwable, cancelable, dismissible, onPositive, titleResId, onNegative, onNeutral, message);
        }

        viewCommands.afterApply(command);
    }


    /**
     * Uses the tag title with ProgressStrategy, shared with SetTitleCommand, so both setTitle
     * overloads reach the strategy under one tag.
     */
    public class SetTitleResCommand extends ViewCommand<ShareFragmentView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            super("title", ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(ShareFragmentView mvpView) {
            // The int argument selects the setTitle(int) overload.
            mvpView.setTitle(titleRes);
        }
    }

    @Override
    public void setTitle(int titleRes) {
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ShareFragmentView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Text form of the title command.
     */
    public class SetTitleCommand extends ViewCommand<ShareFragmentView> {
        /**
         * Held by reference, so a mutable CharSequence that is changed after the call shows the
         * new text on replay.
         */
        public final CharSequence title;

        SetTitleCommand(CharSequence title) {
            super("title", ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(ShareFragmentView mvpView) {
            // The declared type CharSequence selects setTitle(CharSequence), null included.
            mvpView.setTitle(title);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        SetTitleCommand command = new SetTitleCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ShareFragmentView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot; replay follows queue order, so alerts queued before it are shown and then
     * dismissed.
     */
    public class DismissAlertsCommand extends ViewCommand<ShareFragmentView> {

        DismissAlertsCommand() {
            super("dismissAlerts", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ShareFragmentView mvpView) {
            // Replay dismisses the alerts open on the attaching view.
            mvpView.dismissAlerts();
        }
    }

    @Override
    public void dismissAlerts() {
        DismissAlertsCommand command = new DismissAlertsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ShareFragmentView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot navigation, removed after delivery so that a reattach does not go back again.
     */
    public class NavigateBackOrFinishCommand extends ViewCommand<ShareFragmentView> {

        NavigateBackOrFinishCommand() {
            super("navigateBackOrFinish", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ShareFragmentView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    @Override
    public void navigateBackOrFinish() {
        NavigateBackOrFinishCommand command = new NavigateBackOrFinishCommand();
        // A back or finish requested while detached runs on the next attach.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ShareFragmentView view : views) {
            view.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Queued by showProgressIndicator; it is a member of the progress tag group.
     */
    public class ShowProgressIndicatorCommand extends ViewCommand<ShareFragmentView> {

        ShowProgressIndicatorCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(ShareFragmentView mvpView) {
            // Replays the show call for the indicator.
            mvpView.showProgressIndicator();
        }
    }

    @Override
    public void showProgressIndicator() {
        ShowProgressIndicatorCommand command = new ShowProgressIndicatorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ShareFragmentView view : views) {
            view.showProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Queued by showProgressMessage with an int progress, under the same progress tag and
     * ProgressStrategy as the indicator commands.
     */
    public class ShowProgressMessageCommand extends ViewCommand<ShareFragmentView> {
        /**
         * No range check; values such as -1 or 150 are forwarded unchanged.
         */
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            super("progress", ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(ShareFragmentView mvpView) {
            // Replays the progress value captured at call time.
            mvpView.showProgressMessage(progress);
        }
    }

    @Override
    public void showProgressMessage(int progress) {
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ShareFragmentView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot show-content call, not replayed once it has been delivered.
     */
    public class ShowContentCommand extends ViewCommand<ShareFragmentView> {

        ShowContentCommand() {
            super("showContent", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ShareFragmentView mvpView) {
            // Replay path for showContent called while detached.
            mvpView.showContent();
        }
    }

    @Override
    public void showContent() {
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ShareFragmentView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    /**
     * AddToEndSingleStrategy keeps only the newest entry: setButtonEnabled(false) then
     * setButtonEnabled(true) leaves one queued entry holding true.
     */
    public class SetButtonEnabledCommand extends ViewCommand<ShareFragmentView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ShareFragmentView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        // The earlier button-state entry is dropped at this step.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ShareFragmentView view : views) {
            view.setButtonEnabled(enabled);
        }

        // The entry stays queued, so every later attach restores the last state.
        viewCommands.afterApply(command);
    }
}
