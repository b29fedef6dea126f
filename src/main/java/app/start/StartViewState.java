/*
 * Records each call made on this MainStartView so the same calls can be played back to views that
 * attach later, on top of Moxy's MvpViewState. Each view method builds a ViewCommand holding its
 * arguments, hands it to the viewCommands queue, forwards the call to each attached view and then
 * lets the command's strategy decide whether it stays queued. One-shot commands leave the queue
 * once delivered; AddToEndSingleStrategy commands stay and replace earlier ones of the same class;
 * the progress and title commands are governed by ProgressStrategy. Several commands share a tag,
 * such as showError, progress and title.
 */
package app.start;

import com.peldavo.app.data.model.feed.Feed;
import com.peldavo.app.ui.start.DeepLinkTokenInfo;
import com.peldavo.core.analytics.ErrorMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import io.branch.referral.Branch;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.strategy.ProgressStrategy;


/**
 * Each override below follows the same steps: build a command from the arguments, pass it to
 * viewCommands.beforeApply so its strategy can queue it, return early when no view is attached,
 * otherwise call the same method on each attached view, and finally call afterApply. The early
 * return skips afterApply, so a one-shot command stays queued until a view attaches and receives
 * it during replay.
 */
public class StartViewState extends MvpViewState<MainStartView> implements MainStartView {

    public class CloseActivityCommand extends ViewCommand<MainStartView> {
        CloseActivityCommand() {
            // With OneExecutionStateStrategy the command is appended on beforeApply and removed on
            // afterApply, so it reaches views once: right away if any are attached, otherwise on
            // the next attach.
            super("closeActivity", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainStartView mvpView) {
            mvpView.showContent();
        }
    }

    @Override
    public void showContent() {
        CloseActivityCommand command = new CloseActivityCommand();
        // Queueing must come before the view check; if it ran after it, a call made while no view
        // is attached would be dropped instead of replayed.
        viewCommands.beforeApply(command);

        // hasNotView is true when the set of attached views is empty; returning here leaves the
        // command sitting in the queue.
        if (hasNotView()) {
            return;
        }

        // Live views get the call directly; the command object itself is only used for later
        // replay.
        for (MainStartView view : views) {
            view.showContent();
        }

        // For a one-shot command this removes it from the queue, so a view attaching afterwards
        // does not get showContent a second time.
        viewCommands.afterApply(command);
    }

    public class NavigateToPinLockCommand extends ViewCommand<MainStartView> {
        NavigateToPinLockCommand() {
            super("navigateToPinLock", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainStartView mvpView) {
            mvpView.showLoading();
        }
    }

