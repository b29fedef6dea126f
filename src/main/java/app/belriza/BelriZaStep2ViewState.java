/*
 * Records each ConfirmableView call as a Moxy ViewCommand and forwards it to the attached views,
 * so a presenter can call its view while none is attached. Every public method runs the same
 * steps: it builds a command holding the arguments, passes it to viewCommands.beforeApply so the
 * command's strategy updates the queue, and returns if no view is attached. Otherwise it calls the
 * same method on each view and finishes with afterApply. Moxy replays the kept queue to a view
 * when it attaches, so the strategy named in each command's constructor decides what a newly
 * attached view receives.
 */
package app.belriza;

import app.strategy.ProgressStrategy;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import kotlin.Unit;

/**
 * Moxy view state for ConfirmableView on the second tour screen. Calls are recorded, then
 * forwarded to attached views. It differs from BelriZaViewState in startAnimations and in how
 * the skip dialog is kept.
 */
public class BelriZaStep2ViewState extends MvpViewState<ConfirmableView> implements ConfirmableView {

  @Override
  public void showAlertOnActionAppIsInOffline() {
    ShowAlertOnActionAppIsInOfflineCommand showAlertOnActionAppIsInOfflineCommand = new ShowAlertOnActionAppIsInOfflineCommand();
    // Queuing comes before the view check: if it came after, a call made while no view is attached
    // would be lost instead of being replayed on the next attach.
    viewCommands.beforeApply(showAlertOnActionAppIsInOfflineCommand);

    // hasNotView is true when the view set is null or empty. Returning here skips afterApply, so a
    // command under OneExecutionStateStrategy stays queued and runs once when a view attaches.
    if (hasNotView()) {
      return;
    }

    // Attached views get the call directly; the command object is kept only for replay to views
    // that attach later.
    for (ConfirmableView view : views) {
      view.showAlertOnActionAppIsInOffline();
    }

    // Under OneExecutionStateStrategy this removes the command just delivered, so a view that
    // reattaches later is not shown the offline alert again.
    viewCommands.afterApply(showAlertOnActionAppIsInOfflineCommand);
  }

  /**
   * All nine arguments, callbacks included, are stored in the command by reference, so a dialog
   * shown on replay calls the same onRetry, onCancel and onDismiss functions that were passed
   * here.
   */
  @Override
  public void showStringError(java.lang.String title, java.lang.String message, boolean isCancelable, java.lang.Boolean isDismissible, kotlin.jvm.functions.Function0<Unit> onRetry, java.lang.Integer retryCode, kotlin.jvm.functions.Function0<Unit> onCancel, kotlin.jvm.functions.Function0<Unit> onDismiss, com.peldavo.core.analytics.ErrorMessage errorMessage) {
    ShowErrorMessageCommand showErrorMessageCommand = new ShowErrorMessageCommand(title, message, isCancelable, isDismissible, onRetry, retryCode, onCancel, onDismiss, errorMessage);
    viewCommands.beforeApply(showErrorMessageCommand);

    if (hasNotView()) {
      return;
    }

    for (ConfirmableView view : views) {
      view.showStringError(title, message, isCancelable, isDismissible, onRetry, retryCode, onCancel, onDismiss, errorMessage);
    }

    viewCommands.afterApply(showErrorMessageCommand);
  }

  @Override
  public void showAlertOnActionAppDeduped() {
    ShowAlertOnActionAppDedupedCommand showAlertOnActionAppDedupedCommand = new ShowAlertOnActionAppDedupedCommand();
    viewCommands.beforeApply(showAlertOnActionAppDedupedCommand);

    if (hasNotView()) {
      return;
    }

    for (ConfirmableView view : views) {
      view.showAlertOnActionAppDeduped();
    }

    viewCommands.afterApply(showAlertOnActionAppDedupedCommand);
  }

