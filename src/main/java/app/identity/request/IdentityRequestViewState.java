/*
 * Implements the FeedView calls as a Moxy view state. Each override wraps its arguments in a
 * ViewCommand and hands it to the shared viewCommands queue with beforeApply. It then forwards the
 * call to every attached view and finishes with afterApply. If no view is attached, the method
 * returns right after beforeApply, so the command stays queued and Moxy replays it through apply
 * when a view attaches. Each command keeps the call's arguments in final fields, and its apply
 * repeats that same view call. The strategy given to each command decides how long it stays
 * queued: OneExecutionStateStrategy for most, AddToEndSingleStrategy for setButtonEnabled, and
 * ProgressStrategy for the progress and title commands.
 */
package app.identity.request;

import kotlin.jvm.functions.Function0;
import com.peldavo.app.data.model.InquiryRequirement;
import com.peldavo.app.data.model.feed.IdentityFeed;
import com.peldavo.core.analytics.ErrorMessage;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import kotlin.Unit;

import app.strategy.ProgressStrategy;

/**
 * View state that records each view call as a command and forwards it to the attached views.
 */
public class IdentityRequestViewState extends MvpViewState<FeedView> implements FeedView {

    /**
     * Example: if this is called while no view is attached, beforeApply queues the command and the
     * method returns at the hasNotView check. afterApply is skipped, so the command waits in the
     * queue. On the next attach Moxy applies it and then removes it.
     */
    @Override
    public void showAlertOnActionAppIsInOffline() {
        final ShowAlertOnActionAppIsInOfflineCommand showLoadingOverlayCommand = new ShowAlertOnActionAppIsInOfflineCommand();
        // beforeApply must come before the view check so the strategy records the command even
        // when nothing is attached; moving it below the early return would silently drop calls
        // made while detached.
        this.viewCommands.beforeApply(showLoadingOverlayCommand);

        if (hasNotView()) {
            return;
        }

        this.views.forEach(FeedView::showAlertOnActionAppIsInOffline);

        // afterApply runs only after every attached view has run the call. Under
        // OneExecutionStateStrategy it removes this command instance, so a view attached later
        // does not see the offline alert again.
        this.viewCommands.afterApply(showLoadingOverlayCommand);
    }

    /**
     * canRetry and errorCode are boxed and may be null. The three callbacks are stored by
     * reference in the command, so a replayed dialog invokes the same lambdas the caller passed.
     */
    @Override
    public void showStringError(String message, String title, boolean cancelable, Boolean canRetry, Function0<Unit> onRetryCallback, Integer errorCode, Function0<Unit> onErrorDialogCancelCallback, Function0<Unit> onErrorDisplayedCallback, ErrorMessage errorMessage) {
        final ShowErrorTextCommand showStringErrorCommand = new ShowErrorTextCommand(message, title, cancelable, canRetry, onRetryCallback, errorCode, onErrorDialogCancelCallback, onErrorDisplayedCallback, errorMessage);

        this.viewCommands.beforeApply(showStringErrorCommand);

        if (hasNotView()) {
            return;
        }

        this.views.forEach(v -> v.showStringError(message, title, cancelable, canRetry, onRetryCallback, errorCode, onErrorDialogCancelCallback, onErrorDisplayedCallback, errorMessage));

        this.viewCommands.afterApply(showStringErrorCommand);
    }

    /**
     * Shares the tag showError with ShowErrorCodeCommand, ShowErrorThrowableCommand and
     * ShowErrorCauseCommand. Each keeps its own argument set, so apply repeats exactly the error
     * call that created it.
     */
    public class ShowErrorTextCommand extends ViewCommand<FeedView> {

        public final String message;

        public final String title;

        public final boolean cancelable;

        public final Boolean canRetry;

        public final Function0<Unit> onRetryCallback;

        public final Integer errorCode;

        public final Function0<Unit> onErrorDialogCancelCallback;

        public final Function0<Unit> onErrorDisplayedCallback;

        public final ErrorMessage errorMessage;