    @Override
    public void showLoading() {
        // Example: showLoading while detached queues this command; when a view attaches, Moxy
        // applies it once and then drops it, so showLoading runs exactly once.
        NavigateToPinLockCommand command = new NavigateToPinLockCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateToRegistrationScreenCommand extends ViewCommand<MainStartView> {
        NavigateToRegistrationScreenCommand() {
            super("navigateToRegistrationScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainStartView mvpView) {
            mvpView.navigateToRegistrationScreen();
        }
    }

    @Override
    public void navigateToRegistrationScreen() {
        // Under OneExecutionStateStrategy nothing merges duplicates: calling this twice while
        // detached queues two commands, and the next attach replays navigateToRegistrationScreen
        // twice.
        NavigateToRegistrationScreenCommand command = new NavigateToRegistrationScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.navigateToRegistrationScreen();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateToLoginWithFolioFeedCommand extends ViewCommand<MainStartView> {
        /**
         * Holds the Feed reference passed in, not a copy, so replay hands the view that same
         * object.
         */
        public final Feed feed;

        NavigateToLoginWithFolioFeedCommand(Feed feed) {
            super("navigateToLoginWithFolioFeed", OneExecutionStateStrategy.class);
            this.feed = feed;
        }

        @Override
        public void apply(MainStartView mvpView) {
            mvpView.showFeed(feed);
        }
    }

    @Override
    public void showFeed(Feed feed) {
        // A null feed is stored and forwarded as given; nothing here checks it.
        NavigateToLoginWithFolioFeedCommand command = new NavigateToLoginWithFolioFeedCommand(feed);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.showFeed(feed);
        }

        viewCommands.afterApply(command);
    }

    public class NavigateToRegistrationRequestCommand extends ViewCommand<MainStartView> {
        public final DeepLinkTokenInfo deepLinkTokenInfo;

        NavigateToRegistrationRequestCommand(DeepLinkTokenInfo deepLinkTokenInfo) {
            super("navigateToRegistrationRequest", OneExecutionStateStrategy.class);
            // Kept only so a later replay can pass the same DeepLinkTokenInfo to openTokenInfo.
            this.deepLinkTokenInfo = deepLinkTokenInfo;
        }

        @Override
        public void apply(MainStartView MvpView) {
            MvpView.openTokenInfo(deepLinkTokenInfo);
        }
    }

    @Override
    public void openTokenInfo(DeepLinkTokenInfo deepLinkTokenInfo) {
        NavigateToRegistrationRequestCommand command = new NavigateToRegistrationRequestCommand(deepLinkTokenInfo);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.openTokenInfo(deepLinkTokenInfo);
        }

        viewCommands.afterApply(command);
    }

    public class NavigateToEmailVerificationCommand extends ViewCommand<MainStartView> {
        /**
         * The field called email holds whatever string was given to showErrorMessage; replay
         * passes it back unchanged.
         */
        public final String email;

        NavigateToEmailVerificationCommand(String email) {
            super("navigateToEmailVerification", OneExecutionStateStrategy.class);
            this.email = email;
        }

        @Override
        public void apply(MainStartView MvpView) {
            MvpView.showErrorMessage(email);
        }
    }

    @Override
    public void showErrorMessage(String email) {
        NavigateToEmailVerificationCommand command = new NavigateToEmailVerificationCommand(email);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.showErrorMessage(email);
        }

        viewCommands.afterApply(command);
    }

    public class NavigateToMainScreenCommand extends ViewCommand<MainStartView> {
        public final DeepLinkTokenInfo deepLinkTokenInfo;

        NavigateToMainScreenCommand(DeepLinkTokenInfo deepLinkTokenInfo) {
            // Its tag differs from the one used by openTokenInfo, so showTokenInfo and
            // openTokenInfo each queue their own command even for the same token object.
            super("navigateToMainScreen", OneExecutionStateStrategy.class);
            this.deepLinkTokenInfo = deepLinkTokenInfo;
        }

        @Override
        public void apply(MainStartView MvpView) {
            MvpView.showTokenInfo(deepLinkTokenInfo);
        }
    }

    @Override
    public void showTokenInfo(DeepLinkTokenInfo deepLinkTokenInfo) {
        NavigateToMainScreenCommand command = new NavigateToMainScreenCommand(deepLinkTokenInfo);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.showTokenInfo(deepLinkTokenInfo);
        }

        viewCommands.afterApply(command);
    }

    public class NavigateToRestoreBackupProgressCommand extends ViewCommand<MainStartView> {
        NavigateToRestoreBackupProgressCommand() {
            super("navigateToRestoreBackupProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainStartView MvpView) {
            MvpView.showRetryButton();
        }
    }

    @Override
    public void showRetryButton() {
        // One-shot like the commands above; a call made while detached is replayed once on attach.
        NavigateToRestoreBackupProgressCommand command = new NavigateToRestoreBackupProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.showRetryButton();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideSplash() {
        // Reuses ShowAppBlockedCommand, an inner class declared further down, which Java allows.
        // Its AddToEndSingleStrategy keeps only the newest such command, so several hideSplash
        // calls leave a single one to replay.
        ShowAppBlockedCommand command = new ShowAppBlockedCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.hideSplash();
        }

        viewCommands.afterApply(command);
    }

