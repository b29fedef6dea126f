/*
 * Buffers RequestStepView calls for Moxy. Each method wraps its arguments in a ViewCommand and
 * offers it to that command's strategy through viewCommands.beforeApply; when views are attached,
 * it calls the same method on each of them before afterApply. The queue in viewCommands is
 * replayed to a view as it attaches, so each command's strategy decides whether a call made while
 * detached is delivered once later, kept for every attach, or lost. skipStep is the only call here
 * whose command uses SkipStrategy, so it reaches only views attached at that moment.
 */
package app.belriza;

import app.strategy.ProgressStrategy;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;
import kotlin.Unit;

/**
 * Typed to RequestStepView, this class has no showConfirmation method or StartAnimationsCommand,
 * and setButtonEnabled is the only call whose command uses AddToEndSingleStrategy.
 */
public class BelriZaViewState extends MvpViewState<RequestStepView> implements RequestStepView {

  @Override
  public void showAlertOnActionAppIsInOffline() {
    ShowAlertOnActionAppIsInOfflineCommand showAlertOnActionAppIsInOfflineCommand = new ShowAlertOnActionAppIsInOfflineCommand();
    // beforeApply runs before the view check, so the offline alert is queued even with no view
    // attached and shown once on the next attach.
    viewCommands.beforeApply(showAlertOnActionAppIsInOfflineCommand);

    // Returning here skips afterApply, which is what leaves a OneExecutionStateStrategy command
    // waiting in the queue until a view attaches.
    if (hasNotView()) {
      return;
    }

    // views contains every attached view, and each receives the call in turn.
    for (RequestStepView view : views) {
      view.showAlertOnActionAppIsInOffline();
    }

    // With views present, this removes the one-shot command just delivered, so it is not replayed
    // on a later attach.
    viewCommands.afterApply(showAlertOnActionAppIsInOfflineCommand);
  }

  /**
   * The command keeps the callbacks themselves, so after replay the view gets the same onRetry,
   * onCancel and onDismiss objects passed here, along with the nullable isDismissible and
   * retryCode.
   */
  @Override
  public void showStringError(java.lang.String title, java.lang.String message, boolean isCancelable, java.lang.Boolean isDismissible, kotlin.jvm.functions.Function0<Unit> onRetry, java.lang.Integer retryCode, kotlin.jvm.functions.Function0<Unit> onCancel, kotlin.jvm.functions.Function0<Unit> onDismiss, com.peldavo.core.analytics.ErrorMessage errorMessage) {
    ShowErrorMessageCommand showErrorMessageCommand = new ShowErrorMessageCommand(title, message, isCancelable, isDismissible, onRetry, retryCode, onCancel, onDismiss, errorMessage);
    viewCommands.beforeApply(showErrorMessageCommand);

    if (hasNotView()) {
      return;
    }

    // Each attached view gets the direct call; the stored command matters only for views that
    // attach later.
    for (RequestStepView view : views) {
      view.showStringError(title, message, isCancelable, isDismissible, onRetry, retryCode, onCancel, onDismiss, errorMessage);
    }

    viewCommands.afterApply(showErrorMessageCommand);
  }

  /**
   * Each call adds its own one-shot command: two calls while detached make two queue entries, and
   * an attaching view is shown the alert twice.
   */
  @Override
  public void showAlertOnActionAppDeduped() {
    ShowAlertOnActionAppDedupedCommand showAlertOnActionAppDedupedCommand = new ShowAlertOnActionAppDedupedCommand();
    viewCommands.beforeApply(showAlertOnActionAppDedupedCommand);

    if (hasNotView()) {
      return;
    }

    for (RequestStepView view : views) {
      view.showAlertOnActionAppDeduped();
    }

    viewCommands.afterApply(showAlertOnActionAppDedupedCommand);
  }

  /**
   * errorSubCode and retryCode are nullable Integers, stored unchanged in ShowErrorWithCodeCommand
   * and returned as given when it is applied.
   */
  @Override
  public void showCodeError(int errorCode, java.lang.Integer errorSubCode, boolean isCancelable, java.lang.Boolean isDismissible, kotlin.jvm.functions.Function0<Unit> onRetry, java.lang.Integer retryCode, kotlin.jvm.functions.Function0<Unit> onCancel, kotlin.jvm.functions.Function0<Unit> onDismiss, com.peldavo.core.analytics.ErrorMessage message) {
    ShowErrorWithCodeCommand showErrorWithCodeCommand = new ShowErrorWithCodeCommand(errorCode, errorSubCode, isCancelable, isDismissible, onRetry, retryCode, onCancel, onDismiss, message);
    viewCommands.beforeApply(showErrorWithCodeCommand);

    if (hasNotView()) {
      return;
    }

    for (RequestStepView view : views) {
      view.showCodeError(errorCode, errorSubCode, isCancelable, isDismissible, onRetry, retryCode, onCancel, onDismiss, message);
    }

    viewCommands.afterApply(showErrorWithCodeCommand);
  }