        /**
         * The constructor is package-private and the class is an inner class, so these commands
         * are built only by the view-state methods here. All nine fields are final and set once.
         */
        ShowErrorTextCommand(String message, String title, boolean cancelable, Boolean canRetry, Function0<Unit> onRetryCallback, Integer errorCode, Function0<Unit> onErrorDialogCancelCallback, Function0<Unit> onErrorDisplayedCallback, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
            this.title = title;
            this.cancelable = cancelable;
            this.canRetry = canRetry;
            this.onRetryCallback = onRetryCallback;
            this.errorCode = errorCode;
            this.onErrorDialogCancelCallback = onErrorDialogCancelCallback;
            this.onErrorDisplayedCallback = onErrorDisplayedCallback;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(FeedView viewInterface) {
            viewInterface.showStringError(message, title, cancelable, canRetry, onRetryCallback, errorCode, onErrorDialogCancelCallback, onErrorDisplayedCallback, errorMessage);
        }
    }

    /**
     * Only apply() decides which view method runs; the class name and tag do not. This one calls
     * showAlertOnActionAppIsInOffline.
     */
    public class ShowAlertOnActionAppIsInOfflineCommand extends ViewCommand<FeedView> {

        ShowAlertOnActionAppIsInOfflineCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedView viewInterface) {
            viewInterface.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * The boolean goes unchanged to setSubmitEnabled on each view. It is also stored in
     * NavigateToExternalViewCommand, whose apply makes that same setSubmitEnabled call on replay.
     */
    @Override
    public void setSubmitEnabled(boolean isRefreshing) {
        final NavigateToExternalViewCommand setRefreshingCommand = new NavigateToExternalViewCommand(isRefreshing);
        this.viewCommands.beforeApply(setRefreshingCommand);

        if (hasNotView()) {
            return;
        }

        this.views.forEach(v -> v.setSubmitEnabled(isRefreshing));

        this.viewCommands.afterApply(setRefreshingCommand);
    }

    /**
     * Uses OneExecutionStateStrategy, so a submit state set while detached is applied once on the
     * next attach and then dropped. A view attached after that does not receive it.
     */
    public class NavigateToExternalViewCommand extends ViewCommand<FeedView> {

        public final boolean isRefreshing;

        NavigateToExternalViewCommand(boolean isRefreshing) {
            super("navigateToExternalView", OneExecutionStateStrategy.class);
            this.isRefreshing = isRefreshing;
        }

        @Override
        public void apply(FeedView viewInterface) {
            viewInterface.setSubmitEnabled(isRefreshing);
        }
    }

    /**
     * Takes no arguments, so every queued instance replays the same way. Two calls made while
     * detached queue two commands, and the alert is shown twice on attach, each command once.
     */
    @Override
    public void showAlertOnActionAppDeduped() {
        final ShowAlertOnActionAppDedupedCommand showAlertOnActionAppDedupedCommand = new ShowAlertOnActionAppDedupedCommand();
        this.viewCommands.beforeApply(showAlertOnActionAppDedupedCommand);

        if (hasNotView()) {
            return;
        }

        this.views.forEach(FeedView::showAlertOnActionAppDeduped);

        this.viewCommands.afterApply(showAlertOnActionAppDedupedCommand);
    }

    public class ShowAlertOnActionAppDedupedCommand extends ViewCommand<FeedView> {

        ShowAlertOnActionAppDedupedCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedView viewInterface) {
            viewInterface.showAlertOnActionAppDeduped();
        }
    }

    /**
     * messageCode is a primitive int, while errorCode and onCancelCallback are boxed Integers that
     * may be null. onCancelCallback is an Integer here and is passed through unchanged next to the
     * Function0 callbacks.
     */
    @Override
    public void showCodeError(int messageCode, Integer errorCode, boolean cancelable, Boolean canRetry, Function0<Unit> onRetryCallback, Integer onCancelCallback, Function0<Unit> onErrorDialogCancelCallback, Function0<Unit> onErrorDisplayedCallback, ErrorMessage errorMessage) {
        final ShowErrorCodeCommand showCodeErrorCommand = new ShowErrorCodeCommand(messageCode, errorCode, cancelable, canRetry, onRetryCallback, onCancelCallback, onErrorDialogCancelCallback, onErrorDisplayedCallback, errorMessage);

        this.viewCommands.beforeApply(showCodeErrorCommand);

        if (hasNotView()) {
            return;
        }

        this.views.forEach(v -> v.showCodeError(messageCode, errorCode, cancelable, canRetry, onRetryCallback, onCancelCallback, onErrorDialogCancelCallback, onErrorDisplayedCallback, errorMessage));

        this.viewCommands.afterApply(showCodeErrorCommand);
    }

    /**
     * The nine final fields mirror showCodeError's parameters in the same order in which apply
     * passes them back to the view.
     */
    public class ShowErrorCodeCommand extends ViewCommand<FeedView> {