    public class ShowNoInternetErrorCommand extends ViewCommand<MainStartView> {
        /**
         * The callback reference stays in the queue with the command for as long as the command is
         * kept.
         */
        public final Function0<Unit> onRetry;

        ShowNoInternetErrorCommand(Function0<Unit> onRetry) {
            // Unlike the one-shot commands, AddToEndSingleStrategy keeps this command after
            // delivery and only drops earlier commands of the same class, so every view that
            // attaches later gets showOnboarding again with the latest onRetry.
            super("showNoInternetConnectionBlockingError", AddToEndSingleStrategy.class);
            this.onRetry = onRetry;
        }

        @Override
        public void apply(MainStartView MvpView) {
            MvpView.showOnboarding(onRetry);
        }
    }

    @Override
    public void showOnboarding(Function0<Unit> onRetry) {
        ShowNoInternetErrorCommand command = new ShowNoInternetErrorCommand(onRetry);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.showOnboarding(onRetry);
        }

        viewCommands.afterApply(command);
    }

    public class ShowQrCodeErrorCommand extends ViewCommand<MainStartView> {
        public final int errorCode;
        public final int errorSubcode;
        public final Function0<Unit> onDismiss;

        ShowQrCodeErrorCommand(int errorCode, int errorSubcode, Function0<Unit> onDismiss) {
            // The strategy matches by class, so a new call replaces the queued one: after (1, 2,
            // a) then (3, 4, b), only (3, 4, b) is replayed to a view that attaches later.
            super("showQRCodeError", AddToEndSingleStrategy.class);
            this.errorCode = errorCode;
            this.errorSubcode = errorSubcode;
            this.onDismiss = onDismiss;
        }

        @Override
        public void apply(MainStartView MvpView) {
            MvpView.showPermissionRationale(errorCode, errorSubcode, onDismiss);
        }
    }

    @Override
    public void showPermissionRationale(int errorCode, int errorSubcode, Function0<Unit> onDismiss) {
        ShowQrCodeErrorCommand command = new ShowQrCodeErrorCommand(errorCode, errorSubcode, onDismiss);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.showPermissionRationale(errorCode, errorSubcode, onDismiss);
        }

        viewCommands.afterApply(command);
    }

    public class ShowAppDedupedAlertCommand extends ViewCommand<MainStartView> {
        ShowAppDedupedAlertCommand() {
            // One-shot: showAlertOnActionAppDeduped reaches a late view once and is then dropped.
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainStartView MvpView) {
            MvpView.showAlertOnActionAppDeduped();
        }
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        ShowAppDedupedAlertCommand command = new ShowAppDedupedAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.showAlertOnActionAppDeduped();
        }

