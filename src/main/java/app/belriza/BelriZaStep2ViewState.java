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
    // The command is recorded before checking for views so that a view attached later still
    // receives the alert once.
    viewCommands.beforeApply(showAlertOnActionAppIsInOfflineCommand);

    if (hasNotView()) {
      return;
    }

    for (ConfirmableView view : views) {
      view.showAlertOnActionAppIsInOffline();
    }

    // Removes the one-shot command only after every attached view has shown it.
    viewCommands.afterApply(showAlertOnActionAppIsInOfflineCommand);
  }

  @Override
  public void showError(java.lang.String title, java.lang.String message, boolean isCancelable, java.lang.Boolean isDismissible, kotlin.jvm.functions.Function0<Unit> onRetry, java.lang.Integer retryCode, kotlin.jvm.functions.Function0<Unit> onCancel, kotlin.jvm.functions.Function0<Unit> onDismiss, com.peldavo.core.analytics.ErrorMessage errorMessage) {
    // Callbacks are captured by reference and reused unchanged if the command is replayed to a
    // later view.
    ShowErrorMessageCommand showErrorMessageCommand = new ShowErrorMessageCommand(title, message, isCancelable, isDismissible, onRetry, retryCode, onCancel, onDismiss, errorMessage);
    viewCommands.beforeApply(showErrorMessageCommand);

    // With no view attached, afterApply is skipped and the error stays queued for the next view.
    if (hasNotView()) {
      return;
    }

    for (ConfirmableView view : views) {
      view.showError(title, message, isCancelable, isDismissible, onRetry, retryCode, onCancel, onDismiss, errorMessage);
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

  @Override
  public void showError(int errorCode, java.lang.Integer errorSubCode, boolean isCancelable, java.lang.Boolean isDismissible, kotlin.jvm.functions.Function0<Unit> onRetry, java.lang.Integer retryCode, kotlin.jvm.functions.Function0<Unit> onCancel, kotlin.jvm.functions.Function0<Unit> onDismiss, com.peldavo.core.analytics.ErrorMessage message) {
    // errorSubCode, isDismissible and retryCode are nullable boxes; they are kept and forwarded
    // exactly as received.
    ShowErrorWithCodeCommand showErrorWithCodeCommand = new ShowErrorWithCodeCommand(errorCode, errorSubCode, isCancelable, isDismissible, onRetry, retryCode, onCancel, onDismiss, message);
    viewCommands.beforeApply(showErrorWithCodeCommand);

    if (hasNotView()) {
      return;
    }

    for (ConfirmableView view : views) {
      view.showError(errorCode, errorSubCode, isCancelable, isDismissible, onRetry, retryCode, onCancel, onDismiss, message);
    }

    viewCommands.afterApply(showErrorWithCodeCommand);
  }

  @Override
  public void showAlertOnActionAppDeactivated() {
    ShowAlertOnActionAppDeactivatedCommand showAlertOnActionAppDeactivatedCommand = new ShowAlertOnActionAppDeactivatedCommand();
    viewCommands.beforeApply(showAlertOnActionAppDeactivatedCommand);

    if (hasNotView()) {
      return;
    }

    for (ConfirmableView view : views) {
      view.showAlertOnActionAppDeactivated();
    }

    viewCommands.afterApply(showAlertOnActionAppDeactivatedCommand);
  }

  @Override
  public void showProgress() {
    ShowProgressCommand showProgressCommand = new ShowProgressCommand();
    // Queueing and replacement of progress commands are left wholly to ProgressStrategy.
    viewCommands.beforeApply(showProgressCommand);

    if (hasNotView()) {
      return;
    }

    for (ConfirmableView view : views) {
      view.showProgress();
    }

    viewCommands.afterApply(showProgressCommand);
  }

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

  @Override
  public void showError(java.lang.Throwable throwable) {
    ShowThrowableCommand showThrowableCommand = new ShowThrowableCommand(throwable);
    viewCommands.beforeApply(showThrowableCommand);

    if (hasNotView()) {
      return;
    }

    for (ConfirmableView view : views) {
      view.showError(throwable);
    }

    viewCommands.afterApply(showThrowableCommand);
  }

  @Override
  public void showSkipSelfieDialog() {
    ShowSkipSelfieDialogCommand showSkipSelfieDialogCommand = new ShowSkipSelfieDialogCommand();
    // Here the skip dialog uses OneExecutionStateStrategy. A request made while no view is
    // attached is kept and shown once when a view attaches; the first tour screen drops such a
    // request.
    viewCommands.beforeApply(showSkipSelfieDialogCommand);

    if (hasNotView()) {
      return;
    }

    for (ConfirmableView view : views) {
      view.showSkipSelfieDialog();
    }

    viewCommands.afterApply(showSkipSelfieDialogCommand);
  }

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

  @Override
  public void startAnimations() {
    StartAnimationsCommand startAnimationsCommand = new StartAnimationsCommand();
    // AddToEndSingleStrategy keeps a single startAnimations command, replacing any earlier one,
    // and keeps it after it is applied. Every view that attaches later therefore starts the
    // animations again.
    viewCommands.beforeApply(startAnimationsCommand);

    if (hasNotView()) {
      return;
    }

    for (ConfirmableView view : views) {
      view.startAnimations();
    }

    // The single strategy leaves the command in place here, so repeated calls never grow the queue
    // beyond one.
    viewCommands.afterApply(startAnimationsCommand);
  }

  @Override
  public void showError(java.lang.Throwable throwable, boolean isCancelable, java.lang.Boolean isDismissible, kotlin.jvm.functions.Function0<Unit> onRetry, java.lang.Integer retryCode, kotlin.jvm.functions.Function0<Unit> onCancel, kotlin.jvm.functions.Function0<Unit> onDismiss, com.peldavo.core.analytics.ErrorMessage errorMessage) {
    ShowThrowableErrorCommand showThrowableErrorCommand = new ShowThrowableErrorCommand(throwable, isCancelable, isDismissible, onRetry, retryCode, onCancel, onDismiss, errorMessage);
    viewCommands.beforeApply(showThrowableErrorCommand);

    if (hasNotView()) {
      return;
    }

    for (ConfirmableView view : views) {
      view.showError(throwable, isCancelable, isDismissible, onRetry, retryCode, onCancel, onDismiss, errorMessage);
    }

    viewCommands.afterApply(showThrowableErrorCommand);
  }

  /**
   * Inner commands carry the tag and strategy used by the queue. apply replays the same view call
   * with the captured arguments.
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
      view.showError(title, message, isCancelable, isDismissible, onRetry, retryCode, onCancel, onDismiss, errorMessage);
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
      // The same "showError" tag is shared by all three error overloads.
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
      view.showError(errorCode, errorSubCode, isCancelable, isDismissible, onRetry, retryCode, onCancel, onDismiss, message);
    }
  }

  public class ShowAlertOnActionAppDeactivatedCommand extends ViewCommand<ConfirmableView> {

    ShowAlertOnActionAppDeactivatedCommand() {
      super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
    }
    @Override
    public void apply(ConfirmableView view) {
      view.showAlertOnActionAppDeactivated();
    }
  }

  public class ShowProgressCommand extends ViewCommand<ConfirmableView> {

    ShowProgressCommand() {
      // The tag "progress" differs from the method name, so renaming showProgress does not affect
      // it.
      super("progress", ProgressStrategy.class);
    }
    @Override
    public void apply(ConfirmableView view) {
      view.showProgress();
    }
  }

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
      view.showError(throwable, isCancelable, isDismissible, onRetry, retryCode, onCancel, onDismiss, errorMessage);
    }
  }

  public class ShowThrowableCommand extends ViewCommand<ConfirmableView> {

    public final java.lang.Throwable throwable;

    ShowThrowableCommand(java.lang.Throwable throwable) {
      super("showError", OneExecutionStateStrategy.class);
        
      this.throwable = throwable;
    }
    @Override
    public void apply(ConfirmableView view) {
      view.showError(throwable);
    }
  }

  public class ShowSkipSelfieDialogCommand extends ViewCommand<ConfirmableView> {

    ShowSkipSelfieDialogCommand() {
      // The tag and method match those in BelriZaViewState, but the strategy here is
      // OneExecutionStateStrategy rather than SkipStrategy.
      super("showSkipSelfieDialog", OneExecutionStateStrategy.class);
    }
    @Override
    public void apply(ConfirmableView view) {
      view.showSkipSelfieDialog();
    }
  }

  public class ShowAlertOnActionAppUpdateRequiredCommand extends ViewCommand<ConfirmableView> {

    ShowAlertOnActionAppUpdateRequiredCommand() {
      super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
    }
    @Override
    public void apply(ConfirmableView view) {
      view.showAlertOnActionAppUpdateRequired();
    }
  }

  public class StartAnimationsCommand extends ViewCommand<ConfirmableView> {

    StartAnimationsCommand() {
      // The strategy class alone decides that only the latest startAnimations is kept and that it
      // outlives its first use.
      super("startAnimations", AddToEndSingleStrategy.class);
    }
    @Override
    public void apply(ConfirmableView view) {
      view.startAnimations();
    }
  }

}
