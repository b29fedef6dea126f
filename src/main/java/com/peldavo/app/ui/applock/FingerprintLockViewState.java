/*
 * Records each call on the lock screen as a Moxy ViewCommand and forwards it to every attached
 * AppLockScreenView. Each method follows the same order: build the command, register it with
 * viewCommands.beforeApply so its strategy can hold it for views that attach later, stop if no
 * view is attached, call each view, then call afterApply. Six command classes are defined, each
 * replaying exactly one view method.
 */
package com.peldavo.app.ui.applock;

import com.peldavo.core.analytics.ErrorMessage;

import kotlin.jvm.functions.Function0;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import kotlin.Unit;
import app.strategy.ProgressStrategy;

public class FingerprintLockViewState extends ProgressErrorViewState<AppLockScreenView> implements AppLockScreenView {

  @Override
  public void showAttemptsExceeded() {
    // The command is tagged onSuccessUnlock, but its apply calls showAttemptsExceeded, so a view
    // that attaches later receives that call.
    ViewCommand<AppLockScreenView> command = new OnSuccessUnlockCommand();
    viewCommands.beforeApply(command);

    // Returning here skips afterApply, which leaves the command held by viewCommands under its
    // strategy so it is applied once a view attaches.
    if (hasNotView()) {
      return;
    }

    for (AppLockScreenView view : views) {
      view.showAttemptsExceeded();
    }

    // For a one-execution command, afterApply drops it from the queue, so views that attach later
    // don't receive it a second time.
    viewCommands.afterApply(command);
  }

  @Override
  public void showLockScreen() {
    // This is the only command using AddToEndSingleStrategy: the latest instance replaces any
    // earlier one and stays queued, so every view that attaches later still gets showLockScreen.
    ViewCommand<AppLockScreenView> command = new ShowFingerprintInvalidatedDialogCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (AppLockScreenView view : views) {
      view.showLockScreen();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showInformation(int title, int message, Function0<Unit> onDismiss) {
    // Title, message and the dismiss callback are captured in the command, so a replay passes the
    // same values.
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
  public void showLoading() {
    // Tagged moveTaskToBack, but its apply replays showLoading.
    ViewCommand<AppLockScreenView> command = new MoveTaskToBackCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (AppLockScreenView view : views) {
      view.showLoading();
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
  public void showFingerprintPrompt() {
    ViewCommand<AppLockScreenView> command = new StartFingerprintUnlockCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (AppLockScreenView view : views) {
      view.showFingerprintPrompt();
    }

    viewCommands.afterApply(command);
  }

  public class CheckKeyguardManagerCommand extends ViewCommand<AppLockScreenView> {
    CheckKeyguardManagerCommand() {
      // The tag string identifies the command in the queue, and OneExecutionStateStrategy delivers
      // each queued call once.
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
      mvpView.showLoading();
    }
  }

  public class OnSuccessUnlockCommand extends ViewCommand<AppLockScreenView> {
    OnSuccessUnlockCommand() {
      super("onSuccessUnlock", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(AppLockScreenView mvpView) {
      mvpView.showAttemptsExceeded();
    }
  }

  public class ShowFingerprintInvalidatedDialogCommand
      extends ViewCommand<AppLockScreenView> {
    ShowFingerprintInvalidatedDialogCommand() {
      super("showFingerprintInvalidatedDialog", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(AppLockScreenView mvpView) {
      mvpView.showLockScreen();
    }
  }

  public class ShowInformationCommand extends ViewCommand<AppLockScreenView> {
    /**
     * Resource ids as given to showInformation; they are passed on unchanged.
     */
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

  /**
   * Replays showFingerprintPrompt once for a view that was absent when the prompt was requested.
   */
  public class StartFingerprintUnlockCommand extends ViewCommand<AppLockScreenView> {
    StartFingerprintUnlockCommand() {
      super("startFingerprintUnlock", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(AppLockScreenView mvpView) {
      mvpView.showFingerprintPrompt();
    }
  }

}
