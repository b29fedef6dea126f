/*
 * Buffers and forwards every call on a ChangeTypeActivityView, so a presenter can drive the screen
 * whether or not a view is attached. Each view method wraps its arguments in a matching
 * ViewCommand and passes it to the inherited viewCommands queue through beforeApply. It returns
 * early when no view is attached; otherwise it calls the same method on every attached view and
 * then reports completion with afterApply. The nested command classes carry the captured arguments
 * and, in apply, replay the call on a view that attaches later. Most commands use
 * OneExecutionStateStrategy, so each is delivered once and then dropped; the progress command uses
 * ProgressStrategy.
 */
package app.wallet.groups;

import com.peldavo.core.analytics.ErrorMessage;
import com.peldavo.core.common.model.WalletGroupType;

import java.util.Iterator;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import app.strategy.ProgressStrategy;

/**
 * Relies on the inherited views set and viewCommands queue. Every public method here follows the
 * same sequence: record, check, dispatch, confirm.
 */
public class ChangeTypeViewState extends com.peldavo.app.ui.applock.ProgressErrorViewState<ChangeTypeActivityView> implements ChangeTypeActivityView {
    
  /**
   * Takes no arguments, so the command it queues is stateless, and a later replay shows the same
   * alert.
   */
  @Override
  public void showAlertOnActionAppIsInOffline() {
    ShowAlertInOfflineCommand showAlertOnActionAppIsInOfflineViewCommand = new ShowAlertInOfflineCommand();
    // Recording before the view check is what lets a call made while detached survive; moving this
    // below the return would drop it.
    this.viewCommands.beforeApply(showAlertOnActionAppIsInOfflineViewCommand);
    // This is true when no view is attached, and the command then waits in the queue for the next
    // attach.
    if (hasNotView()) {
      return;
    }
    // The Iterator is raw, so each element is cast; more than one view may be attached, and each
    // one gets the call.
    Iterator viewIterator = this.views.iterator();
    while (viewIterator.hasNext()) {
      ((ChangeTypeActivityView) viewIterator.next()).showAlertOnActionAppIsInOffline();
    }
    // With OneExecutionStateStrategy this removes the command, so a view that attaches afterward
    // does not see the alert a second time.
    this.viewCommands.afterApply(showAlertOnActionAppIsInOfflineViewCommand);
  }
  
    /**
     * The two strings are stored in the command as title and message, in that order, and shared
     * becomes isRetryable; onRetry, onCancel and onDismiss are kept as given and are not invoked
     * here.
     */
    @Override
    public void showStringError(String primaryArg, String secondaryArg, boolean cancelable, Boolean shared, Function0<Unit> onRetry, Integer secondaryResId, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
    // A new command per call keeps this call's arguments for replay; object arguments are held by
    // reference, so a mutable argument changed later is seen at replay.
    ShowErrorMessageCommand showErrorMessageViewCommand = new ShowErrorMessageCommand(primaryArg, secondaryArg, cancelable, shared, onRetry, secondaryResId, onCancel, onDismiss, errorMessage);
    this.viewCommands.beforeApply(showErrorMessageViewCommand);
    if (hasNotView()) {
      return;
    }
    Iterator viewIterator = this.views.iterator();
    while (viewIterator.hasNext()) {
      ((ChangeTypeActivityView) viewIterator.next()).showStringError(primaryArg, secondaryArg, cancelable, shared, onRetry, secondaryResId, onCancel, onDismiss, errorMessage);
    }
    this.viewCommands.afterApply(showErrorMessageViewCommand);
  }
  