        public final int messageCode;

        public final Integer errorCode;

        public final boolean cancelable;

        public final Boolean canRetry;

        public final Function0<Unit> onRetryCallback;

        public final Integer onCancelCallback;

        public final Function0<Unit> onErrorDialogCancelCallback;

        public final Function0<Unit> onErrorDisplayedCallback;

        public final ErrorMessage errorMessage;

        /**
         * The tag showError is shared with the other error commands. Under
         * OneExecutionStateStrategy, removal in afterApply targets this instance, so a queued code
         * error does not remove a queued text or throwable error.
         */
        ShowErrorCodeCommand(int messageCode, Integer errorCode, boolean cancelable, Boolean canRetry, Function0<Unit> onRetryCallback, Integer onCancelCallback, Function0<Unit> onErrorDialogCancelCallback, Function0<Unit> onErrorDisplayedCallback, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.messageCode = messageCode;
            this.errorCode = errorCode;
            this.cancelable = cancelable;
            this.canRetry = canRetry;
            this.onRetryCallback = onRetryCallback;
            this.onCancelCallback = onCancelCallback;
            this.onErrorDialogCancelCallback = onErrorDialogCancelCallback;
            this.onErrorDisplayedCallback = onErrorDisplayedCallback;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(FeedView viewInterface) {
            viewInterface.showCodeError(messageCode, errorCode, cancelable, canRetry, onRetryCallback, onCancelCallback, onErrorDialogCancelCallback, onErrorDisplayedCallback, errorMessage);
        }
    }

    /**
     * Recorded even without a view, so a back navigation requested while detached is carried out
     * on the next attach and then removed from the queue.
     */
    @Override
    public void navigateBackOrFinish() {
        final NavigateBackCommand hideLoadingCommand = new NavigateBackCommand();
        this.viewCommands.beforeApply(hideLoadingCommand);

        if (hasNotView()) {
            return;
        }

        this.views.forEach(FeedView::navigateBackOrFinish);

        this.viewCommands.afterApply(hideLoadingCommand);
    }

    public class NavigateBackCommand extends ViewCommand<FeedView> {

        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedView viewInterface) {
            viewInterface.navigateBackOrFinish();
        }
    }

    /**
     * Uses ShowAlertOnActionAppDeactivatedCommand, whose apply calls hideProgress. Its tag,
     * showAlertOnActionAppDeactivated, is what the queue records for this call.
     */
    @Override
    public void hideProgress() {
        final ShowAlertOnActionAppDeactivatedCommand hideProgressCommand = new ShowAlertOnActionAppDeactivatedCommand();
        this.viewCommands.beforeApply(hideProgressCommand);

        if (hasNotView()) {
            return;
        }

        this.views.forEach(FeedView::hideProgress);

        this.viewCommands.afterApply(hideProgressCommand);
    }

    public class ShowAlertOnActionAppDeactivatedCommand extends ViewCommand<FeedView> {

        ShowAlertOnActionAppDeactivatedCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedView viewInterface) {
            viewInterface.hideProgress();
        }
    }

    /**
     * Each call adds a new NavigateToPurchaseViewCommand, whose apply calls setRefreshing. For
     * example, if true and then false are called while detached, both replay in that order on
     * attach, and the view ends with refreshing off.
     */
    @Override
    public void setRefreshing(boolean isRefreshing) {
        final NavigateToPurchaseViewCommand setRefreshingCommand = new NavigateToPurchaseViewCommand(isRefreshing);
        this.viewCommands.beforeApply(setRefreshingCommand);

        if (hasNotView()) {
            return;
        }

        this.views.forEach(v -> v.setRefreshing(isRefreshing));

        this.viewCommands.afterApply(setRefreshingCommand);
    }

    public class NavigateToPurchaseViewCommand extends ViewCommand<FeedView> {

        public final boolean isRefreshing;

        NavigateToPurchaseViewCommand(boolean isRefreshing) {
            super("navigateToPurchaseView", OneExecutionStateStrategy.class);
            this.isRefreshing = isRefreshing;
        }

        @Override
        public void apply(FeedView viewInterface) {
            viewInterface.setRefreshing(isRefreshing);
        }
    }