  /**
   * Stored through ShowAlertOnActionAppDeactivatedCommand, whose apply calls hideProgress; it is
   * queued while detached and delivered once on attach.
   */
  @Override
  public void hideProgress() {
    ShowAlertOnActionAppDeactivatedCommand showAlertOnActionAppDeactivatedCommand = new ShowAlertOnActionAppDeactivatedCommand();
    viewCommands.beforeApply(showAlertOnActionAppDeactivatedCommand);

    if (hasNotView()) {
      return;
    }

    for (RequestStepView view : views) {
      view.hideProgress();
    }

    viewCommands.afterApply(showAlertOnActionAppDeactivatedCommand);
  }

  /**
   * ProgressStrategy with the tag "progress" governs this command, so unlike the one-shot calls,
   * its time in the queue comes from that strategy.
   */
  @Override
  public void showProgressIndicator() {
    ShowProgressCommand showProgressCommand = new ShowProgressCommand();
    viewCommands.beforeApply(showProgressCommand);

    if (hasNotView()) {
      return;
    }

    for (RequestStepView view : views) {
      view.showProgressIndicator();
    }

    viewCommands.afterApply(showProgressCommand);
  }

  /**
   * The ids and onConfirm go into a one-shot command, so an information dialog requested while
   * detached appears once when a view attaches.
   */
  @Override
  public void showInformation(int titleResId, int messageResId, kotlin.jvm.functions.Function0<Unit> onConfirm) {
    ShowInformationCommand showInformationCommand = new ShowInformationCommand(titleResId, messageResId, onConfirm);
    viewCommands.beforeApply(showInformationCommand);

    if (hasNotView()) {
      return;
    }

    for (RequestStepView view : views) {
      view.showInformation(titleResId, messageResId, onConfirm);
    }

    viewCommands.afterApply(showInformationCommand);
  }

  /**
   * Although tagged "showError" like the other error calls, this command gets its own queue entry;
   * OneExecutionStateStrategy does not merge entries by tag.
   */
  @Override
  public void showException(java.lang.Throwable throwable) {
    ShowThrowableCommand showThrowableCommand = new ShowThrowableCommand(throwable);
    viewCommands.beforeApply(showThrowableCommand);

    if (hasNotView()) {
      return;
    }

    for (RequestStepView view : views) {
      view.showException(throwable);
    }

    viewCommands.afterApply(showThrowableCommand);
  }

  /**
   * SkipStrategy never queues the command: with no view attached this call is simply lost, and a
   * view that attaches afterwards does not receive skipStep.
   */
  @Override
  public void skipStep() {
    ShowSkipSelfieDialogCommand showSkipSelfieDialogCommand = new ShowSkipSelfieDialogCommand();
    viewCommands.beforeApply(showSkipSelfieDialogCommand);

    // For skipStep this return drops the call outright, since beforeApply stored nothing to
    // replay.
    if (hasNotView()) {
      return;
    }

    for (RequestStepView view : views) {
      view.skipStep();
    }

    // Under SkipStrategy, afterApply leaves the queue unchanged.
    viewCommands.afterApply(showSkipSelfieDialogCommand);
  }

  /**
   * Same one-shot handling as the offline alert.
   */
  @Override
  public void showAlertOnActionAppUpdateRequired() {
    ShowAlertOnActionAppUpdateRequiredCommand showAlertOnActionAppUpdateRequiredCommand = new ShowAlertOnActionAppUpdateRequiredCommand();
    viewCommands.beforeApply(showAlertOnActionAppUpdateRequiredCommand);

    if (hasNotView()) {
      return;
    }

    for (RequestStepView view : views) {
      view.showAlertOnActionAppUpdateRequired();
    }

    viewCommands.afterApply(showAlertOnActionAppUpdateRequiredCommand);
  }

