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
  public void showAttemptsExceeded() {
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
      view.showAttemptsExceeded();
    }

    // Lets the strategy drop the command once delivered. For OneExecutionStateStrategy this is
    // what stops it replaying on the next attach.
    viewCommands.afterApply(command);
  }

  @Override
  public void showLockScreen() {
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
  public void hideLoading2() {
    ViewCommand<AppLockScreenView> command = new CheckKeyguardManagerCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (AppLockScreenView view : views) {
      view.hideLoading2();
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
      mvpView.hideLoading2();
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
      mvpView.showAttemptsExceeded();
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
      mvpView.showLockScreen();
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

  public class StartFingerprintUnlockCommand extends ViewCommand<AppLockScreenView> {
    StartFingerprintUnlockCommand() {
      super("startFingerprintUnlock", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(AppLockScreenView mvpView) {
      mvpView.showFingerprintPrompt();
    }
  }

    public class CvSetTitleResCommand extends ViewCommand<AppLockScreenView> {
        public final int titleRes;

        CvSetTitleResCommand(int titleRes) {
            super("title", ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(AppLockScreenView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }

    @Override
    public void setTitle(int titleRes) {
        CvSetTitleResCommand command = new CvSetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AppLockScreenView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    public class CvSetTitleCommand extends ViewCommand<AppLockScreenView> {
        public final CharSequence title;

        CvSetTitleCommand(CharSequence title) {
            super("title", ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(AppLockScreenView mvpView) {
            mvpView.setTitle(title);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        CvSetTitleCommand command = new CvSetTitleCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AppLockScreenView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    public class CvShowStringErrorCommand extends ViewCommand<AppLockScreenView> {
        public final String text;
        public final String title;
        public final boolean isVisible;
        public final Boolean isEnabled;
        public final Function0<Unit> positiveAction;
        public final Integer iconRes;
        public final Function0<Unit> negativeAction;
        public final Function0<Unit> closeAction;
        public final ErrorMessage errorMessage;

        CvShowStringErrorCommand(String text, String title, boolean isVisible, Boolean isEnabled, Function0<Unit> positiveAction, Integer iconRes, Function0<Unit> negativeAction, Function0<Unit> closeAction, ErrorMessage errorMessage) {
            super("showStringError", OneExecutionStateStrategy.class);
            this.text = text;
            this.title = title;
            this.isVisible = isVisible;
            this.isEnabled = isEnabled;
            this.positiveAction = positiveAction;
            this.iconRes = iconRes;
            this.negativeAction = negativeAction;
            this.closeAction = closeAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(AppLockScreenView mvpView) {
            mvpView.showStringError(text, title, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }
    }

    @Override
    public void showStringError(String text, String title, boolean isVisible, Boolean isEnabled, Function0<Unit> positiveAction, Integer iconRes, Function0<Unit> negativeAction, Function0<Unit> closeAction, ErrorMessage errorMessage) {
        CvShowStringErrorCommand command = new CvShowStringErrorCommand(text, title, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AppLockScreenView view : views) {
            view.showStringError(text, title, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    public class CvShowCodeErrorCommand extends ViewCommand<AppLockScreenView> {
        public final int code;
        public final Integer messageRes;
        public final boolean isVisible;
        public final Boolean isEnabled;
        public final Function0<Unit> positiveAction;
        public final Integer iconRes;
        public final Function0<Unit> negativeAction;
        public final Function0<Unit> closeAction;
        public final ErrorMessage errorMessage;

        CvShowCodeErrorCommand(int code, Integer messageRes, boolean isVisible, Boolean isEnabled, Function0<Unit> positiveAction, Integer iconRes, Function0<Unit> negativeAction, Function0<Unit> closeAction, ErrorMessage errorMessage) {
            super("showCodeError", OneExecutionStateStrategy.class);
            this.code = code;
            this.messageRes = messageRes;
            this.isVisible = isVisible;
            this.isEnabled = isEnabled;
            this.positiveAction = positiveAction;
            this.iconRes = iconRes;
            this.negativeAction = negativeAction;
            this.closeAction = closeAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(AppLockScreenView mvpView) {
            mvpView.showCodeError(code, messageRes, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }
    }

    @Override
    public void showCodeError(int code, Integer messageRes, boolean isVisible, Boolean isEnabled, Function0<Unit> positiveAction, Integer iconRes, Function0<Unit> negativeAction, Function0<Unit> closeAction, ErrorMessage errorMessage) {
        CvShowCodeErrorCommand command = new CvShowCodeErrorCommand(code, messageRes, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AppLockScreenView view : views) {
            view.showCodeError(code, messageRes, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    public class CvShowThrowableErrorCommand extends ViewCommand<AppLockScreenView> {
        public final Throwable throwable;
        public final boolean isVisible;
        public final Boolean isEnabled;
        public final Function0<Unit> positiveAction;
        public final Integer iconRes;
        public final Function0<Unit> negativeAction;
        public final Function0<Unit> closeAction;
        public final ErrorMessage errorMessage;

        CvShowThrowableErrorCommand(Throwable throwable, boolean isVisible, Boolean isEnabled, Function0<Unit> positiveAction, Integer iconRes, Function0<Unit> negativeAction, Function0<Unit> closeAction, ErrorMessage errorMessage) {
            super("showThrowableError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.isVisible = isVisible;
            this.isEnabled = isEnabled;
            this.positiveAction = positiveAction;
            this.iconRes = iconRes;
            this.negativeAction = negativeAction;
            this.closeAction = closeAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(AppLockScreenView mvpView) {
            mvpView.showThrowableError(throwable, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }
    }

    @Override
    public void showThrowableError(Throwable throwable, boolean isVisible, Boolean isEnabled, Function0<Unit> positiveAction, Integer iconRes, Function0<Unit> negativeAction, Function0<Unit> closeAction, ErrorMessage errorMessage) {
        CvShowThrowableErrorCommand command = new CvShowThrowableErrorCommand(throwable, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AppLockScreenView view : views) {
            view.showThrowableError(throwable, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    public class CvShowExceptionCommand extends ViewCommand<AppLockScreenView> {
        public final Throwable throwable;

        CvShowExceptionCommand(Throwable throwable) {
            super("showException", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(AppLockScreenView mvpView) {
            mvpView.showException(throwable);
        }
    }

    @Override
    public void showException(Throwable throwable) {
        CvShowExceptionCommand command = new CvShowExceptionCommand(throwable);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AppLockScreenView view : views) {
            view.showException(throwable);
        }

        viewCommands.afterApply(command);
    }

    public class CvCloseScreen2Command extends ViewCommand<AppLockScreenView> {

        CvCloseScreen2Command() {
            super("closeScreen2", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockScreenView mvpView) {
            mvpView.closeScreen2();
        }
    }

    @Override
    public void closeScreen2() {
        CvCloseScreen2Command command = new CvCloseScreen2Command();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AppLockScreenView view : views) {
            view.closeScreen2();
        }

        viewCommands.afterApply(command);
    }

    public class CvHideLoadingCommand extends ViewCommand<AppLockScreenView> {

        CvHideLoadingCommand() {
            super("hideLoading", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockScreenView mvpView) {
            mvpView.hideLoading();
        }
    }

    @Override
    public void hideLoading() {
        CvHideLoadingCommand command = new CvHideLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AppLockScreenView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(command);
    }

    public class CvShowProgress9Command extends ViewCommand<AppLockScreenView> {

        CvShowProgress9Command() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(AppLockScreenView mvpView) {
            mvpView.showProgress9();
        }
    }

    @Override
    public void showProgress9() {
        CvShowProgress9Command command = new CvShowProgress9Command();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AppLockScreenView view : views) {
            view.showProgress9();
        }

        viewCommands.afterApply(command);
    }

    public class CvHideProgress2Command extends ViewCommand<AppLockScreenView> {

        CvHideProgress2Command() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(AppLockScreenView mvpView) {
            mvpView.hideProgress2();
        }
    }

    @Override
    public void hideProgress2() {
        CvHideProgress2Command command = new CvHideProgress2Command();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AppLockScreenView view : views) {
            view.hideProgress2();
        }

        viewCommands.afterApply(command);
    }

    public class CvShowProgressMessageCommand extends ViewCommand<AppLockScreenView> {
        public final int progress;

        CvShowProgressMessageCommand(int progress) {
            super("progress", ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(AppLockScreenView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    @Override
    public void showProgressMessage(int progress) {
        CvShowProgressMessageCommand command = new CvShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AppLockScreenView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    public class CvShowContentCommand extends ViewCommand<AppLockScreenView> {

        CvShowContentCommand() {
            super("showContent", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockScreenView mvpView) {
            mvpView.showContent();
        }
    }

    @Override
    public void showContent() {
        CvShowContentCommand command = new CvShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AppLockScreenView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    public class CvSetButtonEnabledCommand extends ViewCommand<AppLockScreenView> {
        public final boolean enabled;

        CvSetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(AppLockScreenView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        CvSetButtonEnabledCommand command = new CvSetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AppLockScreenView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    public class CvShowLoadingOverlayCommand extends ViewCommand<AppLockScreenView> {

        CvShowLoadingOverlayCommand() {
            super("showLoadingOverlay", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockScreenView mvpView) {
            mvpView.showLoadingOverlay();
        }
    }

    @Override
    public void showLoadingOverlay() {
        CvShowLoadingOverlayCommand command = new CvShowLoadingOverlayCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AppLockScreenView view : views) {
            view.showLoadingOverlay();
        }

        viewCommands.afterApply(command);
    }

    public class CvShowRetry4Command extends ViewCommand<AppLockScreenView> {

        CvShowRetry4Command() {
            super("showRetry4", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockScreenView mvpView) {
            mvpView.showRetry4();
        }
    }

    @Override
    public void showRetry4() {
        CvShowRetry4Command command = new CvShowRetry4Command();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AppLockScreenView view : views) {
            view.showRetry4();
        }

        viewCommands.afterApply(command);
    }

    public class CvHideProgressCommand extends ViewCommand<AppLockScreenView> {

        CvHideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockScreenView mvpView) {
            mvpView.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        CvHideProgressCommand command = new CvHideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AppLockScreenView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    public class CvShowEmptyViewCommand extends ViewCommand<AppLockScreenView> {

        CvShowEmptyViewCommand() {
            super("showEmptyView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockScreenView mvpView) {
            mvpView.showEmptyView();
        }
    }

    @Override
    public void showEmptyView() {
        CvShowEmptyViewCommand command = new CvShowEmptyViewCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AppLockScreenView view : views) {
            view.showEmptyView();
        }

        viewCommands.afterApply(command);
    }
}
