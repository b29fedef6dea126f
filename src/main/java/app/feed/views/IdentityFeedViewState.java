package app.feed.views;

import com.peldavo.app.data.model.feed.IdentityFeed;
import com.peldavo.core.analytics.ErrorMessage;

import app.function.Callback;
import app.common.CallbackResult;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.strategy.ProgressStrategy;

/**
 * View state for FeedView. Each call is recorded as a command, passed to every attached view, and
 * replayed to views that attach later. Every method below keeps the same order: record, deliver,
 * then let the strategy finish.
 */
public class IdentityFeedViewState extends MvpViewState<FeedView> implements FeedView {
  @Override
  public void showLoadingOverlay() {
    // Recorded under the tag "showAlertOnActionAppIsInOffline" with a one-execution strategy, so a
    // view receives showLoadingOverlay once and the command then leaves the queue.
    ShowOfflineAlertCommand command = new ShowOfflineAlertCommand();

    // This must run before the no-view check. While no view is attached, the command is still
    // queued and is delivered when one attaches. Moving it below the check would lose calls made
    // while detached.
    viewCommands.beforeApply(command);

    // With no view attached, afterApply is never reached. A one-execution command therefore waits
    // in the queue until its first delivery on attach.
    if (hasNotView()) return;

    // Attached views get the method call directly. The command's apply is used only when the queue
    // is replayed.
    for (FeedView view : views) {
      view.showLoadingOverlay();
    }

    // Runs only after every attached view has received the call. This is the point where the
    // strategy may drop the command from the queue.
    viewCommands.afterApply(command);
  }