  /**
   * errorCode is a primitive int, while errorSubCode, isDismissible and retryCode are boxed and
   * may be null; the command stores each one unchanged and hands it back to showCodeError as
   * given.
   */
  @Override
  public void showCodeError(int errorCode, java.lang.Integer errorSubCode, boolean isCancelable, java.lang.Boolean isDismissible, kotlin.jvm.functions.Function0<Unit> onRetry, java.lang.Integer retryCode, kotlin.jvm.functions.Function0<Unit> onCancel, kotlin.jvm.functions.Function0<Unit> onDismiss, com.peldavo.core.analytics.ErrorMessage message) {
    ShowErrorWithCodeCommand showErrorWithCodeCommand = new ShowErrorWithCodeCommand(errorCode, errorSubCode, isCancelable, isDismissible, onRetry, retryCode, onCancel, onDismiss, message);
    viewCommands.beforeApply(showErrorWithCodeCommand);

    if (hasNotView()) {
      return;
    }

    for (ConfirmableView view : views) {
      view.showCodeError(errorCode, errorSubCode, isCancelable, isDismissible, onRetry, retryCode, onCancel, onDismiss, message);
    }

    viewCommands.afterApply(showErrorWithCodeCommand);
  }

  /**
   * hideProgress is recorded with ShowAlertOnActionAppDeactivatedCommand, whose apply calls
   * hideProgress. It is one-shot: a call made while detached is replayed once on attach and then
   * removed, like the alerts.
   */
  @Override
  public void hideProgress() {
    ShowAlertOnActionAppDeactivatedCommand showAlertOnActionAppDeactivatedCommand = new ShowAlertOnActionAppDeactivatedCommand();
    viewCommands.beforeApply(showAlertOnActionAppDeactivatedCommand);

    if (hasNotView()) {
      return;
    }

    for (ConfirmableView view : views) {
      view.hideProgress();
    }

    viewCommands.afterApply(showAlertOnActionAppDeactivatedCommand);
  }

  /**
   * Its command uses ProgressStrategy under the tag "progress", the same tag as
   * showProgressMessage and hideProgressIndicator, so how long it stays queued is decided by that
   * strategy rather than by a Moxy built-in.
   */
  @Override
  public void showProgressIndicator() {
    ShowProgressCommand showProgressCommand = new ShowProgressCommand();
    viewCommands.beforeApply(showProgressCommand);

    if (hasNotView()) {
      return;
    }

    for (ConfirmableView view : views) {
      view.showProgressIndicator();
    }

    viewCommands.afterApply(showProgressCommand);
  }

  /**
   * The two ids and onConfirm are kept as given; a call made while detached is shown once after a
   * view attaches, and afterApply then removes it.
   */
  @Override
  public void showInformation(int titleResId, int messageResId, kotlin.jvm.functions.Function0<Unit> onConfirm) {
    ShowInformationCommand showInformationCommand = new ShowInformationCommand(titleResId, messageResId, onConfirm);
    viewCommands.beforeApply(showInformationCommand);

    if (hasNotView()) {
      return;
    }

    for (ConfirmableView view : views) {
      view.showInformation(titleResId, messageResId, onConfirm);
    }

    viewCommands.afterApply(showInformationCommand);
  }

  /**
   * This command is tagged "showError" like the other error commands, but
   * OneExecutionStateStrategy appends without merging by tag. Two calls made while detached leave
   * two queued commands, and an attaching view receives both exceptions in call order.
   */
  @Override
  public void showException(java.lang.Throwable throwable) {
    ShowThrowableCommand showThrowableCommand = new ShowThrowableCommand(throwable);
    viewCommands.beforeApply(showThrowableCommand);

    if (hasNotView()) {
      return;
    }

    for (ConfirmableView view : views) {
      view.showException(throwable);
    }

    viewCommands.afterApply(showThrowableCommand);
  }

  /**
   * Because ShowSkipSelfieDialogCommand is queued, a skipStep made with no view attached is
   * delivered once when a view attaches and then dropped.
   */
  @Override
  public void skipStep() {
    ShowSkipSelfieDialogCommand showSkipSelfieDialogCommand = new ShowSkipSelfieDialogCommand();
    viewCommands.beforeApply(showSkipSelfieDialogCommand);

    if (hasNotView()) {
      return;
    }

    for (ConfirmableView view : views) {
      view.skipStep();
    }

    viewCommands.afterApply(showSkipSelfieDialogCommand);
  }

