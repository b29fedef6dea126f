/*
 * Moxy view state for the feed screen. Every FeedView2 call is wrapped in a ViewCommand, recorded
 * in viewCommands and forwarded to each attached view, so a view that attaches later is brought up
 * to date by replaying the queued commands through their apply methods. Each override follows the
 * same order: build the command, call beforeApply, return if no view is attached, call every view,
 * then call afterApply. The nested command classes hold the call's arguments as final fields, plus
 * a tag and a strategy class that decide how long the command stays queued.
 */
package app.feed;

import android.view.View;

import com.peldavo.app.data.model.feed.DocumentFeed;
import com.peldavo.app.data.model.feed.IdentityFeed;
import app.feed2.FeedEntity;
import com.peldavo.core.analytics.ErrorMessage;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import app.strategy.ProgressStrategy;

/**
 * Typed on FeedView2, so the inherited views collection holds FeedView2 instances and every
 * command below applies to that type.
 */
public class FeedViewState extends com.peldavo.app.ui.applock.ProgressErrorViewState<FeedView2> implements FeedView2 {
    @Override
    public void showAlertOnActionAppIsInOffline() {
        // This is recorded as ShowOfflineAlertCommand with one-execution strategy, and its apply
        // calls showAlertOnActionAppIsInOffline again.
        ShowOfflineAlertCommand command = new ShowOfflineAlertCommand();
        // beforeApply runs before the no-view check, so the command is queued even when nothing is
        // attached and can be replayed once a view attaches.
        viewCommands.beforeApply(command);

        // Returning here also skips afterApply, so a one-execution command stays queued until a
        // view attaches and receives it.
        if (hasNotView()) {
            return;
        }
        for (FeedView2 t : views) {
            t.showAlertOnActionAppIsInOffline();
        }

        // afterApply lets the command's strategy settle the queue after delivery; for
        // OneExecutionStateStrategy this removes the command so it is not replayed.
        viewCommands.afterApply(command);
    }