    /**
     * All five values, including sessionToken and paymentId, are held in
     * NavigateToPaymentViewCommand until its afterApply. While no view is attached they remain in
     * the queue. The provider enum and providerLiveMode are passed through unchanged.
     */
    @Override
    public void showPaymentDetails(String sessionToken, String returnUrl, boolean providerLiveMode, InquiryRequirement.PaymentProcessor provider, String paymentId) {
        final NavigateToPaymentViewCommand showPaymentDetailsCommand = new NavigateToPaymentViewCommand(sessionToken, returnUrl, providerLiveMode, provider, paymentId);
        this.viewCommands.beforeApply(showPaymentDetailsCommand);

        if (hasNotView()) {
            return;
        }

        this.views.forEach(v -> v.showPaymentDetails(sessionToken, returnUrl, providerLiveMode, provider, paymentId));

        this.viewCommands.afterApply(showPaymentDetailsCommand);
    }

    public class NavigateToPaymentViewCommand extends ViewCommand<FeedView> {

        public final String sessionToken;

        public final String returnUrl;

        public final boolean providerLiveMode;

        public final InquiryRequirement.PaymentProcessor provider;

        public final String paymentId;

        NavigateToPaymentViewCommand(String sessionToken, String returnUrl, boolean providerLiveMode, InquiryRequirement.PaymentProcessor provider, String paymentId) {
            super("navigateToPaymentView", OneExecutionStateStrategy.class);
            this.sessionToken = sessionToken;
            this.returnUrl = returnUrl;
            this.providerLiveMode = providerLiveMode;
            this.provider = provider;
            this.paymentId = paymentId;
        }

        @Override
        public void apply(FeedView viewInterface) {
            viewInterface.showPaymentDetails(sessionToken, returnUrl, providerLiveMode, provider, paymentId);
        }
    }

    /**
     * The command uses tag progress with ProgressStrategy, the same tag as
     * ShowProgressMessageCommand and HideProgressTagCommand. How hide and show progress calls
     * affect each other in the queue is decided by ProgressStrategy.
     */
    @Override
    public void hideProgressIndicator() {
        final ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        this.viewCommands.beforeApply(showProgressCommand);

        if (hasNotView()) {
            return;
        }

        this.views.forEach(FeedView::hideProgressIndicator);

        this.viewCommands.afterApply(showProgressCommand);
    }

    /**
     * Its apply calls hideProgressIndicator. The matching showProgressIndicator call is made by
     * HideProgressTagCommand.
     */
    public class ShowProgressCommand extends ViewCommand<FeedView> {

        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(FeedView viewInterface) {
            viewInterface.hideProgressIndicator();
        }
    }

    /**
     * The command keeps the same IdentityFeed reference it was given; the field assignment makes
     * no copy. A replay therefore shows the feed object as it is at replay time, together with the
     * stored isFeedValid flag.
     */
    @Override
    public void showFeed(IdentityFeed feed, boolean isFeedValid) {
        final NavigateToIdentityRequestCommand showFeedCommand = new NavigateToIdentityRequestCommand(feed, isFeedValid);
        this.viewCommands.beforeApply(showFeedCommand);

        if (hasNotView()) {
            return;
        }

        this.views.forEach(v -> v.showFeed(feed, isFeedValid));

        this.viewCommands.afterApply(showFeedCommand);
    }

    public class NavigateToIdentityRequestCommand extends ViewCommand<FeedView> {

        public final IdentityFeed feed;

        public final boolean isFeedValid;

        NavigateToIdentityRequestCommand(IdentityFeed feed, boolean isFeedValid) {
            super("navigateToIdentityRequest", OneExecutionStateStrategy.class);
            this.feed = feed;
            this.isFeedValid = isFeedValid;
        }

        @Override
        public void apply(FeedView viewInterface) {
            viewInterface.showFeed(feed, isFeedValid);
        }
    }

    /**
     * UnbindCommand, tag unbind, carries no data, and its apply calls showEmptyFeed on the view.
     */
    @Override
    public void showEmptyFeed() {
        final UnbindCommand showEmptyFeedCommand = new UnbindCommand();
        this.viewCommands.beforeApply(showEmptyFeedCommand);

        if (hasNotView()) {
            return;
        }

        this.views.forEach(FeedView::showEmptyFeed);

        this.viewCommands.afterApply(showEmptyFeedCommand);
    }

    public class UnbindCommand extends ViewCommand<FeedView> {

        UnbindCommand() {
            super("unbind", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedView viewInterface) {
            viewInterface.showEmptyFeed();
        }
    }