  /**
   * One-shot like the offline alert: kept while detached, delivered once, then removed by
   * afterApply.
   */
  @Override
  public void showAlertOnActionAppUpdateRequired() {
    ShowAlertOnActionAppUpdateRequiredCommand showAlertOnActionAppUpdateRequiredCommand = new ShowAlertOnActionAppUpdateRequiredCommand();
    viewCommands.beforeApply(showAlertOnActionAppUpdateRequiredCommand);

    if (hasNotView()) {
      return;
    }

    for (ConfirmableView view : views) {
      view.showAlertOnActionAppUpdateRequired();
    }

    viewCommands.afterApply(showAlertOnActionAppUpdateRequiredCommand);
  }

  /**
   * Recorded as StartAnimationsCommand under AddToEndSingleStrategy. afterApply does not remove
   * it, so every later attach replays showConfirmation, and a repeat call replaces the queued
   * command of the same class instead of adding a second.
   */
  @Override
  public void showConfirmation() {
    StartAnimationsCommand startAnimationsCommand = new StartAnimationsCommand();
    viewCommands.beforeApply(startAnimationsCommand);

    if (hasNotView()) {
      return;
    }

    for (ConfirmableView view : views) {
      view.showConfirmation();
    }

    viewCommands.afterApply(startAnimationsCommand);
  }

  /**
   * Carries a Throwable with the same dialog options as showStringError; its command is one of
   * four sharing the "showError" tag.
   */
  @Override
  public void showThrowableError(java.lang.Throwable throwable, boolean isCancelable, java.lang.Boolean isDismissible, kotlin.jvm.functions.Function0<Unit> onRetry, java.lang.Integer retryCode, kotlin.jvm.functions.Function0<Unit> onCancel, kotlin.jvm.functions.Function0<Unit> onDismiss, com.peldavo.core.analytics.ErrorMessage errorMessage) {
    ShowThrowableErrorCommand showThrowableErrorCommand = new ShowThrowableErrorCommand(throwable, isCancelable, isDismissible, onRetry, retryCode, onCancel, onDismiss, errorMessage);
    viewCommands.beforeApply(showThrowableErrorCommand);

    if (hasNotView()) {
      return;
    }

    for (ConfirmableView view : views) {
      view.showThrowableError(throwable, isCancelable, isDismissible, onRetry, retryCode, onCancel, onDismiss, errorMessage);
    }

    viewCommands.afterApply(showThrowableErrorCommand);
  }

  /**
   * Carries no state; during replay, apply repeats the call on the view it is given.
   */
  public class ShowAlertOnActionAppIsInOfflineCommand extends ViewCommand<ConfirmableView> {

    ShowAlertOnActionAppIsInOfflineCommand() {
      super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
    }
    @Override
    public void apply(ConfirmableView view) {
      view.showAlertOnActionAppIsInOffline();
    }
  }

  /**
   * The public final fields capture the arguments in parameter order, so apply can rebuild the
   * exact showStringError call for a view that attaches later.
   */
  public class ShowErrorMessageCommand extends ViewCommand<ConfirmableView> {

    public final java.lang.String title;

    public final java.lang.String message;

    public final boolean isCancelable;

    public final java.lang.Boolean isDismissible;

    public final kotlin.jvm.functions.Function0<Unit> onRetry;

    public final java.lang.Integer retryCode;

    public final kotlin.jvm.functions.Function0<Unit> onCancel;

    public final kotlin.jvm.functions.Function0<Unit> onDismiss;

    public final com.peldavo.core.analytics.ErrorMessage errorMessage;

