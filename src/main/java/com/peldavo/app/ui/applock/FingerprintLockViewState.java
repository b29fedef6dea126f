package com.peldavo.app.ui.applock;

import com.peldavo.core.analytics.ErrorMessage;

import kotlin.jvm.functions.Function0;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import kotlin.Unit;
import app.strategy.ProgressStrategy;

/**
 * Records every view call as a ViewCommand before delivering it, so a view that attaches later,
 * for example after the activity is recreated, receives the calls it missed. Each command's
 * strategy decides how long it stays queued. Every method below follows the same order: record,
 * deliver, then release.
 */
public class FingerprintLockViewState extends MvpViewState<AppLockScreenView> implements AppLockScreenView {

  @Override
  public void onSuccessUnlock() {
    ViewCommand<AppLockScreenView> command = new OnSuccessUnlockCommand();
    // Recording comes first and runs even when no view is attached. Moving it below the early
    // return would drop calls made while detached.
    viewCommands.beforeApply(command);

    // With no view the method stops here and afterApply is skipped. A one-execution command
    // therefore stays queued until the next view attaches and receives it.
    if (hasNotView()) {
      return;
    }

    // Each attached view gets the call directly. The stored command is only for replay to views
    // that attach later. With zero views nothing runs here.
    for (AppLockScreenView view : views) {
      view.onSuccessUnlock();
    }

    // Lets the strategy drop the command once delivered. For OneExecutionStateStrategy this is
    // what stops it replaying on the next attach.
    viewCommands.afterApply(command);
  }