        viewCommands.afterApply(command);
    }

    public class ShowThrowableErrorCommand extends ViewCommand<MainStartView> {
        public final Throwable error;
        public final boolean isCancelable;
        /**
         * isSilent and retryCount are boxed and may be null; they are passed through untouched,
         * and nothing here unboxes them.
         */
        public final Boolean isSilent;
        public final Function0<Unit> onRetry;
        public final Integer retryCount;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage errorMessage;

        ShowThrowableErrorCommand(Throwable error, boolean isCancelable, Boolean isSilent, Function0<Unit> onRetry, Integer retryCount, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
            // Shares the showError tag with three other error commands, but
            // OneExecutionStateStrategy does not group by tag: each call is queued separately and
            // only that command is removed after delivery.
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
            this.isCancelable = isCancelable;
            this.isSilent = isSilent;
            this.onRetry = onRetry;
            this.retryCount = retryCount;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(MainStartView MvpView) {
            MvpView.showThrowableError(error, isCancelable, isSilent, onRetry, retryCount, onCancel, onDismiss, errorMessage);
        }
    }

    @Override
    public void showThrowableError(Throwable error, boolean isCancelable, Boolean isSilent, Function0<Unit> onRetry, Integer retryCount, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
        // Callbacks and the throwable are stored by reference; a queued error keeps them alive
        // until it is replayed.
        ShowThrowableErrorCommand command = new ShowThrowableErrorCommand(error, isCancelable, isSilent, onRetry, retryCount, onCancel, onDismiss, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.showThrowableError(error, isCancelable, isSilent, onRetry, retryCount, onCancel, onDismiss, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot; replay calls showAlertOnActionAppUpdateRequired.
     */
    public class ShowAppUpdateRequiredAlertCommand extends ViewCommand<MainStartView> {
        ShowAppUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainStartView MvpView) {
            MvpView.showAlertOnActionAppUpdateRequired();
        }
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        ShowAppUpdateRequiredAlertCommand command = new ShowAppUpdateRequiredAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.showAlertOnActionAppUpdateRequired();
        }

        viewCommands.afterApply(command);
    }

    public class ShowAppDeactivatedAlertCommand extends ViewCommand<MainStartView> {
        /**
         * One-shot command whose replay calls hideProgress, so a late view gets hideProgress once.
         */
        ShowAppDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainStartView MvpView) {
            MvpView.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        ShowAppDeactivatedAlertCommand command = new ShowAppDeactivatedAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot; replay calls showAlertOnActionAppIsInOffline.
     */
    public class ShowAppOfflineAlertCommand extends ViewCommand<MainStartView> {
        ShowAppOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainStartView MvpView) {
            MvpView.showAlertOnActionAppIsInOffline();
        }
    }

    @Override
    public void showAlertOnActionAppIsInOffline() {
        ShowAppOfflineAlertCommand command = new ShowAppOfflineAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.showAlertOnActionAppIsInOffline();
        }

        viewCommands.afterApply(command);
    }

    public class DismissLowStorageErrorCommand extends ViewCommand<MainStartView> {
        DismissLowStorageErrorCommand() {
            // Kept after delivery, so each view that attaches later also gets showSplash; only the
            // newest command of this class stays in the queue.
            super("dismissLowStorageError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MainStartView MvpView) {
            MvpView.showSplash();
        }
    }

    @Override
    public void showSplash() {
        // Different AddToEndSingle classes coexist and replay in queue order: showSplash then
        // hideSplash gives [showSplash, hideSplash]; another showSplash removes the old one and
        // appends, giving [hideSplash, showSplash], so a new view ends with showSplash.
        DismissLowStorageErrorCommand command = new DismissLowStorageErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.showSplash();
        }

        viewCommands.afterApply(command);
    }

    public class DismissPlayServicesErrorCommand extends ViewCommand<MainStartView> {
        DismissPlayServicesErrorCommand() {
            // Same replace-by-class rule: only the latest call survives, and it is replayed to
            // each view that attaches later.
            super("dismissPlayServicesError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MainStartView MvpView) {
            MvpView.showSkipButton();
        }
    }

    @Override
    public void showSkipButton() {
        DismissPlayServicesErrorCommand command = new DismissPlayServicesErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.showSkipButton();
        }

        viewCommands.afterApply(command);
    }

    public class ShowPlayServicesErrorCommand extends ViewCommand<MainStartView> {
        public final int playServicesErrorCode;

        ShowPlayServicesErrorCommand(int playServicesErrorCode) {
            // Example: showProgress(5) then showProgress(7) leaves one command holding 7; a view
            // attaching afterwards gets showProgress(7) only.
            super("showPlayServicesError", AddToEndSingleStrategy.class);
            this.playServicesErrorCode = playServicesErrorCode;
        }

        @Override
        public void apply(MainStartView MvpView) {
            MvpView.showProgress(playServicesErrorCode);
        }
    }

    @Override
    public void showProgress(int playServicesErrorCode) {
        ShowPlayServicesErrorCommand command = new ShowPlayServicesErrorCommand(playServicesErrorCode);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.showProgress(playServicesErrorCode);
        }

        viewCommands.afterApply(command);
    }

    public class InitBranchIoCommand extends ViewCommand<MainStartView> {
        public final Branch.BranchReferralInitListener branchData;

        InitBranchIoCommand(Branch.BranchReferralInitListener branchData) {
            super("initBranchIo", AddToEndSingleStrategy.class);
            // The same listener object is replayed to every view that attaches later, because this
            // strategy keeps the command after delivery.
            this.branchData = branchData;
        }

        @Override
        public void apply(MainStartView MvpView) {
            MvpView.onBranchSessionError(branchData);
        }
    }

    @Override
    public void onBranchSessionError(Branch.BranchReferralInitListener branchData) {
        InitBranchIoCommand command = new InitBranchIoCommand(branchData);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.onBranchSessionError(branchData);
        }

        viewCommands.afterApply(command);
    }

    public class ReInitBranchIoCommand extends ViewCommand<MainStartView> {
        public final Branch.BranchReferralInitListener branchData;

        ReInitBranchIoCommand(Branch.BranchReferralInitListener branchData) {
            // This is a separate class from InitBranchIoCommand, so one command for each of the
            // two Branch callbacks can sit in the queue at the same time.
            super("reInitBranchIo", AddToEndSingleStrategy.class);
            this.branchData = branchData;
        }

        @Override
        public void apply(MainStartView MvpView) {
            MvpView.onBranchSessionStarted(branchData);
        }
    }

    @Override
    public void onBranchSessionStarted(Branch.BranchReferralInitListener branchData) {
        ReInitBranchIoCommand command = new ReInitBranchIoCommand(branchData);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.onBranchSessionStarted(branchData);
        }

        viewCommands.afterApply(command);
    }

    public class ShowAppDedupedCommand extends ViewCommand<MainStartView> {
        public final Function0<Unit> onConfirm;
        public final Function0<Unit> onCancel;

        ShowAppDedupedCommand(Function0<Unit> onConfirm, Function0<Unit> onCancel) {
            // Both callbacks are kept together; a newer call replaces the pair as a whole.
            super("showAppDeduped", AddToEndSingleStrategy.class);
            this.onConfirm = onConfirm;
            this.onCancel = onCancel;
        }

        @Override
        public void apply(MainStartView MvpView) {
            MvpView.showAppDeduped(onConfirm, onCancel);
        }
    }

    @Override
    public void showAppDeduped(Function0<Unit> onConfirm, Function0<Unit> onCancel) {
        ShowAppDedupedCommand command = new ShowAppDedupedCommand(onConfirm, onCancel);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.showAppDeduped(onConfirm, onCancel);
        }

        viewCommands.afterApply(command);
    }

    public class ShowTermsDialogCommand extends ViewCommand<MainStartView> {
        public final Function0<Unit> onUpdate;

        ShowTermsDialogCommand(Function0<Unit> onUpdate) {
            // Kept after delivery, so showTermsDialog runs again with the newest onUpdate for each
            // view that attaches later.
            super("showAppUpdateRequired", AddToEndSingleStrategy.class);
            this.onUpdate = onUpdate;
        }

        @Override
        public void apply(MainStartView MvpView) {
            MvpView.showTermsDialog(onUpdate);
        }
    }

    @Override
    public void showTermsDialog(Function0<Unit> onUpdate) {
        ShowTermsDialogCommand command = new ShowTermsDialogCommand(onUpdate);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.showTermsDialog(onUpdate);
        }

        viewCommands.afterApply(command);
    }

    public class ShowAppBlockedCommand extends ViewCommand<MainStartView> {
        /**
         * Created by the hideSplash override; kept after delivery like the other AddToEndSingle
         * commands.
         */
        ShowAppBlockedCommand() {
            super("showAppBlocked", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MainStartView MvpView) {
            MvpView.hideSplash();
        }
    }

    public class ShowPrivacyDialogCommand extends ViewCommand<MainStartView> {
        public final Function0<Unit> onDeactivated;

        ShowPrivacyDialogCommand(Function0<Unit> onDeactivated) {
            // Replaces any earlier queued ShowPrivacyDialogCommand; replays with the latest
            // onDeactivated.
            super("showAppDeactivated", AddToEndSingleStrategy.class);
            this.onDeactivated = onDeactivated;
        }

        @Override
        public void apply(MainStartView MvpView) {
            MvpView.showPrivacyDialog(onDeactivated);
        }
    }

    @Override
    public void showPrivacyDialog(Function0<Unit> onDeactivated) {
        ShowPrivacyDialogCommand command = new ShowPrivacyDialogCommand(onDeactivated);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.showPrivacyDialog(onDeactivated);
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot; replay calls navigateBackOrFinish.
     */
    public class NavigateBackCommand extends ViewCommand<MainStartView> {
        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainStartView MvpView) {
            MvpView.navigateBackOrFinish();
        }
    }

    @Override
    public void navigateBackOrFinish() {
        // Duplicates are not merged: two calls while detached replay navigateBackOrFinish twice.
        NavigateBackCommand command = new NavigateBackCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    public class ShowSimpleErrorCommand extends ViewCommand<MainStartView> {
        public final Throwable error;

        ShowSimpleErrorCommand(Throwable error) {
            // This command holds just the throwable, under the same showError tag; a null
            // throwable is stored and forwarded as given.
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(MainStartView MvpView) {
            MvpView.showException(error);
        }
    }

    @Override
    public void showException(Throwable throwable) {
        ShowSimpleErrorCommand command = new ShowSimpleErrorCommand(throwable);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.showException(throwable);
        }

        viewCommands.afterApply(command);
    }

    public class ShowErrorCodeCommand extends ViewCommand<MainStartView> {
        public final int errorCode;
        /**
         * errorCode is a primitive and always has a value, while errorSubcode is boxed and may be
         * null.
         */
        public final Integer errorSubcode;
        public final boolean isCancelable;
        public final Boolean isSilent;
        public final Function0<Unit> onRetry;
        public final Integer retryCount;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage errorMessage;

        ShowErrorCodeCommand(int errorCode, Integer errorSubcode, boolean isCancelable, Boolean isSilent, Function0<Unit> onRetry, Integer retryCount, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
            this.errorSubcode = errorSubcode;
            this.isCancelable = isCancelable;
            this.isSilent = isSilent;
            this.onRetry = onRetry;
            this.retryCount = retryCount;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(MainStartView MvpView) {
            MvpView.showCodeError(errorCode, errorSubcode, isCancelable, isSilent, onRetry, retryCount, onCancel, onDismiss, errorMessage);
        }
    }

    @Override
    public void showCodeError(int errorCode, Integer errorSubCode, boolean isCancelable, Boolean isSilent, Function0<Unit> onRetry, Integer retryCount, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
        // The parameter errorSubCode feeds the command's errorSubcode field; the argument order
        // matches the view method exactly.
        ShowErrorCodeCommand command = new ShowErrorCodeCommand(errorCode, errorSubCode, isCancelable, isSilent, onRetry, retryCount, onCancel, onDismiss, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.showCodeError(errorCode, errorSubCode, isCancelable, isSilent, onRetry, retryCount, onCancel, onDismiss, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    public class ShowErrorMessageCommand extends ViewCommand<MainStartView> {
        public final String title;
        public final String message;
        public final boolean isCancelable;
        public final Boolean isSilent;
        public final Function0<Unit> onRetry;
        public final Integer retryCount;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage errorMessage;

        ShowErrorMessageCommand(String title, String message, boolean isCancelable, Boolean isSilent, Function0<Unit> onRetry, Integer retryCount, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
            // The fourth command under showError; like the others it is delivered once and does
            // not displace them.
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.isCancelable = isCancelable;
            this.isSilent = isSilent;
            this.onRetry = onRetry;
            this.retryCount = retryCount;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(MainStartView MvpView) {
            MvpView.showStringError(title, message, isCancelable, isSilent, onRetry, retryCount, onCancel, onDismiss, errorMessage);
        }
    }

    @Override
    public void showStringError(String title, String message, boolean isCancelable, Boolean isSilent, Function0<Unit> onRetry, Integer retryCount, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
        ShowErrorMessageCommand command = new ShowErrorMessageCommand(title, message, isCancelable, isSilent, onRetry, retryCount, onCancel, onDismiss, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.showStringError(title, message, isCancelable, isSilent, onRetry, retryCount, onCancel, onDismiss, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    public class ShowInformationCommand extends ViewCommand<MainStartView> {
        public final int title;
        public final int message;
        public final Function0<Unit> onClose;

        /**
         * title and message are plain ints passed through unchanged; nothing here resolves them to
         * text.
         */
        ShowInformationCommand(int title, int message, Function0<Unit> onClose) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.onClose = onClose;
        }

        @Override
        public void apply(MainStartView MvpView) {
            MvpView.showInformation(title, message, onClose);
        }
    }

    @Override
    public void showInformation(int title, int message, Function0<Unit> onClose) {
        ShowInformationCommand command = new ShowInformationCommand(title, message, onClose);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.showInformation(title, message, onClose);
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressCommand extends ViewCommand<MainStartView> {
        ShowProgressCommand() {
            // ProgressStrategy, from app.strategy, decides how this command is kept. It shares the
            // progress tag with HideProgressIndicatorCommand and SetProgressCommand.
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(MainStartView MvpView) {
            MvpView.showProgressIndicator();
        }
    }

    @Override
    public void showProgressIndicator() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.showProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleResCommand extends ViewCommand<MainStartView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            // Shares the title tag and ProgressStrategy with SetTitleCommand, so both setTitle
            // overloads are kept by the same rules.
            super("title", ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(MainStartView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }

    @Override
    public void setTitle(int titleRes) {
        // Overload resolution picks this method for int arguments and the CharSequence one for
        // text; each records its own command class.
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleCommand extends ViewCommand<MainStartView> {
        public final CharSequence title;

        SetTitleCommand(CharSequence title) {
            super("title", ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(MainStartView mvpView) {
            mvpView.setTitle(title);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // The CharSequence is stored by reference; a mutable sequence changed after this call is
        // replayed in its changed form.
        SetTitleCommand command = new SetTitleCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    public class DismissAlertsCommand extends ViewCommand<MainStartView> {
        DismissAlertsCommand() {
            // One-shot: a late view gets dismissAlerts once, and earlier queued alert commands are
            // not removed by it.
            super("dismissAlerts", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainStartView mvpView) {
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

        for (MainStartView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    public class HideProgressIndicatorCommand extends ViewCommand<MainStartView> {
        HideProgressIndicatorCommand() {
            // Uses the same progress tag as ShowProgressCommand, so ProgressStrategy sees both
            // with that tag.
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(MainStartView mvpView) {
            mvpView.hideProgressIndicator();
        }
    }

    @Override
    public void hideProgressIndicator() {
        HideProgressIndicatorCommand command = new HideProgressIndicatorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.hideProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    public class SetProgressCommand extends ViewCommand<MainStartView> {
        public final int progress;

        SetProgressCommand(int progress) {
            // The int is replayed to showProgressMessage exactly as given; no range is checked
            // here.
            super("progress", ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(MainStartView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    @Override
    public void showProgressMessage(int progress) {
        SetProgressCommand command = new SetProgressCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    public class SetButtonEnabledCommand extends ViewCommand<MainStartView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            // Example: setButtonEnabled(false) then setButtonEnabled(true) while detached leaves
            // one command holding true, so a view that attaches later only receives true.
            super("setButtonEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(MainStartView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainStartView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }
}