    ShowErrorMessageCommand(java.lang.String title, java.lang.String message, boolean isCancelable, java.lang.Boolean isDismissible, kotlin.jvm.functions.Function0<Unit> onRetry, java.lang.Integer retryCode, kotlin.jvm.functions.Function0<Unit> onCancel, kotlin.jvm.functions.Function0<Unit> onDismiss, com.peldavo.core.analytics.ErrorMessage errorMessage) {
      // The tag "showError" is also given to ShowErrorWithCodeCommand, ShowThrowableErrorCommand
      // and ShowThrowableCommand.
      super("showError", OneExecutionStateStrategy.class);
        
      this.title = title;
        
      this.message = message;
        
      this.isCancelable = isCancelable;
        
      this.isDismissible = isDismissible;
        
      this.onRetry = onRetry;
        
      this.retryCode = retryCode;
        
      this.onCancel = onCancel;
        
      this.onDismiss = onDismiss;
        
      this.errorMessage = errorMessage;
    }
    @Override
    public void apply(ConfirmableView view) {
      view.showStringError(title, message, isCancelable, isDismissible, onRetry, retryCode, onCancel, onDismiss, errorMessage);
    }
  }

  public class ShowAlertOnActionAppDedupedCommand extends ViewCommand<ConfirmableView> {

    ShowAlertOnActionAppDedupedCommand() {
      super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
    }
    @Override
    public void apply(ConfirmableView view) {
      view.showAlertOnActionAppDeduped();
    }
  }

  /**
   * Holds the showCodeError arguments; its ErrorMessage field is named message, not errorMessage
   * as in the other error commands.
   */
  public class ShowErrorWithCodeCommand extends ViewCommand<ConfirmableView> {

    public final int errorCode;

    public final java.lang.Integer errorSubCode;

    public final boolean isCancelable;

    public final java.lang.Boolean isDismissible;

    public final kotlin.jvm.functions.Function0<Unit> onRetry;

    public final java.lang.Integer retryCode;

    public final kotlin.jvm.functions.Function0<Unit> onCancel;

    public final kotlin.jvm.functions.Function0<Unit> onDismiss;

    public final com.peldavo.core.analytics.ErrorMessage message;

    ShowErrorWithCodeCommand(int errorCode, java.lang.Integer errorSubCode, boolean isCancelable, java.lang.Boolean isDismissible, kotlin.jvm.functions.Function0<Unit> onRetry, java.lang.Integer retryCode, kotlin.jvm.functions.Function0<Unit> onCancel, kotlin.jvm.functions.Function0<Unit> onDismiss, com.peldavo.core.analytics.ErrorMessage message) {
      super("showError", OneExecutionStateStrategy.class);
        
      this.errorCode = errorCode;
        
      this.errorSubCode = errorSubCode;
        
      this.isCancelable = isCancelable;
        
      this.isDismissible = isDismissible;
        
      this.onRetry = onRetry;
        
      this.retryCode = retryCode;
        
      this.onCancel = onCancel;
        
      this.onDismiss = onDismiss;
        
      this.message = message;
    }
    @Override
    public void apply(ConfirmableView view) {
      view.showCodeError(errorCode, errorSubCode, isCancelable, isDismissible, onRetry, retryCode, onCancel, onDismiss, message);
    }
  }

  /**
   * Despite its name, apply calls hideProgress; the command carries no state.
   */
  public class ShowAlertOnActionAppDeactivatedCommand extends ViewCommand<ConfirmableView> {

    ShowAlertOnActionAppDeactivatedCommand() {
      super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
    }
    @Override
    public void apply(ConfirmableView view) {
      view.hideProgress();
    }
  }

  /**
   * Along with ShowProgressMessageCommand and ShowProgressTagCommand, it uses the tag "progress"
   * and ProgressStrategy, so one strategy class handles all three.
   */
  public class ShowProgressCommand extends ViewCommand<ConfirmableView> {

    ShowProgressCommand() {
      super("progress", ProgressStrategy.class);
    }
    @Override
    public void apply(ConfirmableView view) {
      view.showProgressIndicator();
    }
  }

  /**
   * Stores two int ids and a callback; apply passes them back to showInformation unchanged.
   */
  public class ShowInformationCommand extends ViewCommand<ConfirmableView> {

    public final int titleResId;

    public final int messageResId;

    public final kotlin.jvm.functions.Function0<Unit> onConfirm;