    /**
     * Carries the chosen WalletGroupType to the activity through FinishWithResultCommand, tagged
     * finishWithResult; if no view is attached, the choice stays queued rather than being lost.
     */
    @Override
    public void onTypeSelected(WalletGroupType result) {
    FinishWithResultCommand finishWithResultViewCommand = new FinishWithResultCommand(result);
    this.viewCommands.beforeApply(finishWithResultViewCommand);
    if (hasNotView()) {
      return;
    }
    Iterator viewIterator = this.views.iterator();
    while (viewIterator.hasNext()) {
      ((ChangeTypeActivityView) viewIterator.next()).onTypeSelected(result);
    }
    this.viewCommands.afterApply(finishWithResultViewCommand);
  }
  
    /**
     * Follows the same pattern with no payload; its command shares neither class nor tag with the
     * error commands.
     */
    @Override
    public void showAlertOnActionAppDeduped() {
    ShowAlertDedupedCommand showAlertOnActionAppDedupedViewCommand = new ShowAlertDedupedCommand();
    this.viewCommands.beforeApply(showAlertOnActionAppDedupedViewCommand);
    if (hasNotView()) {
      return;
    }
    Iterator viewIterator = this.views.iterator();
    while (viewIterator.hasNext()) {
      ((ChangeTypeActivityView) viewIterator.next()).showAlertOnActionAppDeduped();
    }
    this.viewCommands.afterApply(showAlertOnActionAppDedupedViewCommand);
  }
  
    /**
     * Keeps errorCode as a primitive int, so it cannot be null, while errorResId and
     * secondaryResId are nullable Integer values passed through untouched.
     */
    @Override
    public void showCodeError(int errorCode, Integer errorResId, boolean cancelable, Boolean shared, Function0<Unit> onRetry, Integer secondaryResId, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
    ShowErrorCodeCommand showErrorCodeViewCommand = new ShowErrorCodeCommand(errorCode, errorResId, cancelable, shared, onRetry, secondaryResId, onCancel, onDismiss, errorMessage);
    this.viewCommands.beforeApply(showErrorCodeViewCommand);
    if (hasNotView()) {
      return;
    }
    Iterator viewIterator = this.views.iterator();
    while (viewIterator.hasNext()) {
      ((ChangeTypeActivityView) viewIterator.next()).showCodeError(errorCode, errorResId, cancelable, shared, onRetry, secondaryResId, onCancel, onDismiss, errorMessage);
    }
    this.viewCommands.afterApply(showErrorCodeViewCommand);
  }
  
    /**
     * Records the call as a ShowAlertDeactivatedCommand, tagged showAlertOnActionAppDeactivated;
     * that command's apply calls hideProgress, which is what a replay performs.
     */
    @Override
    public void hideProgress() {
    ShowAlertDeactivatedCommand showAlertOnActionAppDeactivatedViewCommand = new ShowAlertDeactivatedCommand();
    this.viewCommands.beforeApply(showAlertOnActionAppDeactivatedViewCommand);
    if (hasNotView()) {
      return;
    }
    Iterator viewIterator = this.views.iterator();
    while (viewIterator.hasNext()) {
      ((ChangeTypeActivityView) viewIterator.next()).hideProgress();
    }
    this.viewCommands.afterApply(showAlertOnActionAppDeactivatedViewCommand);
  }
  
    /**
     * Records the call as a ShowProgressCommand under the progress tag with ProgressStrategy, the
     * only command here that does not use OneExecutionStateStrategy; on replay it calls
     * hideProgressIndicator.
     */
    @Override
    public void hideProgressIndicator() {
    ShowProgressCommand showProgressViewCommand = new ShowProgressCommand();
    this.viewCommands.beforeApply(showProgressViewCommand);
    if (hasNotView()) {
      return;
    }
    Iterator viewIterator = this.views.iterator();
    while (viewIterator.hasNext()) {
      ((ChangeTypeActivityView) viewIterator.next()).hideProgressIndicator();
    }
    this.viewCommands.afterApply(showProgressViewCommand);
  }
  
