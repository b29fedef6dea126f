package app.feed.views;

import com.peldavo.core.analytics.ErrorMessage;

import app.function.Callback;
import app.common.CallbackResult;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.strategy.ProgressStrategy;

/**
 * View state for SimpleFeedView. It uses the same record, deliver, finish order as the feed view
 * state, but has no showFeed, showIdentityFeed or hideProgress2 commands.
 */
public class BarcodeCaptureViewState extends MvpViewState<SimpleFeedView> implements SimpleFeedView {
  @Override
  public void showLoadingOverlay() {
    // Tag "showAlertOnActionAppIsInOffline", one execution: showLoadingOverlay reaches a view once
    // and then leaves the queue.
    ShowOfflineAlertCommand command = new ShowOfflineAlertCommand();

    // Queue first, so a call made while no view is attached is delivered when one attaches.
    // Placing this after the check would drop such calls.
    viewCommands.beforeApply(command);

    // With no view, afterApply is skipped. A one-execution command therefore waits until its first
    // delivery on attach.
    if (hasNotView()) return;

    // Live views get the method directly. The command's apply is used only when the queue is
    // replayed.
    for (SimpleFeedView view : views) {
      view.showLoadingOverlay();
    }

    // Called only after every attached view has the call. Here the strategy may remove the command
    // from the queue.
    viewCommands.afterApply(command);
  }