  @Override
  public void showStringError(String title, String message, boolean cancelable, Boolean retryable, Callback<CallbackResult> onRetry, Integer messageResId, Callback<CallbackResult> onCancel, Callback<CallbackResult> onDismiss, ErrorMessage errorMessage) {
    // All four error commands share the tag "showError". With one-execution strategies, each one
    // is still queued and dropped separately.
    ShowErrorMessageCommand command = new ShowErrorMessageCommand(title, message, cancelable, retryable, onRetry, messageResId, onCancel, onDismiss, errorMessage);

    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (FeedView view : views) {
      view.showStringError(title, message, cancelable, retryable, onRetry, messageResId, onCancel, onDismiss, errorMessage);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showFeed() {
    // Queued with AddToEndSingleStrategy, so it is handled differently from the other commands
    // here.
    RestartQrCaptureCommand command = new RestartQrCaptureCommand();

    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (FeedView view : views) {
      view.showFeed();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showRetry4() {
    ShowDedupedAlertCommand command = new ShowDedupedAlertCommand();

    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (FeedView view : views) {
      view.showRetry4();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showCodeError(int code, Integer messageResId, boolean cancelable, Boolean retryable, Callback<CallbackResult> onRetry, Integer stringResId, Callback<CallbackResult> onCancel, Callback<CallbackResult> onDismiss, ErrorMessage errorMessage) {
    ShowErrorCodeCommand command = new ShowErrorCodeCommand(code, messageResId, cancelable, retryable, onRetry, stringResId, onCancel, onDismiss, errorMessage);

    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (FeedView view : views) {
      view.showCodeError(code, messageResId, cancelable, retryable, onRetry, stringResId, onCancel, onDismiss, errorMessage);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void hideLoading() {
    // Tag "navigateBack", one execution: a view that attaches later gets hideLoading only once.
    NavigateBackCommand command = new NavigateBackCommand();

    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (FeedView view : views) {
      view.hideLoading();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void hideProgress() {
    // Tag "showAlertOnActionAppDeactivated" with one execution, not the progress tag or
    // ProgressStrategy.
    ShowDeactivatedAlertCommand command = new ShowDeactivatedAlertCommand();

    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (FeedView view : views) {
      view.hideProgress();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showProgress9() {
    // Show and hide progress share the tag "progress" and ProgressStrategy. How they are queued
    // and dropped depends on that strategy, not on one-execution rules.
    ShowProgressCommand command = new ShowProgressCommand();

    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (FeedView view : views) {
      view.showProgress9();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void hideProgress2() {
    HideProgressCommand command = new HideProgressCommand();

    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (FeedView view : views) {
      view.hideProgress2();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showInformation(int titleResId, int messageResId, Callback<CallbackResult> onDismiss) {
    ShowInformationCommand command = new ShowInformationCommand(titleResId, messageResId, onDismiss);

    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (FeedView view : views) {
      view.showInformation(titleResId, messageResId, onDismiss);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showException(Throwable error) {
    ShowErrorCommand command = new ShowErrorCommand(error);

    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (FeedView view : views) {
      view.showException(error);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showEmptyView() {
    ShowUpdateRequiredAlertCommand command = new ShowUpdateRequiredAlertCommand();

    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (FeedView view : views) {
      view.showEmptyView();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showThrowableError(Throwable error, boolean cancelable, Boolean retryable, Callback<CallbackResult> onRetry, Integer messageResId, Callback<CallbackResult> onCancel, Callback<CallbackResult> onDismiss, ErrorMessage errorMessage) {
    ShowErrorThrowableCommand command = new ShowErrorThrowableCommand(error, cancelable, retryable, onRetry, messageResId, onCancel, onDismiss, errorMessage);

    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (FeedView view : views) {
      view.showThrowableError(error, cancelable, retryable, onRetry, messageResId, onCancel, onDismiss, errorMessage);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showIdentityFeed(IdentityFeed identityProfile) {
    // The command holds this feed reference until it is delivered, so a view that attaches later
    // receives the same object.
    NavigateToProfileCommand command = new NavigateToProfileCommand(identityProfile);

    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (FeedView view : views) {
      view.showIdentityFeed(identityProfile);
    }

    viewCommands.afterApply(command);
  }

  /**
   * Replays showIdentityFeed with the captured feed under the tag "navigateToIdentityProfile",
   * once.
   */
  public class NavigateToProfileCommand extends ViewCommand<FeedView> {
    public final IdentityFeed feed;

    NavigateToProfileCommand(IdentityFeed identityProfile) {
      super("navigateToIdentityProfile", OneExecutionStateStrategy.class);
      this.feed = identityProfile;
    }

    @Override
    public void apply(FeedView mvpView) {
      mvpView.showIdentityFeed(this.feed);
    }
  }

  public class ShowOfflineAlertCommand extends ViewCommand<FeedView> {
    ShowOfflineAlertCommand() {
      super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(FeedView mvpView) {
      mvpView.showLoadingOverlay();
    }
  }

  public class ShowDedupedAlertCommand extends ViewCommand<FeedView> {
    ShowDedupedAlertCommand() {
      super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(FeedView mvpView) {
      mvpView.showRetry4();
    }
  }

  public class ShowUpdateRequiredAlertCommand extends ViewCommand<FeedView> {
    ShowUpdateRequiredAlertCommand() {
      super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(FeedView mvpView) {
      mvpView.showEmptyView();
    }
  }

  public class ShowDeactivatedAlertCommand extends ViewCommand<FeedView> {
    ShowDeactivatedAlertCommand() {
      super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(FeedView mvpView) {
      mvpView.hideProgress();
    }
  }

  public class NavigateBackCommand extends ViewCommand<FeedView> {
    NavigateBackCommand() {
      super("navigateBack", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(FeedView mvpView) {
      mvpView.hideLoading();
    }
  }

  public class ShowProgressCommand extends ViewCommand<FeedView> {
    ShowProgressCommand() {
      super("progress", ProgressStrategy.class);
    }

    @Override
    public void apply(FeedView mvpView) { mvpView.showProgress9(); }
  }

  public class HideProgressCommand extends ViewCommand<FeedView> {
    HideProgressCommand() {
      // Same tag and strategy as ShowProgressCommand. Changing one without the other changes how
      // the pair is queued.
      super("progress", ProgressStrategy.class);
    }

    @Override
    public void apply(FeedView mvpView) { mvpView.hideProgress2(); }
  }

  public class ShowInformationCommand extends ViewCommand<FeedView> {
    public final int messageResId;
    public final int titleResId;
    /**
     * Callbacks are kept by reference. They may be invoked by a view that attaches after the call
     * was made.
     */
    public final Callback<CallbackResult> onDismiss;

    ShowInformationCommand(int titleResId, int messageResId, Callback<CallbackResult> onDismiss) {
      super("showInformation", OneExecutionStateStrategy.class);
      this.titleResId = titleResId;
      this.messageResId = messageResId;
      this.onDismiss = onDismiss;
    }

    @Override
    public void apply(FeedView mvpView) {
      mvpView.showInformation(this.titleResId, this.messageResId, this.onDismiss);
    }
  }

  public class ShowErrorCodeCommand extends ViewCommand<FeedView> {
    public final int code;
    public final ErrorMessage errorMessage;
    public final Integer messageResId;
    public final Callback<CallbackResult> onCancel;
    public final Callback<CallbackResult> onDismiss;
    public final Callback<CallbackResult> onRetry;
    public final boolean cancelable;
    /**
     * Kept as Boolean, so a null retryable reaches the view unchanged.
     */
    public final Boolean retryable;
    /**
     * messageResId and stringResId are both nullable Integers. apply passes them back in the
     * positions they arrived in, and swapping them would still compile.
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
    public void apply(FeedView mvpView) {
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

  public class ShowErrorMessageCommand extends ViewCommand<FeedView> {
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
    public void apply(FeedView mvpView) {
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

  public class ShowErrorThrowableCommand extends ViewCommand<FeedView> {
    public final boolean cancelable;
    public final ErrorMessage errorMessage;
    public final Throwable error;
    public final Integer messageResId;
    public final Callback<CallbackResult> onCancel;
    public final Callback<CallbackResult> onDismiss;
    public final Callback<CallbackResult> onRetry;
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
    public void apply(FeedView mvpView) {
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

  public class ShowErrorCommand extends ViewCommand<FeedView> {
    public final Throwable error;

    ShowErrorCommand(Throwable error) {
      super("showError", OneExecutionStateStrategy.class);
      this.error = error;
    }

    @Override
    public void apply(FeedView mvpView) { mvpView.showException(this.error); }
  }

  /**
   * Stays queued after apply, so every reattached view gets showFeed again. A newer call replaces
   * the queued one instead of adding another.
   */
  public class RestartQrCaptureCommand extends ViewCommand<FeedView> {
    RestartQrCaptureCommand() { super("restartQrCapture", AddToEndSingleStrategy.class); }

    @Override
    public void apply(FeedView mvpView) { mvpView.showFeed(); }
  }
}