    @Override
    public void setAdapterInternal(FeedAdapter adapter) {
        // The adapter is held in an AddToEndSingleStrategy command, so it stays queued and is
        // handed again to every view that attaches later; a newer call drops the earlier queued
        // adapter command.
        SetAdapterInternalCommand command = new SetAdapterInternalCommand(adapter);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (FeedView2 t : views) {
            t.setAdapterInternal(adapter);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showStringError(String str, String str2, boolean bl, Boolean bl2, Function0<Unit> function0, Integer num, Function0<Unit> function02, Function0<Unit> function03, ErrorMessage errorMessage) {
        // All nine arguments, including the three callbacks, are kept by reference in the command
        // until it leaves the queue; this class never invokes the callbacks itself, only the view
        // does.
        ShowErrorWithMessageCommand command = new ShowErrorWithMessageCommand(str, str2, bl, bl2, function0, num, function02, function03, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (FeedView2 t : views) {
            t.showStringError(str, str2, bl, bl2, function0, num, function02, function03, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setProgressVisible(boolean bl) {
        // Recorded as SetRefreshingCommand with OneExecutionStateStrategy, so the flag is not
        // re-sent after delivery. For example, setProgressVisible(true) with a view attached
        // reaches that view and is then removed, and a view attaching afterwards does not get true
        // again.
        SetRefreshingCommand command = new SetRefreshingCommand(bl);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (FeedView2 t : views) {
            t.setProgressVisible(bl);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showDeleteFeedConfirmation(FeedEntity feedEntity) {
        // One-execution, so the confirmation is shown once and is not shown again when a view
        // reattaches.
        ShowDeleteFeedConfirmationCommand command = new ShowDeleteFeedConfirmationCommand(feedEntity);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (FeedView2 t : views) {
            t.showDeleteFeedConfirmation(feedEntity);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showBanner() {
        // Recorded as HideTopBannerCommand, whose apply calls showBanner; with
        // AddToEndSingleStrategy the newest such call is replayed to later views.
        HideTopBannerCommand command = new HideTopBannerCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (FeedView2 t : views) {
            t.showBanner();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEmptyState() {
        // One-execution: the empty state is shown once and not replayed, as with hideEmptyState
        // below.
        ShowEmptyViewCommand command = new ShowEmptyViewCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (FeedView2 t : views) {
            t.showEmptyState();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showCodeError(int i, Integer num, boolean bl, Boolean bl2, Function0<Unit> function0, Integer num2, Function0<Unit> function02, Function0<Unit> function03, ErrorMessage errorMessage) {
        // Same shape as showStringError, but the first argument is an int code rather than a title
        // and description; it goes into ShowErrorWithCodeCommand.
        ShowErrorWithCodeCommand command = new ShowErrorWithCodeCommand(i, num, bl, bl2, function0, num2, function02, function03, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (FeedView2 t : views) {
            t.showCodeError(i, num, bl, bl2, function0, num2, function02, function03, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        // Recorded as ShowDeactivatedAlertCommand, tagged showAlertOnActionAppDeactivated with
        // one-execution strategy; its apply calls hideProgress.
        ShowDeactivatedAlertCommand command = new ShowDeactivatedAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (FeedView2 t : views) {
            t.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void deleteList(List<FeedEntity> list) {
        // The command stores the caller's list reference, not a copy, so any later change to that
        // same list is what a replaying view receives.
        DeleteListCommand command = new DeleteListCommand(list);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (FeedView2 t : views) {
            t.deleteList(list);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgressIndicator() {
        // Recorded as ShowProgressCommand, whose apply calls hideProgressIndicator; its queueing
        // is handled by ProgressStrategy under the tag progress.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (FeedView2 t : views) {
            t.hideProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showSnackbarOnFeedDeleted(FeedEntity feedEntity) {
        // One-execution, so the deleted-feed snackbar appears only once per call.
        ShowSnackbarOnFeedDeletedCommand command = new ShowSnackbarOnFeedDeletedCommand(feedEntity);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (FeedView2 t : views) {
            t.showSnackbarOnFeedDeleted(feedEntity);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgressIndicator() {
        // Recorded as HideProgressCommand, whose apply calls showProgressIndicator; it shares the
        // progress tag and ProgressStrategy with hideProgressIndicator's command, so that strategy
        // alone decides how the two interact in the queue.
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (FeedView2 t : views) {
            t.showProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showFeed() {
        // Recorded as UpdateEmptyViewCommand, whose apply calls showFeed; with
        // AddToEndSingleStrategy the newest call is replayed to views attaching later.
        UpdateEmptyViewCommand command = new UpdateEmptyViewCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (FeedView2 t : views) {
            t.showFeed();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showInformation(int i, int i2, Function0<Unit> function0) {
        // The two ints and the dismiss callback are passed through unchanged; the command is
        // one-execution, so the information is shown once.
        ShowInformationCommand command = new ShowInformationCommand(i, i2, function0);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (FeedView2 t : views) {
            t.showInformation(i, i2, function0);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showException(Throwable th) {
        // Wrapped in ShowThrowableErrorCommand, a one-execution command holding only the
        // throwable.
        ShowThrowableErrorCommand command = new ShowThrowableErrorCommand(th);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (FeedView2 t : views) {
            t.showException(th);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void updateList(List<FeedEntity> list) {
        // Like deleteList, the command keeps the caller's list reference and is replayed with
        // AddToEndSingleStrategy.
        UpdateListCommand command = new UpdateListCommand(list);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (FeedView2 t : views) {
            t.updateList(list);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateToIdentityProfile(IdentityFeed identityFeed, View view) {
        // One-execution, so navigation happens once. If no view is attached, the command and the
        // View it holds stay referenced by the queue until a view attaches.
        NavigateToIdentityProfileCommand command = new NavigateToIdentityProfileCommand(identityFeed, view);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (FeedView2 t : views) {
            t.navigateToIdentityProfile(identityFeed, view);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        // This is queued as ShowUpdateRequiredAlertCommand with one-execution strategy, and its
        // apply calls showAlertOnActionAppUpdateRequired.
        ShowUpdateRequiredAlertCommand command = new ShowUpdateRequiredAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (FeedView2 t : views) {
            t.showAlertOnActionAppUpdateRequired();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateToDocumentProfile(DocumentFeed documentFeed, View view) {
        // Same handling as navigateToIdentityProfile, but for a DocumentFeed; the View reference
        // lives in the command until delivery.
        NavigateToDocumentProfileCommand command = new NavigateToDocumentProfileCommand(documentFeed, view);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (FeedView2 t : views) {
            t.navigateToDocumentProfile(documentFeed, view);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showBannerNotice() {
        // Recorded as ShowTopBannerCommand, whose apply calls showBannerNotice; it is replayed
        // independently of showBanner's command.
        ShowTopBannerCommand command = new ShowTopBannerCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (FeedView2 t : views) {
            t.showBannerNotice();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setList(List<FeedEntity> list) {
        // Queued with AddToEndSingleStrategy; see SetListCommand for how it is ordered against the
        // other list commands on replay.
        SetListCommand command = new SetListCommand(list);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (FeedView2 t : views) {
            t.setList(list);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideEmptyState() {
        // One-execution like showEmptyState, so neither call is replayed once delivered.
        HideEmptyViewCommand command = new HideEmptyViewCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (FeedView2 t : views) {
            t.hideEmptyState();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showThrowableError(Throwable th, boolean bl, Boolean bl2, Function0<Unit> function0, Integer num, Function0<Unit> function02, Function0<Unit> function03, ErrorMessage errorMessage) {
        // Carries the throwable plus the same flags, icon, callbacks and message as the other
        // detailed error calls.
        ShowErrorDetailsCommand command = new ShowErrorDetailsCommand(th, bl, bl2, function0, num, function02, function03, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (FeedView2 t : views) {
            t.showThrowableError(th, bl, bl2, function0, num, function02, function03, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Each command is a non-static inner class, so it keeps a reference to this FeedViewState, and
     * its constructor is package-private, so commands are built only from within app.feed.
     */
    public class SetRefreshingCommand extends ViewCommand<FeedView2> {
        public final boolean refreshing;
        SetRefreshingCommand(boolean z) {
            super("setRefreshing", OneExecutionStateStrategy.class);
            this.refreshing = z;
        }

        @Override
        public void apply(FeedView2 t) {
            t.setProgressVisible(refreshing);
        }
    }

    public class ShowOfflineAlertCommand extends ViewCommand<FeedView2> {
        ShowOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedView2 t) {
            t.showAlertOnActionAppIsInOffline();
        }
    }

    public class ShowUpdateRequiredAlertCommand extends ViewCommand<FeedView2> {
        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedView2 t) {
            t.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * The tag names an app-deactivated alert, but apply calls hideProgress, the method that
     * records this command.
     */
    public class ShowDeactivatedAlertCommand extends ViewCommand<FeedView2> {
        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedView2 t) {
            t.hideProgress();
        }
    }

    /**
     * Both progress commands use the progress tag and ProgressStrategy; apply here calls
     * hideProgressIndicator.
     */
    public class ShowProgressCommand extends ViewCommand<FeedView2> {

        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(FeedView2 t) {
            t.hideProgressIndicator();
        }
    }

    public class HideProgressCommand extends ViewCommand<FeedView2> {

        HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(FeedView2 t) {
            t.showProgressIndicator();
        }
    }

    /**
     * titleRes and messageRes are ints passed straight to showInformation; onDismiss is kept until
     * the command leaves the queue.
     */
    public class ShowInformationCommand extends ViewCommand<FeedView2> {
        public final int titleRes;
        public final int messageRes;
        public final Function0<Unit> onDismiss;

        ShowInformationCommand(int i, int i2, Function0<Unit> function0) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleRes = i;
            this.messageRes = i2;
            this.onDismiss = function0;
        }

        @Override
        public void apply(FeedView2 t) {
            t.showInformation(titleRes, messageRes, onDismiss);
        }
    }

    /**
     * The error commands in this class share the tag showError and use OneExecutionStateStrategy,
     * so each error is delivered once and then dropped.
     */
    public class ShowErrorWithCodeCommand extends ViewCommand<FeedView2> {

        public final int errorCode;
        public final Integer errorSubCode;
        public final boolean cancelable;
        public final Boolean retryable;
        public final Function0<Unit> onRetry;
        public final Integer errorIcon;
        public final Function0<Unit> onClose;
        public final Function0<Unit> onAction;
        public final ErrorMessage message;
        ShowErrorWithCodeCommand(
                int errorCode, Integer errorSubCode, boolean cancelable, Boolean retryable, Function0<Unit> onRetry, Integer errorIcon, Function0<Unit> onClose, Function0<Unit> onAction, ErrorMessage message
        ) {
            super("showError", OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
            this.errorSubCode = errorSubCode;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.onRetry = onRetry;
            this.errorIcon = errorIcon;
            this.onClose = onClose;
            this.onAction = onAction;
            this.message = message;
        }

        @Override
        public void apply(FeedView2 t) {
            t.showCodeError(errorCode, errorSubCode, cancelable, retryable, onRetry, errorIcon, onClose, onAction, message);
        }
    }

    public class ShowErrorWithMessageCommand extends ViewCommand<FeedView2> {
        public final String title;
        public final String description;
        public final boolean cancelable;
        public final Boolean retryable;
        public final Function0<Unit> onRetry;
        public final Integer errorIcon;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onAction;
        public final ErrorMessage message;
        ShowErrorWithMessageCommand(
                String title, String description, boolean cancelable, Boolean retryable, Function0<Unit> onRetry, Integer errorIcon, Function0<Unit> onCancel, Function0<Unit> onAction, ErrorMessage message
        ) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.description = description;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.onRetry = onRetry;
            this.errorIcon = errorIcon;
            this.onCancel = onCancel;
            this.onAction = onAction;
            this.message = message;
        }

        @Override
        public void apply(FeedView2 t) {
            t.showStringError(title, description, cancelable, retryable, onRetry, errorIcon, onCancel, onAction, message);
        }
    }

    /**
     * Like ShowErrorWithMessageCommand, but it holds a Throwable in place of the title and
     * description strings.
     */
    public class ShowErrorDetailsCommand extends ViewCommand<FeedView2> {
        public final Throwable throwable;
        public final boolean cancelable;
        public final Boolean retryable;
        public final Function0<Unit> onRetry;
        public final Integer errorIcon;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onAction;
        public final ErrorMessage message;
        ShowErrorDetailsCommand(
                Throwable throwable, boolean cancelable, Boolean retryable, Function0<Unit> onRetry, Integer errorIcon, Function0<Unit> onCancel, Function0<Unit> onAction, ErrorMessage message
        ) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.onRetry = onRetry;
            this.errorIcon = errorIcon;
            this.onCancel = onCancel;
            this.onAction = onAction;
            this.message = message;
        }

        @Override
        public void apply(FeedView2 t) {
            t.showThrowableError(throwable, cancelable, retryable, onRetry, errorIcon, onCancel, onAction, message);
        }
    }

    public class ShowThrowableErrorCommand extends ViewCommand<FeedView2> {

        public final Throwable throwable;
        ShowThrowableErrorCommand(Throwable th) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = th;
        }

        @Override
        public void apply(FeedView2 t) {
            t.showException(throwable);
        }
    }

    /**
     * This command and ShowEmptyViewCommand are both one-execution, so a view that attaches after
     * delivery gets neither.
     */
    public class HideEmptyViewCommand extends ViewCommand<FeedView2> {
        HideEmptyViewCommand() {
            super("hideEmptyView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedView2 t) {
            t.hideEmptyState();
        }
    }

    public class ShowEmptyViewCommand extends ViewCommand<FeedView2> {
        ShowEmptyViewCommand() {
            super("showEmptyView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedView2 t) {
            t.showEmptyState();
        }
    }

    /**
     * Keeps the clicked View by reference until the command is applied and removed.
     */
    public class NavigateToDocumentProfileCommand extends ViewCommand<FeedView2> {
        public final DocumentFeed document;
        public final View view;
        NavigateToDocumentProfileCommand(DocumentFeed documentFeed, View view) {
            super("navigateToDocumentProfile", OneExecutionStateStrategy.class);
            this.document = documentFeed;
            this.view = view;
        }

        @Override
        public void apply(FeedView2 t) {
            t.navigateToDocumentProfile(document, view);
        }
    }

    public class NavigateToIdentityProfileCommand extends ViewCommand<FeedView2> {
        public final IdentityFeed identity;
        public final View view;
        NavigateToIdentityProfileCommand(IdentityFeed identityFeed, View view) {
            super("navigateToIdentityProfile", OneExecutionStateStrategy.class);
            this.identity = identityFeed;
            this.view = view;
        }

        @Override
        public void apply(FeedView2 t) {
            t.navigateToIdentityProfile(identity, view);
        }
    }

    public class ShowSnackbarOnFeedDeletedCommand extends ViewCommand<FeedView2> {
        public final FeedEntity feed;
        ShowSnackbarOnFeedDeletedCommand(FeedEntity feedEntity) {
            super("showSnackbarOnFeedDeleted", OneExecutionStateStrategy.class);
            this.feed = feedEntity;
        }

        @Override
        public void apply(FeedView2 t) {
            t.showSnackbarOnFeedDeleted(feed);
        }
    }

    public class ShowDeleteFeedConfirmationCommand extends ViewCommand<FeedView2> {
        public final FeedEntity feed;
        ShowDeleteFeedConfirmationCommand(FeedEntity feedEntity) {
            super("showDeleteFeedConfirmation", OneExecutionStateStrategy.class);
            this.feed = feedEntity;
        }

        @Override
        public void apply(FeedView2 t) {
            t.showDeleteFeedConfirmation(feed);
        }
    }

    public class DeleteListCommand extends ViewCommand<FeedView2> {
        public final List<FeedEntity> list;
        DeleteListCommand(List<FeedEntity> list2) {
            super("deleteList", AddToEndSingleStrategy.class);
            this.list = list2;
        }

        @Override
        public void apply(FeedView2 t) {
            t.deleteList(list);
        }
    }

    public class UpdateListCommand extends ViewCommand<FeedView2> {
        public final List<FeedEntity> list;
        UpdateListCommand(List<FeedEntity> list2) {
            super("updateList", AddToEndSingleStrategy.class);
            this.list = list2;
        }

        @Override
        public void apply(FeedView2 t) {
            t.updateList(list);
        }
    }

    /**
     * AddToEndSingleStrategy drops the earlier queued command of the same class and appends the
     * new one. For example, setList(a), updateList(b), setList(c) leaves the queue holding
     * updateList(b) then setList(c), and a reattaching view receives them in that order.
     */
    public class SetListCommand extends ViewCommand<FeedView2> {
        public final List<FeedEntity> list;
        SetListCommand(List<FeedEntity> list2) {
            super("setList", AddToEndSingleStrategy.class);
            this.list = list2;
        }

        @Override
        public void apply(FeedView2 t) {
            t.setList(list);
        }
    }

    /**
     * The adapter is held by reference, so a replaying view receives the very same adapter
     * instance.
     */
    public class SetAdapterInternalCommand extends ViewCommand<FeedView2> {
        public final FeedAdapter adapter;
        SetAdapterInternalCommand(FeedAdapter adapter2) {
            super("setAdapterInternal", AddToEndSingleStrategy.class);
            adapter = adapter2;
        }

        @Override
        public void apply(FeedView2 t) {
            t.setAdapterInternal(adapter);
        }
    }

    public class ShowTopBannerCommand extends ViewCommand<FeedView2> {
        ShowTopBannerCommand() {
            super("top_banner", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(FeedView2 t) {
            t.showBannerNotice();
        }
    }

    /**
     * This command and ShowTopBannerCommand are separate classes, so both can stay queued. For
     * example, showBannerNotice(), showBanner(), showBannerNotice() leaves this command first and
     * ShowTopBannerCommand last, and a reattaching view receives showBanner then showBannerNotice.
     */
    public class HideTopBannerCommand extends ViewCommand<FeedView2> {
        HideTopBannerCommand() {
            super("top_banner", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(FeedView2 t) {
            t.showBanner();
        }
    }

    /**
     * apply calls showFeed, the method that records this command.
     */
    public class UpdateEmptyViewCommand extends ViewCommand<FeedView2> {
        UpdateEmptyViewCommand() {
            super("updateEmptyView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(FeedView2 t) {
            t.showFeed();
        }
    }
}