    /**
     * Both codes are primitive ints, and the action callback is stored with them, so a dialog
     * replayed after attach still fires the original callback.
     */
    @Override
    public void showInformation(int messageCode, int messageTagCode, Function0<Unit> onInformationDialogActionCallback) {
        final ShowInformationCommand showInformationCommand = new ShowInformationCommand(messageCode, messageTagCode, onInformationDialogActionCallback);
        this.viewCommands.beforeApply(showInformationCommand);

        if (hasNotView()) {
            return;
        }

        this.views.forEach(v -> v.showInformation(messageCode, messageTagCode, onInformationDialogActionCallback));

        this.viewCommands.afterApply(showInformationCommand);
    }

    public class ShowInformationCommand extends ViewCommand<FeedView> {

        public final int messageCode;

        public final int messageTagCode;

        public final Function0<Unit> onInformationDialogActionCallback;

        ShowInformationCommand(int messageCode, int messageTagCode, Function0<Unit> onInformationDialogActionCallback) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.messageCode = messageCode;
            this.messageTagCode = messageTagCode;
            this.onInformationDialogActionCallback = onInformationDialogActionCallback;
        }

        @Override
        public void apply(FeedView viewInterface) {
            viewInterface.showInformation(messageCode, messageTagCode, onInformationDialogActionCallback);
        }
    }

    /**
     * Keeps the Throwable in ShowErrorThrowableCommand under tag showError until a view has run
     * it. showThrowableError uses a separate command that carries the extra dialog options.
     */
    @Override
    public void showException(Throwable throwable) {
        final ShowErrorThrowableCommand showExceptionCommand = new ShowErrorThrowableCommand(throwable);
        this.viewCommands.beforeApply(showExceptionCommand);

        if (hasNotView()) {
            return;
        }

        this.views.forEach(v -> v.showException(throwable));

        this.viewCommands.afterApply(showExceptionCommand);
    }

    public class ShowErrorThrowableCommand extends ViewCommand<FeedView> {

        public final Throwable throwable;

        ShowErrorThrowableCommand(Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(FeedView viewInterface) {
            viewInterface.showException(throwable);
        }
    }

    /**
     * Calls showAlertOnActionAppUpdateRequired; as noted above, the command's class name does not decide the view
     * method.
     */
    @Override
    public void showAlertOnActionAppUpdateRequired() {
        final ShowAlertOnActionAppUpdateRequiredCommand showEmptyViewCommand = new ShowAlertOnActionAppUpdateRequiredCommand();
        this.viewCommands.beforeApply(showEmptyViewCommand);

        if (hasNotView()) {
            return;
        }

        this.views.forEach(FeedView::showAlertOnActionAppUpdateRequired);

        // Removed from the queue after delivery, so the update-required alert is shown once per
        // call, not again on every reattach.
        this.viewCommands.afterApply(showEmptyViewCommand);
    }

    public class ShowAlertOnActionAppUpdateRequiredCommand extends ViewCommand<FeedView> {