  /**
   * Takes a Throwable with the shared dialog options; its command is one of four under the
   * "showError" tag.
   */
  @Override
  public void showThrowableError(java.lang.Throwable throwable, boolean isCancelable, java.lang.Boolean isDismissible, kotlin.jvm.functions.Function0<Unit> onRetry, java.lang.Integer retryCode, kotlin.jvm.functions.Function0<Unit> onCancel, kotlin.jvm.functions.Function0<Unit> onDismiss, com.peldavo.core.analytics.ErrorMessage errorMessage) {
    ShowThrowableErrorCommand showThrowableErrorCommand = new ShowThrowableErrorCommand(throwable, isCancelable, isDismissible, onRetry, retryCode, onCancel, onDismiss, errorMessage);
    viewCommands.beforeApply(showThrowableErrorCommand);

    if (hasNotView()) {
      return;
    }

    for (RequestStepView view : views) {
      view.showThrowableError(throwable, isCancelable, isDismissible, onRetry, retryCode, onCancel, onDismiss, errorMessage);
    }

    viewCommands.afterApply(showThrowableErrorCommand);
  }

  /**
   * No arguments; apply repeats the offline alert on a replayed view.
   */
  public class ShowAlertOnActionAppIsInOfflineCommand extends ViewCommand<RequestStepView> {

    ShowAlertOnActionAppIsInOfflineCommand() {
      super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
    }
    @Override
    public void apply(RequestStepView view) {
      view.showAlertOnActionAppIsInOffline();
    }
  }

  /**
   * The public final fields snapshot every showStringError argument in parameter order, so apply
   * can repeat the call exactly.
   */
  public class ShowErrorMessageCommand extends ViewCommand<RequestStepView> {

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
      // The tag "showError" is shared with ShowErrorWithCodeCommand, ShowThrowableErrorCommand and
      // ShowThrowableCommand.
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
    public void apply(RequestStepView view) {
      view.showStringError(title, message, isCancelable, isDismissible, onRetry, retryCode, onCancel, onDismiss, errorMessage);
    }
  }

  public class ShowAlertOnActionAppDedupedCommand extends ViewCommand<RequestStepView> {

    ShowAlertOnActionAppDedupedCommand() {
      super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
    }
    @Override
    public void apply(RequestStepView view) {
      view.showAlertOnActionAppDeduped();
    }
  }

  /**
   * Its ErrorMessage is kept in a field named message and passed last to showCodeError.
   */
  public class ShowErrorWithCodeCommand extends ViewCommand<RequestStepView> {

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
    public void apply(RequestStepView view) {
      view.showCodeError(errorCode, errorSubCode, isCancelable, isDismissible, onRetry, retryCode, onCancel, onDismiss, message);
    }
  }

  /**
   * Despite its name, apply calls hideProgress; no state is carried.
   */
  public class ShowAlertOnActionAppDeactivatedCommand extends ViewCommand<RequestStepView> {

    ShowAlertOnActionAppDeactivatedCommand() {
      super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
    }
    @Override
    public void apply(RequestStepView view) {
      view.hideProgress();
    }
  }

  /**
   * Shares the "progress" tag and ProgressStrategy with ShowProgressMessageCommand and
   * ShowProgressTagCommand.
   */
  public class ShowProgressCommand extends ViewCommand<RequestStepView> {

    ShowProgressCommand() {
      super("progress", ProgressStrategy.class);
    }
    @Override
    public void apply(RequestStepView view) {
      view.showProgressIndicator();
    }
  }

  /**
   * Holds the two ids and the callback for showInformation.
   */
  public class ShowInformationCommand extends ViewCommand<RequestStepView> {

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
    public void apply(RequestStepView view) {
      view.showInformation(titleResId, messageResId, onConfirm);
    }
  }

  /**
   * Like ShowErrorMessageCommand, but holds a Throwable instead of title and message; apply calls
   * showThrowableError.
   */
  public class ShowThrowableErrorCommand extends ViewCommand<RequestStepView> {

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
    public void apply(RequestStepView view) {
      view.showThrowableError(throwable, isCancelable, isDismissible, onRetry, retryCode, onCancel, onDismiss, errorMessage);
    }
  }

  /**
   * Holds only the Throwable; apply calls showException.
   */
  public class ShowThrowableCommand extends ViewCommand<RequestStepView> {

    public final java.lang.Throwable throwable;

    ShowThrowableCommand(java.lang.Throwable throwable) {
      super("showError", OneExecutionStateStrategy.class);
        
      this.throwable = throwable;
    }
    @Override
    public void apply(RequestStepView view) {
      view.showException(throwable);
    }
  }

  /**
   * Because SkipStrategy never stores it, this command is not replayed; the view gets skipStep
   * only from the direct loop in skipStep.
   */
  public class ShowSkipSelfieDialogCommand extends ViewCommand<RequestStepView> {

