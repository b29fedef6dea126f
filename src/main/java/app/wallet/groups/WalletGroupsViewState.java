/*
 * Lets a presenter drive a ChangeTypeFragmentView whether or not a view is attached, by recording
 * each call as a ViewCommand before forwarding it. Every view method builds its command and hands
 * it to viewCommands.beforeApply, then stops if hasNotView reports no attached view. Otherwise it
 * invokes the same method on each attached view and finishes with afterApply. The nested commands
 * keep the arguments and replay the call through apply when a view attaches. showGroupTypes is
 * queued with AddToEndSingleStrategy, so only its latest list is kept for replay; the error and
 * alert commands are one-shot, and the progress command uses ProgressStrategy.
 */
package app.wallet.groups;

import com.peldavo.core.analytics.ErrorMessage;
import com.peldavo.core.common.model.WalletGroupType;

import java.util.Iterator;
import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import app.strategy.ProgressStrategy;

/**
 * Extends the same progress and error base as the activity's view state but is typed to
 * ChangeTypeFragmentView; it has no onTypeSelected or navigation commands.
 */
public class WalletGroupsViewState extends com.peldavo.app.ui.applock.ProgressErrorViewState<ChangeTypeFragmentView> implements ChangeTypeFragmentView {
    
  /**
   * Builds a command with no arguments; every method here shares the same order of record, check,
   * dispatch, confirm.
   */
  @Override
  public void showAlertOnActionAppIsInOffline() {
    ShowAlertInOfflineCommand showAlertOnActionAppIsInOfflineViewCommand = new ShowAlertInOfflineCommand();
    // This must run before the attach check; otherwise a call made while the fragment view is
    // detached would never be replayed.
    this.viewCommands.beforeApply(showAlertOnActionAppIsInOfflineViewCommand);
    // On an early return afterApply is skipped, so the one-shot command stays queued until a view
    // attaches.
    if (hasNotView()) {
      return;
    }
    // Each attached view receives the call directly here rather than through the queued command.
    Iterator viewIterator = this.views.iterator();
    while (viewIterator.hasNext()) {
      ((ChangeTypeFragmentView) viewIterator.next()).showAlertOnActionAppIsInOffline();
    }
    // Lets the strategy finish the command; for OneExecutionStateStrategy that means removing it.
    this.viewCommands.afterApply(showAlertOnActionAppIsInOfflineViewCommand);
  }
  
    /**
     * primaryArg and secondaryArg become the command's title and message; the Boolean shared may
     * be null and is stored as isRetryable without unboxing.
     */
    @Override
    public void showStringError(String primaryArg, String secondaryArg, boolean cancelable, Boolean shared, Function0<Unit> onRetry, Integer secondaryResId, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
    ShowErrorMessageCommand showErrorMessageViewCommand = new ShowErrorMessageCommand(primaryArg, secondaryArg, cancelable, shared, onRetry, secondaryResId, onCancel, onDismiss, errorMessage);
    this.viewCommands.beforeApply(showErrorMessageViewCommand);
    if (hasNotView()) {
      return;
    }
    // The cast is needed because the raw Iterator yields Object.
    Iterator viewIterator = this.views.iterator();
    while (viewIterator.hasNext()) {
      ((ChangeTypeFragmentView) viewIterator.next()).showStringError(primaryArg, secondaryArg, cancelable, shared, onRetry, secondaryResId, onCancel, onDismiss, errorMessage);
    }
    this.viewCommands.afterApply(showErrorMessageViewCommand);
  }
  
    /**
     * This is the one method here whose command uses AddToEndSingleStrategy: a new list replaces
     * an earlier queued showGroupsList command, so a reattaching view gets only the latest list
     * and selection.
     */
    @Override
    public void showGroupTypes(List<? extends WalletGroupType> list, WalletGroupType walletGroupType) {
    // Both the list and the selected type are stored by reference, and an empty list is passed
    // through as is.
    ShowGroupsListCommand showGroupsListViewCommand = new ShowGroupsListCommand(list, walletGroupType);
    this.viewCommands.beforeApply(showGroupsListViewCommand);
    if (hasNotView()) {
      return;
    }
    Iterator viewIterator = this.views.iterator();
    while (viewIterator.hasNext()) {
      ((ChangeTypeFragmentView) viewIterator.next()).showGroupTypes(list, walletGroupType);
    }
    // Under this strategy afterApply leaves the command queued, which is what lets the list be
    // restored on reattach.
    this.viewCommands.afterApply(showGroupsListViewCommand);
  }
  