    /**
     * rangeStart, rangeEnd and onDone go unchanged into the command and to each view; nothing here
     * checks any ordering between the two ints.
     */
    @Override
    public void showInformation(int rangeStart, int rangeEnd, Function0<Unit> onDone) {
    ShowInformationCommand showInformationViewCommand = new ShowInformationCommand(rangeStart, rangeEnd, onDone);
    this.viewCommands.beforeApply(showInformationViewCommand);
    if (hasNotView()) {
      return;
    }
    Iterator viewIterator = this.views.iterator();
    while (viewIterator.hasNext()) {
      ((ChangeTypeActivityView) viewIterator.next()).showInformation(rangeStart, rangeEnd, onDone);
    }
    this.viewCommands.afterApply(showInformationViewCommand);
  }
  
    /**
     * Shares the showError tag with the message, code and detailed-throwable commands, though each
     * is its own class.
     */
    @Override
    public void showException(Throwable throwable) {
    ShowErrorThrowableCommand showErrorThrowableViewCommand = new ShowErrorThrowableCommand(throwable);
    this.viewCommands.beforeApply(showErrorThrowableViewCommand);
    if (hasNotView()) {
      return;
    }
    Iterator viewIterator = this.views.iterator();
    while (viewIterator.hasNext()) {
      ((ChangeTypeActivityView) viewIterator.next()).showException(throwable);
    }
    this.viewCommands.afterApply(showErrorThrowableViewCommand);
  }
  
    /**
     * Takes no parameters, like the offline and deduped alerts; each call creates one command, so
     * two calls made while detached queue two alerts.
     */
    @Override
    public void showAlertOnActionAppUpdateRequired() {
    ShowAlertUpdateRequiredCommand showAlertOnActionAppUpdateRequiredViewCommand = new ShowAlertUpdateRequiredCommand();
    this.viewCommands.beforeApply(showAlertOnActionAppUpdateRequiredViewCommand);
    if (hasNotView()) {
      return;
    }
    Iterator viewIterator = this.views.iterator();
    while (viewIterator.hasNext()) {
      ((ChangeTypeActivityView) viewIterator.next()).showAlertOnActionAppUpdateRequired();
    }
    this.viewCommands.afterApply(showAlertOnActionAppUpdateRequiredViewCommand);
  }
  
    /**
     * Differs from showException by adding the cancel, retry and dismiss options; the throwable is
     * stored, not rethrown.
     */
    @Override
    public void showThrowableError(Throwable throwable, boolean cancelable, Boolean shared, Function0<Unit> onRetry, Integer secondaryResId, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
    ShowErrorThrowableDetailsCommand showErrorThrowableDetailsViewCommand = new ShowErrorThrowableDetailsCommand(throwable, cancelable, shared, onRetry, secondaryResId, onCancel, onDismiss, errorMessage);
    this.viewCommands.beforeApply(showErrorThrowableDetailsViewCommand);
    if (hasNotView()) {
      return;
    }
    Iterator viewIterator = this.views.iterator();
    while (viewIterator.hasNext()) {
      ((ChangeTypeActivityView) viewIterator.next()).showThrowableError(throwable, cancelable, shared, onRetry, secondaryResId, onCancel, onDismiss, errorMessage);
    }
    this.viewCommands.afterApply(showErrorThrowableDetailsViewCommand);
  }
  
    /**
     * Queues NavigateToChangeTypeCommand, tagged navigateToChangeTypeFragment; the one-shot
     * strategy means a later reattach does not navigate again once the command has run.
     */
    @Override
    public void showChangeTypeFragment() {
    NavigateToChangeTypeCommand navigateToChangeTypeFragmentViewCommand = new NavigateToChangeTypeCommand();
    this.viewCommands.beforeApply(navigateToChangeTypeFragmentViewCommand);
    if (hasNotView()) {
      return;
    }
    Iterator viewIterator = this.views.iterator();
    while (viewIterator.hasNext()) {
      ((ChangeTypeActivityView) viewIterator.next()).showChangeTypeFragment();
    }
    this.viewCommands.afterApply(navigateToChangeTypeFragmentViewCommand);
  }