  @Override
  public void showStringError(String title, String message, boolean cancelable, Boolean retryable, Callback<CallbackResult> onRetry, Integer messageResId, Callback<CallbackResult> onCancel, Callback<CallbackResult> onDismiss, ErrorMessage errorMessage) {
    // Shares the tag "showError" with the other error commands. With one-execution strategies,
    // each is still queued and removed separately.
    ShowErrorMessageCommand command = new ShowErrorMessageCommand(title, message, cancelable, retryable, onRetry, messageResId, onCancel, onDismiss, errorMessage);

    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (SimpleFeedView view : views) {
      view.showStringError(title, message, cancelable, retryable, onRetry, messageResId, onCancel, onDismiss, errorMessage);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showRetry4() {
    // Tag "showAlertOnActionAppDeduped", one execution; a later view receives showRetry4 once.
    ShowDedupedAlertCommand command = new ShowDedupedAlertCommand();

    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (SimpleFeedView view : views) {
      view.showRetry4();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showCodeError(int code, Integer messageResId, boolean cancelable, Boolean retryable, Callback<CallbackResult> onRetry, Integer stringResId, Callback<CallbackResult> onCancel, Callback<CallbackResult> onDismiss, ErrorMessage errorMessage) {
    ShowErrorCodeCommand command = new ShowErrorCodeCommand(code, messageResId, cancelable, retryable, onRetry, stringResId, onCancel, onDismiss, errorMessage);

    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (SimpleFeedView view : views) {
      view.showCodeError(code, messageResId, cancelable, retryable, onRetry, stringResId, onCancel, onDismiss, errorMessage);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void hideLoading() {
    // Tag "navigateBack", one execution: hideLoading is replayed once to a view that attaches
    // later.
    NavigateBackCommand command = new NavigateBackCommand();

    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (SimpleFeedView view : views) {
      view.hideLoading();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void hideProgress() {
    // Uses the tag "showAlertOnActionAppDeactivated" with one execution, not the progress tag or
    // ProgressStrategy.
    ShowDeactivatedAlertCommand command = new ShowDeactivatedAlertCommand();

    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (SimpleFeedView view : views) {
      view.hideProgress();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showProgress9() {
    // This view state has no hide-progress command under the "progress" tag. ProgressStrategy only
    // ever sees show commands from it.
    ShowProgressCommand command = new ShowProgressCommand();

    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (SimpleFeedView view : views) {
      view.showProgress9();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showInformation(int titleResId, int messageResId, Callback<CallbackResult> onDismiss) {
    // Both resource ids are plain ints, so there is no null case. The dismiss callback is kept by
    // reference until delivery.
    ShowInformationCommand command = new ShowInformationCommand(titleResId, messageResId, onDismiss);

    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (SimpleFeedView view : views) {
      view.showInformation(titleResId, messageResId, onDismiss);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showException(Throwable error) {
    ShowErrorCommand command = new ShowErrorCommand(error);

    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (SimpleFeedView view : views) {
      view.showException(error);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showEmptyView() {
    // Tag "showAlertOnActionAppUpdateRequired", one execution; showEmptyView is replayed once.
    ShowUpdateRequiredAlertCommand command = new ShowUpdateRequiredAlertCommand();

    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (SimpleFeedView view : views) {
      view.showEmptyView();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showThrowableError(Throwable error, boolean cancelable, Boolean retryable, Callback<CallbackResult> onRetry, Integer messageResId, Callback<CallbackResult> onCancel, Callback<CallbackResult> onDismiss, ErrorMessage errorMessage) {
    ShowErrorThrowableCommand command = new ShowErrorThrowableCommand(error, cancelable, retryable, onRetry, messageResId, onCancel, onDismiss, errorMessage);

    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (SimpleFeedView view : views) {
      view.showThrowableError(error, cancelable, retryable, onRetry, messageResId, onCancel, onDismiss, errorMessage);
    }

    viewCommands.afterApply(command);
  }

  /**
   * Tag "progress" with ProgressStrategy, so replay rules come from that strategy rather than one
   * execution.
   */
  public class ShowProgressCommand extends ViewCommand<SimpleFeedView> {
    ShowProgressCommand() {
      super("progress", ProgressStrategy.class);
    }

    @Override
    public void apply(SimpleFeedView mvpView) { mvpView.showProgress9(); }
  }

  public class ShowDeactivatedAlertCommand extends ViewCommand<SimpleFeedView> {
    ShowDeactivatedAlertCommand() {
      super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(SimpleFeedView mvpView) {
      mvpView.hideProgress();
    }
  }

  public class ShowDedupedAlertCommand extends ViewCommand<SimpleFeedView> {
    ShowDedupedAlertCommand() {
      super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(SimpleFeedView mvpView) {
      mvpView.showRetry4();
    }
  }

  public class ShowOfflineAlertCommand extends ViewCommand<SimpleFeedView> {
    ShowOfflineAlertCommand() {
      super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(SimpleFeedView mvpView) {
      mvpView.showLoadingOverlay();
    }
  }

  public class ShowUpdateRequiredAlertCommand extends ViewCommand<SimpleFeedView> {
    ShowUpdateRequiredAlertCommand() {
      super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(SimpleFeedView mvpView) {
      mvpView.showEmptyView();
    }
  }

  public class ShowErrorThrowableCommand extends ViewCommand<SimpleFeedView> {
    public final boolean cancelable;
    public final ErrorMessage errorMessage;
    public final Throwable error;
    public final Integer messageResId;
    public final Callback<CallbackResult> onCancel;
    public final Callback<CallbackResult> onDismiss;
    public final Callback<CallbackResult> onRetry;
    /**
     * Kept as Boolean, so a null retryable is passed to the view as is.
     */
    public final Boolean retryable;

    ShowErrorThrowableCommand(
        Throwable error,
        boolean cancelable,
        Boolean retryable,
        Callback<CallbackResult> onRetry,
        Integer messageResId,
        Callback<CallbackResult> onCancel,
        Callback<CallbackResult> onDismiss,
        ErrorMessage errorMessage
    ) {
      super("showError", OneExecutionStateStrategy.class);
      this.error = error;
      this.cancelable = cancelable;
      this.retryable = retryable;
      this.onRetry = onRetry;
      this.messageResId = messageResId;
      this.onCancel = onCancel;
      this.onDismiss = onDismiss;
      this.errorMessage = errorMessage;
    }

    @Override
    public void apply(SimpleFeedView mvpView) {
      mvpView.showThrowableError(
          this.error,
          this.cancelable,
          this.retryable,
          this.onRetry,
          this.messageResId,
          this.onCancel,
          this.onDismiss,
          this.errorMessage
      );
    }
  }

  public class ShowErrorMessageCommand extends ViewCommand<SimpleFeedView> {
    public final String title;
    public final String message;
    public final boolean cancelable;
    public final Boolean retryable;
    public final Callback<CallbackResult> onRetry;
    public final Integer messageResId;
    public final Callback<CallbackResult> onCancel;
    public final Callback<CallbackResult> onDismiss;
    public final ErrorMessage errorMessage;

    ShowErrorMessageCommand(
        String title, String message, boolean cancelable, Boolean retryable,
        Callback<CallbackResult> onRetry, Integer messageResId, Callback<CallbackResult> onCancel, Callback<CallbackResult> onDismiss, ErrorMessage errorMessage
    ) {
      super("showError", OneExecutionStateStrategy.class);
      this.title = title;
      this.message = message;
      this.cancelable = cancelable;
      this.retryable = retryable;
      this.onRetry = onRetry;
      this.messageResId = messageResId;
      this.onCancel = onCancel;
      this.onDismiss = onDismiss;
      this.errorMessage = errorMessage;
    }

    @Override
    public void apply(SimpleFeedView mvpView) {
      mvpView.showStringError(
          this.title,
          this.message,
          this.cancelable,
          this.retryable,
          this.onRetry,
          this.messageResId,
          this.onCancel,
          this.onDismiss,
          this.errorMessage
      );
    }
  }

  public class ShowErrorCodeCommand extends ViewCommand<SimpleFeedView> {
    public final int code;
    public final ErrorMessage errorMessage;
    public final Integer messageResId;
    public final Callback<CallbackResult> onCancel;
    public final Callback<CallbackResult> onDismiss;
    public final Callback<CallbackResult> onRetry;
    public final boolean cancelable;
    public final Boolean retryable;
    /**
     * messageResId and stringResId are both nullable Integers. apply returns them in their
     * original positions, and a swap would still compile.
     */
    public final Integer stringResId;

    ShowErrorCodeCommand(
        int code,
        Integer messageResId,
        boolean cancelable,
        Boolean retryable,
        Callback<CallbackResult> onRetry,
        Integer stringResId,
        Callback<CallbackResult> onCancel,
        Callback<CallbackResult> onDismiss,
        ErrorMessage errorMessage
    ) {
      super("showError", OneExecutionStateStrategy.class);
      this.code = code;
      this.messageResId = messageResId;
      this.cancelable = cancelable;
      this.retryable = retryable;
      this.onRetry = onRetry;
      this.stringResId = stringResId;
      this.onCancel = onCancel;
      this.onDismiss = onDismiss;
      this.errorMessage = errorMessage;
    }

    @Override
    public void apply(SimpleFeedView mvpView) {
      mvpView.showCodeError(
          this.code,
          this.messageResId,
          this.cancelable,
          this.retryable,
          this.onRetry,
          this.stringResId,
          this.onCancel,
          this.onDismiss,
          this.errorMessage
      );
    }
  }

  public class ShowErrorCommand extends ViewCommand<SimpleFeedView> {
    public final Throwable error;

    ShowErrorCommand(Throwable error) {
      super("showError", OneExecutionStateStrategy.class);
      this.error = error;
    }

    @Override
    public void apply(SimpleFeedView mvpView) { mvpView.showException(this.error); }
  }

  public class ShowInformationCommand extends ViewCommand<SimpleFeedView> {
    public final int messageResId;
    public final int titleResId;
    /**
     * The callback is stored by reference and may run on a view attached after the call.
     */
    public final Callback<CallbackResult> onDismiss;

    ShowInformationCommand(int titleResId, int messageResId, Callback<CallbackResult> onDismiss) {
      super("showInformation", OneExecutionStateStrategy.class);
      this.titleResId = titleResId;
      this.messageResId = messageResId;
      this.onDismiss = onDismiss;
    }

    @Override
    public void apply(SimpleFeedView mvpView) {
      mvpView.showInformation(this.titleResId, this.messageResId, this.onDismiss);
    }
  }

  /**
   * Replays hideLoading once under the tag "navigateBack".
   */
  public class NavigateBackCommand extends ViewCommand<SimpleFeedView> {
    NavigateBackCommand() {
      super("navigateBack", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(SimpleFeedView mvpView) {
      mvpView.hideLoading();
    }
  }
}