    /**
     * An alert with no payload, recorded under its own tag, showAlertOnActionAppDeduped.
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
      ((ChangeTypeFragmentView) viewIterator.next()).showAlertOnActionAppDeduped();
    }
    this.viewCommands.afterApply(showAlertOnActionAppDedupedViewCommand);
  }
  
    /**
     * errorCode is a primitive int; the other eight arguments are forwarded and stored unchanged,
     * nulls included.
     */
    @Override
    public void showCodeError(int errorCode, Integer errorResId, boolean cancelable, Boolean shared, Function0<Unit> onRetry, Integer secondaryResId, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
    // The command is built even when no view is attached, since the queue needs the object either
    // way.
    ShowErrorCodeCommand showErrorCodeViewCommand = new ShowErrorCodeCommand(errorCode, errorResId, cancelable, shared, onRetry, secondaryResId, onCancel, onDismiss, errorMessage);
    this.viewCommands.beforeApply(showErrorCodeViewCommand);
    if (hasNotView()) {
      return;
    }
    Iterator viewIterator = this.views.iterator();
    while (viewIterator.hasNext()) {
      ((ChangeTypeFragmentView) viewIterator.next()).showCodeError(errorCode, errorResId, cancelable, shared, onRetry, secondaryResId, onCancel, onDismiss, errorMessage);
    }
    this.viewCommands.afterApply(showErrorCodeViewCommand);
  }
  
    /**
     * Recorded as ShowAlertDeactivatedCommand under the showAlertOnActionAppDeactivated tag; a
     * replay still ends in hideProgress.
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
      ((ChangeTypeFragmentView) viewIterator.next()).hideProgress();
    }
    this.viewCommands.afterApply(showAlertOnActionAppDeactivatedViewCommand);
  }
  
    /**
     * Recorded as ShowProgressCommand with the progress tag and ProgressStrategy; a replay calls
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
      ((ChangeTypeFragmentView) viewIterator.next()).hideProgressIndicator();
    }
    this.viewCommands.afterApply(showProgressViewCommand);
  }
  
    /**
     * Forwards the two ints and the onDone callback untouched; onDone is only stored and is never
     * run by this class.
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
      ((ChangeTypeFragmentView) viewIterator.next()).showInformation(rangeStart, rangeEnd, onDone);
    }
    this.viewCommands.afterApply(showInformationViewCommand);
  }
  
    /**
     * The single-argument error path, tagged showError like the three richer error commands.
     */
    @Override
    public void showException(Throwable throwable) {
    ShowErrorThrowableCommand showErrorThrowableViewCommand = new ShowErrorThrowableCommand(throwable);
    this.viewCommands.beforeApply(showErrorThrowableViewCommand);
    // When no view is attached, the throwable stays in the queue until one attaches.
    if (hasNotView()) {
      return;
    }
    Iterator viewIterator = this.views.iterator();
    while (viewIterator.hasNext()) {
      ((ChangeTypeFragmentView) viewIterator.next()).showException(throwable);
    }
    this.viewCommands.afterApply(showErrorThrowableViewCommand);
  }
  
    /**
     * Two calls made while detached queue two commands, since nothing here merges one-shot alerts.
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
      ((ChangeTypeFragmentView) viewIterator.next()).showAlertOnActionAppUpdateRequired();
    }
    this.viewCommands.afterApply(showAlertOnActionAppUpdateRequiredViewCommand);
  }
  
    /**
     * Captures the throwable plus the retry, cancel and dismiss handlers; none of the callbacks is
     * invoked here, only passed on.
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
      ((ChangeTypeFragmentView) viewIterator.next()).showThrowableError(throwable, cancelable, shared, onRetry, secondaryResId, onCancel, onDismiss, errorMessage);
    }
    this.viewCommands.afterApply(showErrorThrowableDetailsViewCommand);
  }

    /**
     * groups refers to the caller's own list, so changes made to that list before replay show up
     * in the replayed call.
     */
    public class ShowGroupsListCommand extends ViewCommand<ChangeTypeFragmentView> {
        public final List<? extends WalletGroupType> groups;
        public final WalletGroupType selectedType;
        
        ShowGroupsListCommand(List<? extends WalletGroupType> list, WalletGroupType walletGroupType) {
            // Tagged showGroupsList with AddToEndSingleStrategy, which drops an earlier command of
            // this class before adding this one.
            super("showGroupsList", AddToEndSingleStrategy.class);
            this.groups = list;
            this.selectedType = walletGroupType;
    }
    
        @Override
        public void apply(ChangeTypeFragmentView changeTypeFragmentView) {
            // Passes the stored list and selected type back in the order the view method takes
            // them.
            changeTypeFragmentView.showGroupTypes(this.groups, this.selectedType);
    }
    
  }