    /**
     * Replays showStringError with the captured values; the constructor's title and message
     * parameters receive primaryArg and secondaryArg from the view call.
     */
    public class ShowErrorMessageCommand extends ViewCommand<ChangeTypeActivityView> {
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final Function0<Unit> onRetry;
        public final ErrorMessage errorMessage;
        public final Integer secondaryResId;
        public final String message;
        public final String title;
        public final Boolean isRetryable;
        public final boolean isCancelable;
        
        ShowErrorMessageCommand(String title, String message, boolean cancelable, Boolean shared, Function0<Unit> onRetry, Integer secondaryResId, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
            // With the showError tag and OneExecutionStateStrategy, the command is delivered once
            // and then removed from the queue.
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.isCancelable = cancelable;
            this.isRetryable = shared;
            this.onRetry = onRetry;
            this.secondaryResId = secondaryResId;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
    }
    
        @Override
        public void apply(ChangeTypeActivityView changeTypeActivityView) {
            // Passes isRetryable back in the position of the shared parameter, so the view sees
            // the same values the presenter sent.
            changeTypeActivityView.showStringError(this.title, this.message, this.isCancelable, this.isRetryable, this.onRetry, this.secondaryResId, this.onCancel, this.onDismiss, this.errorMessage);
    }
    
  }

    /**
     * Stores the nine showCodeError arguments in final public fields, assigned once in the
     * constructor, and replays them in the original order.
     */
    public class ShowErrorCodeCommand extends ViewCommand<ChangeTypeActivityView> {
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final Function0<Unit> onRetry;
        public final ErrorMessage errorMessage;
        public final Integer errorResId;
        public final Integer secondaryResId;
        public final Boolean isRetryable;
        public final boolean isCancelable;
        public final int errorCode;
        
        ShowErrorCodeCommand(int errorCode, Integer errorResId, boolean cancelable, Boolean shared, Function0<Unit> onRetry, Integer secondaryResId, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
            this.errorResId = errorResId;
            this.isCancelable = cancelable;
            this.isRetryable = shared;
            this.onRetry = onRetry;
            this.secondaryResId = secondaryResId;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
    }
    
        @Override
        public void apply(ChangeTypeActivityView changeTypeActivityView) {
            changeTypeActivityView.showCodeError(this.errorCode, this.errorResId, this.isCancelable, this.isRetryable, this.onRetry, this.secondaryResId, this.onCancel, this.onDismiss, this.errorMessage);
    }
    
  }

    /**
     * Wraps the chosen type; a null WalletGroupType is stored and delivered as null, since nothing
     * checks it.
     */
    public class FinishWithResultCommand extends ViewCommand<ChangeTypeActivityView> {
        public final WalletGroupType walletGroupType;
        
        FinishWithResultCommand(WalletGroupType walletGroupType) {
            // Because the command is one-shot, once the result reaches a view it is removed, so a
            // recreated view does not receive the same result twice.
            super("finishWithResult", OneExecutionStateStrategy.class);
            this.walletGroupType = walletGroupType;
    }
    
        @Override
        public void apply(ChangeTypeActivityView changeTypeActivityView) {
            changeTypeActivityView.onTypeSelected(this.walletGroupType);
    }
    
  }

    /**
     * Carries no data; its apply calls hideProgress on the view.
     */
    public class ShowAlertDeactivatedCommand extends ViewCommand<ChangeTypeActivityView> {
        ShowAlertDeactivatedCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
    }
    