    ShowSkipSelfieDialogCommand() {
      super("showSkipSelfieDialog", SkipStrategy.class);
    }
    @Override
    public void apply(RequestStepView view) {
      view.skipStep();
    }
  }

  /**
   * No state; apply repeats showAlertOnActionAppUpdateRequired.
   */
  public class ShowAlertOnActionAppUpdateRequiredCommand extends ViewCommand<RequestStepView> {

    ShowAlertOnActionAppUpdateRequiredCommand() {
      super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
    }
    @Override
    public void apply(RequestStepView view) {
      view.showAlertOnActionAppUpdateRequired();
    }
  }

    /**
     * Worked case: setButtonEnabled(true) followed by setButtonEnabled(false) with no view
     * attached leaves only the false command, since AddToEndSingleStrategy drops the older command
     * of the same class. Each later attach then replays setButtonEnabled(false) once.
     */
    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        // Skipping afterApply here changes nothing for this command, since AddToEndSingleStrategy
        // keeps it queued either way.
        if (hasNotView()) {
            return;
        }

        for (RequestStepView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The newest instance of this class is the only one kept in the queue, and afterApply does not
     * remove it.
     */
    public class SetButtonEnabledCommand extends ViewCommand<RequestStepView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(RequestStepView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    /**
     * One-shot: if called while detached, showContent reaches the next attached view once and is
     * then removed.
     */
    @Override
    public void showContent() {
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RequestStepView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    public class ShowContentCommand extends ViewCommand<RequestStepView> {
        ShowContentCommand() {
            super("showContent", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RequestStepView mvpView) {
            mvpView.showContent();
        }
    }

    /**
     * The int progress value is not checked or clamped here; it is stored and forwarded as given
     * under the shared "progress" tag.
     */
    @Override
    public void showProgressMessage(int progress) {
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RequestStepView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressMessageCommand extends ViewCommand<RequestStepView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            super("progress", app.strategy.ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(RequestStepView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    /**
     * Recorded as ShowProgressTagCommand, whose apply calls hideProgressIndicator, under the same
     * tag and strategy as the commands that show progress.
     */
    @Override
    public void hideProgressIndicator() {
        ShowProgressTagCommand command = new ShowProgressTagCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RequestStepView view : views) {
            view.hideProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Though its name says show, apply hides the indicator.
     */
    public class ShowProgressTagCommand extends ViewCommand<RequestStepView> {
        ShowProgressTagCommand() {
            super("progress", app.strategy.ProgressStrategy.class);
        }

        @Override
        public void apply(RequestStepView mvpView) {
            mvpView.hideProgressIndicator();
        }
    }

    /**
     * A navigation requested while detached runs once on the next attach and is then removed, so
     * it does not repeat on later reattaches.
     */
    @Override
    public void navigateBackOrFinish() {
        NavigateBackOrFinishCommand command = new NavigateBackOrFinishCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RequestStepView view : views) {
            view.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateBackOrFinishCommand extends ViewCommand<RequestStepView> {
        NavigateBackOrFinishCommand() {
            super("navigateBackOrFinish", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RequestStepView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    /**
     * Recorded as CloseScreenCommand, which calls dismissAlerts. It does not clear earlier
     * one-shot alerts from the queue: showAlertOnActionAppIsInOffline then dismissAlerts while
     * detached replays both, in that order, to the next view.
     */
    @Override
    public void dismissAlerts() {
        CloseScreenCommand command = new CloseScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RequestStepView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Despite its name, apply calls dismissAlerts.
     */
    public class CloseScreenCommand extends ViewCommand<RequestStepView> {
        CloseScreenCommand() {
            super("dismissAlerts", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RequestStepView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    /**
     * The text is kept by reference under the tag "title" with ProgressStrategy, separate from the
     * "progress" tag; a mutable CharSequence edited later replays in its edited form.
     */
    @Override
    public void setTitle(CharSequence title) {
        SetTitleTextCommand command = new SetTitleTextCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RequestStepView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleTextCommand extends ViewCommand<RequestStepView> {
        public final CharSequence title;

        SetTitleTextCommand(CharSequence title) {
            super("title", app.strategy.ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(RequestStepView mvpView) {
            mvpView.setTitle(title);
        }
    }

    /**
     * int overload; SetTitleResCommand is its own class but shares the "title" tag and
     * ProgressStrategy with SetTitleTextCommand.
     */
    @Override
    public void setTitle(int titleRes) {
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RequestStepView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    /**
     * apply calls the int overload of setTitle with the stored id.
     */
    public class SetTitleResCommand extends ViewCommand<RequestStepView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            super("title", app.strategy.ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(RequestStepView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }
}