    /**
     * Stores the showStringError arguments under renamed fields: title, message, isCancelable and
     * isRetryable.
     */
    public class ShowErrorMessageCommand extends ViewCommand<ChangeTypeFragmentView> {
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
            // Shares the showError tag and one-shot strategy with ShowErrorCodeCommand,
            // ShowErrorThrowableCommand and ShowErrorThrowableDetailsCommand.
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
        public void apply(ChangeTypeFragmentView changeTypeFragmentView) {
            changeTypeFragmentView.showStringError(this.title, this.message, this.isCancelable, this.isRetryable, this.onRetry, this.secondaryResId, this.onCancel, this.onDismiss, this.errorMessage);
    }
    
  }

    /**
     * Holds every showCodeError argument; all fields are final and set once in the constructor.
     */
    public class ShowErrorCodeCommand extends ViewCommand<ChangeTypeFragmentView> {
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
            // Uses the same showError tag as the message command, so both report that tag to the
            // queue.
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
        public void apply(ChangeTypeFragmentView changeTypeFragmentView) {
            changeTypeFragmentView.showCodeError(this.errorCode, this.errorResId, this.isCancelable, this.isRetryable, this.onRetry, this.secondaryResId, this.onCancel, this.onDismiss, this.errorMessage);
    }
    
  }

    /**
     * A variant of the message error command that carries a Throwable instead of two strings.
     */
    public class ShowErrorThrowableDetailsCommand extends ViewCommand<ChangeTypeFragmentView> {
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final Function0<Unit> onRetry;
        public final ErrorMessage errorMessage;
        public final Throwable throwable;
        public final Integer secondaryResId;
        public final Boolean isRetryable;
        public final boolean isCancelable;
        
        ShowErrorThrowableDetailsCommand(Throwable throwable, boolean cancelable, Boolean shared, Function0<Unit> onRetry, Integer secondaryResId, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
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
        public void apply(ChangeTypeFragmentView changeTypeFragmentView) {
            changeTypeFragmentView.showThrowableError(this.throwable, this.isCancelable, this.isRetryable, this.onRetry, this.secondaryResId, this.onCancel, this.onDismiss, this.errorMessage);
    }
    
  }

    /**
     * Has no fields; apply calls hideProgress on the view.
     */
    public class ShowAlertDeactivatedCommand extends ViewCommand<ChangeTypeFragmentView> {
        ShowAlertDeactivatedCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
    }
    
        @Override
        public void apply(ChangeTypeFragmentView changeTypeFragmentView) {
            changeTypeFragmentView.hideProgress();
    }
    
  }

    public class ShowAlertDedupedCommand extends ViewCommand<ChangeTypeFragmentView> {
        ShowAlertDedupedCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
    }
    
        @Override
        public void apply(ChangeTypeFragmentView changeTypeFragmentView) {
            changeTypeFragmentView.showAlertOnActionAppDeduped();
    }
    
  }

    /**
     * rangeStart and rangeEnd are kept as given; onDone is stored and forwarded, not called.
     */
    public class ShowInformationCommand extends ViewCommand<ChangeTypeFragmentView> {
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
        public void apply(ChangeTypeFragmentView changeTypeFragmentView) {
            changeTypeFragmentView.showInformation(this.rangeStart, this.rangeEnd, this.onDone);
    }
    
  }

    /**
     * Stateless, so each instance replays the update-required alert the same way.
     */
    public class ShowAlertUpdateRequiredCommand extends ViewCommand<ChangeTypeFragmentView> {
        ShowAlertUpdateRequiredCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
    }
    
        @Override
        public void apply(ChangeTypeFragmentView changeTypeFragmentView) {
            changeTypeFragmentView.showAlertOnActionAppUpdateRequired();
    }
    
  }

    /**
     * Keeps just the throwable, for replay through showException.
     */
    public class ShowErrorThrowableCommand extends ViewCommand<ChangeTypeFragmentView> {
        public final Throwable throwable;
        
        ShowErrorThrowableCommand(Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
    }
    
        @Override
        public void apply(ChangeTypeFragmentView changeTypeFragmentView) {
            changeTypeFragmentView.showException(this.throwable);
    }
    
  }

    /**
     * The only command here built with ProgressStrategy; apply calls hideProgressIndicator.
     */
    public class ShowProgressCommand extends ViewCommand<ChangeTypeFragmentView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
    }
    
        @Override
        public void apply(ChangeTypeFragmentView changeTypeFragmentView) {
            changeTypeFragmentView.hideProgressIndicator();
    }
    
  }

    /**
     * A stateless offline alert that OneExecutionStateStrategy replays once.
     */
    public class ShowAlertInOfflineCommand extends ViewCommand<ChangeTypeFragmentView> {
        ShowAlertInOfflineCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
    }
    
        @Override
        public void apply(ChangeTypeFragmentView changeTypeFragmentView) {
            changeTypeFragmentView.showAlertOnActionAppIsInOffline();
    }
    
  }
}