        @Override
        public void apply(ChangeTypeActivityView changeTypeActivityView) {
            changeTypeActivityView.hideProgress();
    }
    
  }

    /**
     * Has no fields, so every instance replays identically.
     */
    public class NavigateToChangeTypeCommand extends ViewCommand<ChangeTypeActivityView> {
        NavigateToChangeTypeCommand() {
            super("navigateToChangeTypeFragment", OneExecutionStateStrategy.class);
    }
    
        @Override
        public void apply(ChangeTypeActivityView changeTypeActivityView) {
            changeTypeActivityView.showChangeTypeFragment();
    }
    
  }

    /**
     * Has no payload; apply issues the offline alert call again.
     */
    public class ShowAlertInOfflineCommand extends ViewCommand<ChangeTypeActivityView> {
        ShowAlertInOfflineCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
    }
    
        @Override
        public void apply(ChangeTypeActivityView changeTypeActivityView) {
            changeTypeActivityView.showAlertOnActionAppIsInOffline();
    }
    
  }

    public class ShowAlertDedupedCommand extends ViewCommand<ChangeTypeActivityView> {
        ShowAlertDedupedCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
    }
    
        @Override
        public void apply(ChangeTypeActivityView changeTypeActivityView) {
            changeTypeActivityView.showAlertOnActionAppDeduped();
    }
    
  }

    /**
     * Keeps both ints and the callback in the order the view method takes them, start before end.
     */
    public class ShowInformationCommand extends ViewCommand<ChangeTypeActivityView> {
        public final Function0<Unit> onDone;
        public final int rangeEnd;
        public final int rangeStart;
        
        ShowInformationCommand(int rangeStart, int rangeEnd, Function0<Unit> onDone) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.rangeStart = rangeStart;
            this.rangeEnd = rangeEnd;
            this.onDone = onDone;
    }
    
        @Override
        public void apply(ChangeTypeActivityView changeTypeActivityView) {
            changeTypeActivityView.showInformation(this.rangeStart, this.rangeEnd, this.onDone);
    }
    
  }

    public class ShowAlertUpdateRequiredCommand extends ViewCommand<ChangeTypeActivityView> {
        ShowAlertUpdateRequiredCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
    }
    
        @Override
        public void apply(ChangeTypeActivityView changeTypeActivityView) {
            changeTypeActivityView.showAlertOnActionAppUpdateRequired();
    }
    
  }

    /**
     * Keeps only the throwable, which it hands to showException on replay.
     */
    public class ShowErrorThrowableCommand extends ViewCommand<ChangeTypeActivityView> {
        public final Throwable throwable;
        
        ShowErrorThrowableCommand(Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
    }
    
        @Override
        public void apply(ChangeTypeActivityView changeTypeActivityView) {
            changeTypeActivityView.showException(this.throwable);
    }
    
  }

    /**
     * Uses the progress tag with ProgressStrategy; apply calls hideProgressIndicator.
     */
    public class ShowProgressCommand extends ViewCommand<ChangeTypeActivityView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
    }
    
        @Override
        public void apply(ChangeTypeActivityView changeTypeActivityView) {
            changeTypeActivityView.hideProgressIndicator();
    }
    
  }

    /**
     * Carries the same options as ShowErrorMessageCommand, but with a Throwable in place of the
     * two strings.
     */
    public class ShowErrorThrowableDetailsCommand extends ViewCommand<ChangeTypeActivityView> {
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final Function0<Unit> onRetry;
        public final ErrorMessage errorMessage;
        public final Throwable throwable;
        public final Integer secondaryResId;
        public final Boolean isRetryable;
        public final boolean isCancelable;
        
        ShowErrorThrowableDetailsCommand(Throwable throwable, boolean cancelable, Boolean shared, Function0<Unit> onRetry, Integer secondaryResId, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
            // Also tagged showError with the one-shot strategy, like the other three error
            // commands.
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.isCancelable = cancelable;
            this.isRetryable = shared;
            this.onRetry = onRetry;
            this.secondaryResId = secondaryResId;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
    }
    
        @Override
        public void apply(ChangeTypeActivityView changeTypeActivityView) {
            changeTypeActivityView.showThrowableError(this.throwable, this.isCancelable, this.isRetryable, this.onRetry, this.secondaryResId, this.onCancel, this.onDismiss, this.errorMessage);
    }
    
  }
}