    ShowInformationCommand(int titleResId, int messageResId, kotlin.jvm.functions.Function0<Unit> onConfirm) {
      super("showInformation", OneExecutionStateStrategy.class);
        
      this.titleResId = titleResId;
        
      this.messageResId = messageResId;
        
      this.onConfirm = onConfirm;
    }
    @Override
    public void apply(ConfirmableView view) {
      view.showInformation(titleResId, messageResId, onConfirm);
    }
  }

  /**
   * Mirrors ShowErrorMessageCommand with a Throwable in place of title and message; apply calls
   * showThrowableError.
   */
  public class ShowThrowableErrorCommand extends ViewCommand<ConfirmableView> {

    public final java.lang.Throwable throwable;

    public final boolean isCancelable;

    public final java.lang.Boolean isDismissible;

    public final kotlin.jvm.functions.Function0<Unit> onRetry;

    public final java.lang.Integer retryCode;

    public final kotlin.jvm.functions.Function0<Unit> onCancel;

    public final kotlin.jvm.functions.Function0<Unit> onDismiss;

    public final com.peldavo.core.analytics.ErrorMessage errorMessage;

    ShowThrowableErrorCommand(java.lang.Throwable throwable, boolean isCancelable, java.lang.Boolean isDismissible, kotlin.jvm.functions.Function0<Unit> onRetry, java.lang.Integer retryCode, kotlin.jvm.functions.Function0<Unit> onCancel, kotlin.jvm.functions.Function0<Unit> onDismiss, com.peldavo.core.analytics.ErrorMessage errorMessage) {
      super("showError", OneExecutionStateStrategy.class);
        
      this.throwable = throwable;
        
      this.isCancelable = isCancelable;
        
      this.isDismissible = isDismissible;
        
      this.onRetry = onRetry;
        
      this.retryCode = retryCode;
        
      this.onCancel = onCancel;
        
      this.onDismiss = onDismiss;
        
      this.errorMessage = errorMessage;
    }
    @Override
    public void apply(ConfirmableView view) {
      view.showThrowableError(throwable, isCancelable, isDismissible, onRetry, retryCode, onCancel, onDismiss, errorMessage);
    }
  }

  /**
   * Carries only the Throwable, and apply calls showException rather than showThrowableError,
   * though both commands share the "showError" tag.
   */
  public class ShowThrowableCommand extends ViewCommand<ConfirmableView> {

    public final java.lang.Throwable throwable;

    ShowThrowableCommand(java.lang.Throwable throwable) {
      super("showError", OneExecutionStateStrategy.class);
        
      this.throwable = throwable;
    }
    @Override
    public void apply(ConfirmableView view) {
      view.showException(throwable);
    }
  }

  /**
   * Queued under the tag "showSkipSelfieDialog", while apply calls skipStep.
   */
  public class ShowSkipSelfieDialogCommand extends ViewCommand<ConfirmableView> {

    ShowSkipSelfieDialogCommand() {
      // The tag and method match those in BelriZaViewState, but the strategy here is
      // OneExecutionStateStrategy rather than SkipStrategy.
      super("showSkipSelfieDialog", OneExecutionStateStrategy.class);
    }
    @Override
    public void apply(ConfirmableView view) {
      view.skipStep();
    }
  }

  /**
   * No arguments; apply repeats showAlertOnActionAppUpdateRequired on the given view.
   */
  public class ShowAlertOnActionAppUpdateRequiredCommand extends ViewCommand<ConfirmableView> {

    ShowAlertOnActionAppUpdateRequiredCommand() {
      super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
    }
    @Override
    public void apply(ConfirmableView view) {
      view.showAlertOnActionAppUpdateRequired();
    }
  }

  /**
   * apply calls showConfirmation. This command and SetButtonEnabledCommand are the two here that
   * use AddToEndSingleStrategy, so they remain queued after delivery.
   */
  public class StartAnimationsCommand extends ViewCommand<ConfirmableView> {

    StartAnimationsCommand() {
      super("startAnimations", AddToEndSingleStrategy.class);
    }
    @Override
    public void apply(ConfirmableView view) {
      view.showConfirmation();
    }
  }