        ShowAlertOnActionAppUpdateRequiredCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedView viewInterface) {
            viewInterface.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * NavigateToIndirectViewCommand carries no data; its apply calls showSuccess on the view.
     */
    @Override
    public void showSuccess() {
        final NavigateToIndirectViewCommand showSuccessCommand = new NavigateToIndirectViewCommand();
        this.viewCommands.beforeApply(showSuccessCommand);

        if (hasNotView()) {
            return;
        }

        this.views.forEach(FeedView::showSuccess);

        this.viewCommands.afterApply(showSuccessCommand);
    }

    public class NavigateToIndirectViewCommand extends ViewCommand<FeedView> {

        NavigateToIndirectViewCommand() {
            super("navigateToIndirectView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedView viewInterface) {
            viewInterface.showSuccess();
        }
    }

    /**
     * Takes eight values, with the throwable in place of the message and title of showStringError.
     * All eight are stored in ShowErrorCauseCommand and replayed unchanged.
     */
    @Override
    public void showThrowableError(Throwable throwable, boolean cancelable, Boolean canRetry, Function0<Unit> onRetryCallback, Integer errorCode, Function0<Unit> onErrorDialogCancelCallback, Function0<Unit> onErrorDisplayedCallback, ErrorMessage errorMessage) {
        final ShowErrorCauseCommand showThrowableErrorCommand = new ShowErrorCauseCommand(throwable, cancelable, canRetry, onRetryCallback, errorCode, onErrorDialogCancelCallback, onErrorDisplayedCallback, errorMessage);
        this.viewCommands.beforeApply(showThrowableErrorCommand);

        if (hasNotView()) {
            return;
        }

        this.views.forEach(v -> v.showThrowableError(throwable, cancelable, canRetry, onRetryCallback, errorCode, onErrorDialogCancelCallback, onErrorDisplayedCallback, errorMessage));

        this.viewCommands.afterApply(showThrowableErrorCommand);
    }

    public class ShowErrorCauseCommand extends ViewCommand<FeedView> {

        public final Throwable throwable;

        public final boolean cancelable;

        public final Boolean canRetry;

        public final Function0<Unit> onRetryCallback;

        public final Integer errorCode;

        public final Function0<Unit> onErrorDialogCancelCallback;

        public final Function0<Unit> onErrorDisplayedCallback;

        public final ErrorMessage errorMessage;

        ShowErrorCauseCommand(Throwable throwable, boolean cancelable, Boolean canRetry, Function0<Unit> onRetryCallback, Integer errorCode, Function0<Unit> onErrorDialogCancelCallback, Function0<Unit> onErrorDisplayedCallback, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.cancelable = cancelable;
            this.canRetry = canRetry;
            this.onRetryCallback = onRetryCallback;
            this.errorCode = errorCode;
            this.onErrorDialogCancelCallback = onErrorDialogCancelCallback;
            this.onErrorDisplayedCallback = onErrorDisplayedCallback;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(FeedView viewInterface) {
            viewInterface.showThrowableError(throwable, cancelable, canRetry, onRetryCallback, errorCode, onErrorDialogCancelCallback, onErrorDisplayedCallback, errorMessage);
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FeedView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    public class SetButtonEnabledCommand extends ViewCommand<FeedView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            // AddToEndSingleStrategy removes any earlier queued command of this class before
            // adding the new one and keeps it after delivery. Only the latest value is restored on
            // each reattach: false then true leaves one command holding true.
            super("setButtonEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(FeedView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    /**
     * Delivered once and then dropped by OneExecutionStateStrategy, so a view attached later does
     * not get showContent replayed.
     */
    @Override
    public void showContent() {
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FeedView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    public class ShowContentCommand extends ViewCommand<FeedView> {
        ShowContentCommand() {
            super("showContent", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedView mvpView) {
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

        for (FeedView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Of the three commands with tag progress, only this one carries data: the progress int that
     * apply passes back to showProgressMessage.
     */
    public class ShowProgressMessageCommand extends ViewCommand<FeedView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            super("progress", app.strategy.ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(FeedView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    /**
     * Creates HideProgressTagCommand, whose apply calls showProgressIndicator, under the shared
     * progress tag.
     */
    @Override
    public void showProgressIndicator() {
        HideProgressTagCommand command = new HideProgressTagCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FeedView view : views) {
            view.showProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    public class HideProgressTagCommand extends ViewCommand<FeedView> {
        HideProgressTagCommand() {
            super("progress", app.strategy.ProgressStrategy.class);
        }

        @Override
        public void apply(FeedView mvpView) {
            mvpView.showProgressIndicator();
        }
    }

    /**
     * Queued like the others, so order is kept: an alert queued while detached and then this call
     * both replay on attach, and the alert is shown and then dismissed.
     */
    @Override
    public void dismissAlerts() {
        CloseScreenCommand command = new CloseScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FeedView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    public class CloseScreenCommand extends ViewCommand<FeedView> {
        CloseScreenCommand() {
            super("dismissAlerts", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    /**
     * The CharSequence and int setTitle overloads both use tag title with ProgressStrategy. The
     * strategy receives them as one group, separate from the progress tag.
     */
    @Override
    public void setTitle(CharSequence title) {
        SetTitleTextCommand command = new SetTitleTextCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FeedView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleTextCommand extends ViewCommand<FeedView> {
        public final CharSequence title;

        SetTitleTextCommand(CharSequence title) {
            super("title", app.strategy.ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(FeedView mvpView) {
            mvpView.setTitle(title);
        }
    }

    /**
     * The int is passed unchanged to the view, and SetTitleResCommand replays it through the same
     * int overload.
     */
    @Override
    public void setTitle(int titleRes) {
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FeedView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleResCommand extends ViewCommand<FeedView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            super("title", app.strategy.ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(FeedView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }
}