  @Override
  public void showProgress() {
    ViewCommand<AppLockScreenView> command = new ShowProgressCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (AppLockScreenView view : views) {
      view.showProgress();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showError(int errorCode,
      Integer errorArg, boolean cancelable, Boolean isCritical,
      Function0<Unit> onRetry, Integer retryCount, Function0<Unit> onCancel,
      Function0<Unit> onDismiss, ErrorMessage messaging) {
    // The command holds the callbacks and the ErrorMessage while it is queued, so they stay
    // reachable until a view receives it.
    ViewCommand<AppLockScreenView> command =
        new ShowErrorCodeCommand(errorCode, errorArg, cancelable, isCritical, onRetry, retryCount,
            onCancel, onDismiss, messaging);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (AppLockScreenView view : views) {
      view.showError(errorCode, errorArg, cancelable, isCritical, onRetry, retryCount, onCancel,
          onDismiss, messaging);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showError(Throwable throwable,
      boolean cancelable, Boolean isCritical,
      Function0<Unit> onRetry, Integer retryCount, Function0<Unit> onCancel,
      Function0<Unit> onDismiss, ErrorMessage messaging) {
    ViewCommand<AppLockScreenView> command =
        new ShowThrowableErrorCommand(throwable, cancelable, isCritical, onRetry, retryCount,
            onCancel, onDismiss, messaging);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (AppLockScreenView view : views) {
      view.showError(throwable, cancelable, isCritical, onRetry, retryCount, onCancel,
          onDismiss, messaging);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showFingerprintInvalidatedDialog() {
    ViewCommand<AppLockScreenView> command = new ShowFingerprintInvalidatedDialogCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (AppLockScreenView view : views) {
      view.showFingerprintInvalidatedDialog();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showAlertOnActionAppUpdateRequired() {
    ViewCommand<AppLockScreenView> command = new ShowUpdateRequiredAlertCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (AppLockScreenView view : views) {
      view.showAlertOnActionAppUpdateRequired();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showInformation(int title, int message, Function0<Unit> onDismiss) {
    ViewCommand<AppLockScreenView> command = new ShowInformationCommand(title, message, onDismiss);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (AppLockScreenView view : views) {
      view.showInformation(title, message, onDismiss);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void moveTaskToBack() {
    ViewCommand<AppLockScreenView> command = new MoveTaskToBackCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (AppLockScreenView view : views) {
      view.moveTaskToBack();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void checkKeyguardManager() {
    ViewCommand<AppLockScreenView> command = new CheckKeyguardManagerCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (AppLockScreenView view : views) {
      view.checkKeyguardManager();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showAlertOnActionAppDeduped() {
    ViewCommand<AppLockScreenView> command = new ShowDedupedAlertCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (AppLockScreenView view : views) {
      view.showAlertOnActionAppDeduped();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void startFingerprintUnlock() {
    ViewCommand<AppLockScreenView> command = new StartFingerprintUnlockCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (AppLockScreenView view : views) {
      view.startFingerprintUnlock();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showAlertOnActionAppDeactivated() {
    ViewCommand<AppLockScreenView> command = new ShowDeactivatedAlertCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (AppLockScreenView view : views) {
      view.showAlertOnActionAppDeactivated();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showError(Throwable throwable) {
    ViewCommand<AppLockScreenView> command = new ShowErrorCommand(throwable);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (AppLockScreenView view : views) {
      view.showError(throwable);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showError(String title, String message,
      boolean cancelable, Boolean isCritical,
      Function0<Unit> onRetry, Integer retryCount, Function0<Unit> onCancel,
      Function0<Unit> onDismiss, ErrorMessage messaging) {
    ViewCommand<AppLockScreenView> command =
        new ShowErrorStringCommand(title, message, cancelable, isCritical, onRetry, retryCount,
            onCancel, onDismiss, messaging);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (AppLockScreenView view : views) {
      view.showError(title, message, cancelable, isCritical, onRetry, retryCount, onCancel,
          onDismiss, messaging);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showAlertOnActionAppIsInOffline() {
    ViewCommand<AppLockScreenView> command = new ShowOfflineAlertCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (AppLockScreenView view : views) {
      view.showAlertOnActionAppIsInOffline();
    }

    viewCommands.afterApply(command);
  }

  /**
   * Runs once: it is queued while no view is attached and removed after its first delivery, so a
   * recreated screen does not repeat the keyguard check.
   */
  public class CheckKeyguardManagerCommand extends ViewCommand<AppLockScreenView> {
    CheckKeyguardManagerCommand() {
      super("checkKeyguardManager", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(AppLockScreenView mvpView) {
      mvpView.checkKeyguardManager();
    }
  }

  public class MoveTaskToBackCommand extends ViewCommand<AppLockScreenView> {
    MoveTaskToBackCommand() {
      super("moveTaskToBack", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(AppLockScreenView mvpView) {
      mvpView.moveTaskToBack();
    }
  }

  /**
   * One-shot like most commands here. An unlock that happens before a view attaches still reaches
   * that view, but only once.
   */
  public class OnSuccessUnlockCommand extends ViewCommand<AppLockScreenView> {
    OnSuccessUnlockCommand() {
      super("onSuccessUnlock", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(AppLockScreenView mvpView) {
      mvpView.onSuccessUnlock();
    }
  }

  public class ShowDedupedAlertCommand extends ViewCommand<AppLockScreenView> {
    ShowDedupedAlertCommand() {
      super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(AppLockScreenView mvpView) {
      mvpView.showAlertOnActionAppDeduped();
    }
  }

  public class ShowDeactivatedAlertCommand extends ViewCommand<AppLockScreenView> {
    ShowDeactivatedAlertCommand() {
      super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(AppLockScreenView mvpView) {
      mvpView.showAlertOnActionAppDeactivated();
    }
  }

  /**
   * Four error commands share the tag "showError". The tag only matters to tag-based strategies,
   * which would treat all four variants as one group.
   */
  public class ShowErrorCommand extends ViewCommand<AppLockScreenView> {
    public final Throwable throwable;

    ShowErrorCommand(Throwable throwable) {
      super("showError", OneExecutionStateStrategy.class);
      this.throwable = throwable;
    }

    @Override
    public void apply(AppLockScreenView mvpView) {
      mvpView.showError(throwable);
    }
  }

  public class ShowErrorCodeCommand extends ViewCommand<AppLockScreenView> {
    public final int errorCode;
    public final Integer errorArg;
    public final boolean cancelable;
    public final Boolean isCritical;
    public final Function0<Unit> onRetry;
    public final Integer retryCount;
    public final Function0<Unit> onCancel;
    public final Function0<Unit> onDismiss;
    public final ErrorMessage messaging;

    ShowErrorCodeCommand(int errorCode, Integer errorArg, boolean cancelable, Boolean isCritical,
        Function0<Unit> onRetry, Integer retryCount, Function0<Unit> onCancel,
        Function0<Unit> onDismiss, ErrorMessage messaging) {
      super("showError", OneExecutionStateStrategy.class);
      this.errorCode = errorCode;
      this.errorArg = errorArg;
      this.cancelable = cancelable;
      this.isCritical = isCritical;
      this.onRetry = onRetry;
      this.retryCount = retryCount;
      this.onCancel = onCancel;
      this.onDismiss = onDismiss;
      this.messaging = messaging;
    }

    @Override
    public void apply(AppLockScreenView mvpView) {
      mvpView.showError(errorCode, errorArg, cancelable, isCritical, onRetry, retryCount,
          onCancel, onDismiss, messaging);
    }
  }

  public class ShowErrorStringCommand extends ViewCommand<AppLockScreenView> {
    public final String title;
    public final String message;
    public final boolean cancelable;
    public final Boolean isCritical;
    public final Function0<Unit> onRetry;
    public final Integer retryCount;
    public final Function0<Unit> onCancel;
    public final Function0<Unit> onDismiss;
    public final ErrorMessage messaging;

    ShowErrorStringCommand(String title, String message, boolean cancelable, Boolean isCritical,
        Function0<Unit> onRetry, Integer retryCount, Function0<Unit> onCancel,
        Function0<Unit> onDismiss, ErrorMessage messaging) {
      super("showError", OneExecutionStateStrategy.class);
      this.title = title;
      this.message = message;
      this.cancelable = cancelable;
      this.isCritical = isCritical;
      this.onRetry = onRetry;
      this.retryCount = retryCount;
      this.onCancel = onCancel;
      this.onDismiss = onDismiss;
      this.messaging = messaging;
    }

    @Override
    public void apply(AppLockScreenView mvpView) {
      mvpView.showError(title, message, cancelable, isCritical, onRetry, retryCount, onCancel,
          onDismiss, messaging);
    }
  }

  /**
   * The only command using AddToEndSingleStrategy. It stays queued after delivery and is replayed
   * on every reattach, with only the latest such command kept, so the dialog reappears after
   * recreation.
   */
  public class ShowFingerprintInvalidatedDialogCommand
      extends ViewCommand<AppLockScreenView> {
    ShowFingerprintInvalidatedDialogCommand() {
      super("showFingerprintInvalidatedDialog", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(AppLockScreenView mvpView) {
      mvpView.showFingerprintInvalidatedDialog();
    }
  }

  /**
   * Title and message pass through unchanged as ints and are stored here under resource-id names.
   */
  public class ShowInformationCommand extends ViewCommand<AppLockScreenView> {
    public final int titleResId;
    public final int messageResId;
    public final Function0<Unit> onDismiss;

    ShowInformationCommand(int titleResId, int messageResId, Function0<Unit> onDismiss) {
      super("showInformation", OneExecutionStateStrategy.class);
      this.titleResId = titleResId;
      this.messageResId = messageResId;
      this.onDismiss = onDismiss;
    }

    @Override
    public void apply(AppLockScreenView mvpView) {
      mvpView.showInformation(titleResId, messageResId, onDismiss);
    }
  }

  public class ShowOfflineAlertCommand extends ViewCommand<AppLockScreenView> {
    ShowOfflineAlertCommand() {
      super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(AppLockScreenView mvpView) {
      mvpView.showAlertOnActionAppIsInOffline();
    }
  }

  /**
   * Tagged "progress" rather than the method name and governed by ProgressStrategy. Its queue
   * lifetime is set there, not by the Moxy strategies used by the other commands.
   */
  public class ShowProgressCommand extends ViewCommand<AppLockScreenView> {
    ShowProgressCommand() {
      super("progress", ProgressStrategy.class);
    }

    @Override
    public void apply(AppLockScreenView mvpView) {
      mvpView.showProgress();
    }
  }

  public class ShowThrowableErrorCommand extends ViewCommand<AppLockScreenView> {
    public final Throwable throwable;
    public final boolean cancelable;
    public final Boolean isCritical;
    public final Function0<Unit> onRetry;
    public final Integer retryCount;
    public final Function0<Unit> onCancel;
    public final Function0<Unit> onDismiss;
    public final ErrorMessage messaging;

    ShowThrowableErrorCommand(Throwable throwable, boolean cancelable, Boolean isCritical,
        Function0<Unit> onRetry, Integer retryCount, Function0<Unit> onCancel,
        Function0<Unit> onDismiss, ErrorMessage messaging) {
      super("showError", OneExecutionStateStrategy.class);
      this.throwable = throwable;
      this.cancelable = cancelable;
      this.isCritical = isCritical;
      this.onRetry = onRetry;
      this.retryCount = retryCount;
      this.onCancel = onCancel;
      this.onDismiss = onDismiss;
      this.messaging = messaging;
    }

    @Override
    public void apply(AppLockScreenView mvpView) {
      mvpView.showError(throwable, cancelable, isCritical, onRetry, retryCount, onCancel,
          onDismiss, messaging);
    }
  }

  public class ShowUpdateRequiredAlertCommand extends ViewCommand<AppLockScreenView> {
    ShowUpdateRequiredAlertCommand() {
      super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(AppLockScreenView mvpView) {
      mvpView.showAlertOnActionAppUpdateRequired();
    }
  }

  public class StartFingerprintUnlockCommand extends ViewCommand<AppLockScreenView> {
    StartFingerprintUnlockCommand() {
      super("startFingerprintUnlock", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(AppLockScreenView mvpView) {
      mvpView.startFingerprintUnlock();
    }
  }
}