    /**
     * Worked case: while detached, setButtonEnabled(false) followed by setButtonEnabled(true)
     * leaves one queued command holding true, because AddToEndSingleStrategy removes the earlier
     * command of the same class. The attaching view gets a single call with true, and the command
     * is replayed again on each later attach.
     */
    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ConfirmableView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    /**
     * enabled is the whole state; only the newest instance of this class survives in the queue.
     */
    public class SetButtonEnabledCommand extends ViewCommand<ConfirmableView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ConfirmableView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    /**
     * One-shot: a showContent made while detached runs once on attach and is not replayed on later
     * reattaches.
     */
    @Override
    public void showContent() {
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ConfirmableView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    public class ShowContentCommand extends ViewCommand<ConfirmableView> {
        ShowContentCommand() {
            super("showContent", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ConfirmableView mvpView) {
            mvpView.showContent();
        }
    }

    /**
     * progress is passed through as an int with no range check here; its command joins the
     * "progress" tag with the show and hide indicator commands.
     */
    @Override
    public void showProgressMessage(int progress) {
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ConfirmableView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressMessageCommand extends ViewCommand<ConfirmableView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            super("progress", app.strategy.ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(ConfirmableView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    /**
     * Recorded as ShowProgressTagCommand, whose apply calls hideProgressIndicator; it goes through
     * the same ProgressStrategy and "progress" tag as the commands that show progress.
     */
    @Override
    public void hideProgressIndicator() {
        ShowProgressTagCommand command = new ShowProgressTagCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ConfirmableView view : views) {
            view.hideProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Uses the same tag and strategy as ShowProgressCommand, though its apply hides the indicator
     * instead of showing it.
     */
    public class ShowProgressTagCommand extends ViewCommand<ConfirmableView> {
        ShowProgressTagCommand() {
            super("progress", app.strategy.ProgressStrategy.class);
        }

        @Override
        public void apply(ConfirmableView mvpView) {
            mvpView.hideProgressIndicator();
        }
    }

    /**
     * If called while detached, the navigation runs once when a view attaches; afterApply then
     * removes it, so a later reattach does not navigate again.
     */
    @Override
    public void navigateBackOrFinish() {
        NavigateBackOrFinishCommand command = new NavigateBackOrFinishCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ConfirmableView view : views) {
            view.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateBackOrFinishCommand extends ViewCommand<ConfirmableView> {
        NavigateBackOrFinishCommand() {
            super("navigateBackOrFinish", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ConfirmableView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    /**
     * Recorded as CloseScreenCommand, whose apply calls dismissAlerts. Queuing it does not remove
     * earlier error or alert commands: after showStringError then dismissAlerts while detached, an
     * attaching view receives showStringError first and dismissAlerts second.
     */
    @Override
    public void dismissAlerts() {
        CloseScreenCommand command = new CloseScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ConfirmableView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Despite its name, apply calls dismissAlerts; it is tagged "dismissAlerts" and runs once.
     */
    public class CloseScreenCommand extends ViewCommand<ConfirmableView> {
        CloseScreenCommand() {
            super("dismissAlerts", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ConfirmableView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    /**
     * Both setTitle overloads use the tag "title" with ProgressStrategy. The CharSequence is
     * stored by reference, so a mutable one changed after this call is replayed in its changed
     * form.
     */
    @Override
    public void setTitle(CharSequence title) {
        SetTitleTextCommand command = new SetTitleTextCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ConfirmableView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    /**
     * apply calls the CharSequence overload of setTitle with the stored reference.
     */
    public class SetTitleTextCommand extends ViewCommand<ConfirmableView> {
        public final CharSequence title;

        SetTitleTextCommand(CharSequence title) {
            super("title", app.strategy.ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(ConfirmableView mvpView) {
            mvpView.setTitle(title);
        }
    }

    /**
     * Overload for an int title id; SetTitleResCommand is a separate class from
     * SetTitleTextCommand but shares the "title" tag.
     */
    @Override
    public void setTitle(int titleRes) {
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ConfirmableView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleResCommand extends ViewCommand<ConfirmableView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            super("title", app.strategy.ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(ConfirmableView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }
}
