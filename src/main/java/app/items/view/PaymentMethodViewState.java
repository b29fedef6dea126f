/*
 * Implements each view method the same way: build a ViewCommand that captures the call's
 * arguments, offer it to viewCommands.beforeApply, forward the call to every view in views, then
 * call viewCommands.afterApply. When no view is attached, the method returns right after
 * beforeApply, so afterApply is skipped and the queued command is replayed later through its apply
 * method. Each inner command class pairs a tag with a strategy class. All but one use
 * OneExecutionStateStrategy, and the four error-showing commands share the tag showError.
 */
package app.items.view;

import com.peldavo.core.analytics.ErrorMessage;

import kotlin.jvm.functions.Function0;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import app.strategy.ProgressStrategy;
import kotlin.Unit;

/**
 * Moxy view state for PaymentMethodActivityView. Every call is wrapped in a command and passed through the
 * command queue, so a view that attaches later still receives what it missed while detached.
 */
public class PaymentMethodViewState extends com.peldavo.app.ui.applock.ProgressErrorViewState<PaymentMethodActivityView> implements PaymentMethodActivityView {
  /**
   * Every method here follows the same four steps in this order. The strategy has to see the
   * command before any view runs it, and again only after all attached views have run it.
   */
  @Override
  public void showAlertOnActionAppIsInOffline() {
    ShowAlertOnActionAppIsInOfflineCommand command = new ShowAlertOnActionAppIsInOfflineCommand();
    // The command goes to the queue first so its strategy can record it even while no view is
    // attached. With OneExecutionStateStrategy it stays queued until a view receives it.
    this.viewCommands.beforeApply(command);
    // With no attached view the method stops here and never reaches afterApply. That leaves the
    // command in the queue, to be replayed through apply when a view attaches.
    if (this.hasNotView()) return;

    // The live call forwards the original arguments directly rather than going through the
    // command. If several views are attached, each one gets the call in turn.
    for (PaymentMethodActivityView view : this.views) {
      view.showAlertOnActionAppIsInOffline();
    }

    // Reached only after every attached view has handled the call. For OneExecutionStateStrategy
    // this is where the command leaves the queue, so a later attach does not run it a second time.
    this.viewCommands.afterApply(command);
  }

  /**
   * All nine arguments go into one command, including the nullable boxed showRetry and titleResId
   * and the three callbacks. A replay therefore calls showStringError with exactly these values,
   * nulls included.
   */
  @Override
  public void showStringError(String title, String message, boolean cancelable, Boolean showRetry,
      Function0<Unit> onRetry, Integer titleResId, Function0<Unit> onCancel,
      Function0<Unit> onDismiss, ErrorMessage error) {
    PaymentMethodViewState.ShowStringErrorCommand command =
        new PaymentMethodViewState.ShowStringErrorCommand(
        title, message, cancelable, showRetry, onRetry, titleResId, onCancel, onDismiss, error);
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) return;

    for (PaymentMethodActivityView view : this.views) {
      view.showStringError(title, message, cancelable, showRetry, onRetry, titleResId, onCancel,
          onDismiss, error);
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void showInitialScreen() {
    // The command built here is tagged navigateToChoosePaymentMethod, but its apply calls
    // showInitialScreen. A replay therefore reaches the same view method as the live call.
    PaymentMethodViewState.NavigateToChoosePaymentMethodCommand command =
        new PaymentMethodViewState.NavigateToChoosePaymentMethodCommand();
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) return;

    for (PaymentMethodActivityView view : this.views) {
      view.showInitialScreen();
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void showAlertOnActionAppDeduped() {
    ShowAlertOnActionAppDedupedCommand command = new ShowAlertOnActionAppDedupedCommand();
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) return;

    for (PaymentMethodActivityView view : this.views) {
      view.showAlertOnActionAppDeduped();
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void showCodeError(int errorCode, Integer errorMessageResId, boolean cancelable,
      Boolean showRetry, Function0<Unit> onRetry, Integer titleResId,
      Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage error) {
    // The primitive errorCode and cancelable are kept beside boxed values that may be null. A
    // replay then reproduces the call even when no message resource or title resource was given.
    ShowIntErrorCommand command = new ShowIntErrorCommand(errorCode, errorMessageResId, cancelable,
        showRetry, onRetry, titleResId, onCancel, onDismiss, error);
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) return;

    for (PaymentMethodActivityView view : this.views) {
      view.showCodeError(errorCode, errorMessageResId, cancelable, showRetry, onRetry, titleResId,
          onCancel, onDismiss, error);
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void navigateToAddPaymentMethod() {
    // Navigation also goes through the queue. Under OneExecutionStateStrategy, a navigation
    // requested while detached runs once on the next attached view, not again on each later
    // attach.
    NavigateToAddPaymentMethodCommand command = new NavigateToAddPaymentMethodCommand();
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) return;

    for (PaymentMethodActivityView view : this.views) {
      view.navigateToAddPaymentMethod();
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void navigateBack() {
    NavigateBackCommand command = new NavigateBackCommand();
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) return;

    for (PaymentMethodActivityView view : this.views) {
      view.navigateBack();
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void hideProgress() {
    // The command built here is ShowAlertOnActionAppDeactivatedCommand, whose apply calls
    // hideProgress. Both the live path and a replay therefore end in hideProgress.
    ShowAlertOnActionAppDeactivatedCommand command = new ShowAlertOnActionAppDeactivatedCommand();
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) return;

    for (PaymentMethodActivityView view : this.views) {
      view.hideProgress();
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void hideProgressIndicator() {
    // Uses the only command on ProgressStrategy, tagged progress. How this call is kept for replay
    // depends on that strategy rather than on the one-shot rule the other methods follow.
    ShowProgressCommand command = new ShowProgressCommand();
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) return;

    for (PaymentMethodActivityView view : this.views) {
      view.hideProgressIndicator();
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void showInformation(int firstResId, int secondResId, Function0<Unit> callback) {
    // The callback is stored in the command, so it stays reachable until the command leaves the
    // queue. A view that attaches later is handed this same instance.
    PaymentMethodViewState.ShowInformationCommand command =
        new PaymentMethodViewState.ShowInformationCommand(
        firstResId, secondResId, callback);
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) return;

    for (PaymentMethodActivityView view : this.views) {
      view.showInformation(firstResId, secondResId, callback);
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void showException(Throwable throwable) {
    // Wraps only the throwable. Its command reuses the showError tag of the richer error commands,
    // but it replays showException rather than any of them.
    PaymentMethodViewState.ShowThrowableCommand command =
        new PaymentMethodViewState.ShowThrowableCommand(throwable);
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) return;

    for (PaymentMethodActivityView view : this.views) {
      view.showException(throwable);
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void showAlertOnActionAppUpdateRequired() {
    // There are no arguments, so the command carries only its tag and strategy. Any replay is the
    // bare showAlertOnActionAppUpdateRequired call.
    ShowAlertOnActionAppUpdateRequiredCommand command =
        new ShowAlertOnActionAppUpdateRequiredCommand();
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) return;

    for (PaymentMethodActivityView view : this.views) {
      view.showAlertOnActionAppUpdateRequired();
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void showThrowableError(Throwable throwable, boolean cancelable, Boolean showRetry,
      Function0<Unit> onRetry, Integer titleResId,
      Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage error) {
    // The throwable is stored together with seven display options. A replayed call then passes the
    // same cancel, retry and dismiss callbacks and the same ErrorMessage as the live one.
    PaymentMethodViewState.ShowThrowableErrorCommand command =
        new PaymentMethodViewState.ShowThrowableErrorCommand(
        throwable, cancelable, showRetry, onRetry, titleResId, onCancel, onDismiss, error);
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) return;

    for (PaymentMethodActivityView view : this.views) {
      view.showThrowableError(throwable, cancelable, showRetry, onRetry, titleResId, onCancel,
          onDismiss, error);
    }

    this.viewCommands.afterApply(command);
  }

  /**
   * Each inner command passes its tag and strategy class to ViewCommand. The queue calls apply
   * when replaying to a view that attaches after the original call.
   */
  public class NavigateToAddPaymentMethodCommand extends ViewCommand<PaymentMethodActivityView> {
    NavigateToAddPaymentMethodCommand() {
      super("navigateToAddPaymentMethod", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(PaymentMethodActivityView view) {
      view.navigateToAddPaymentMethod();
    }
  }

  public class NavigateToChoosePaymentMethodCommand extends ViewCommand<PaymentMethodActivityView> {
    NavigateToChoosePaymentMethodCommand() {
      super("navigateToChoosePaymentMethod", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(PaymentMethodActivityView view) {
      view.showInitialScreen();
    }
  }

  public class ShowAlertOnActionAppIsInOfflineCommand extends ViewCommand<PaymentMethodActivityView> {
    ShowAlertOnActionAppIsInOfflineCommand() {
      super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(PaymentMethodActivityView view) {
      view.showAlertOnActionAppIsInOffline();
    }
  }

  public class ShowAlertOnActionAppDedupedCommand extends ViewCommand<PaymentMethodActivityView> {
    ShowAlertOnActionAppDedupedCommand() {
      super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(PaymentMethodActivityView view) {
      view.showAlertOnActionAppDeduped();
    }
  }

  public class ShowAlertOnActionAppUpdateRequiredCommand extends ViewCommand<PaymentMethodActivityView> {
    ShowAlertOnActionAppUpdateRequiredCommand() {
      super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(PaymentMethodActivityView view) {
      view.showAlertOnActionAppUpdateRequired();
    }
  }

  public class ShowAlertOnActionAppDeactivatedCommand extends ViewCommand<PaymentMethodActivityView> {
    ShowAlertOnActionAppDeactivatedCommand() {
      super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(PaymentMethodActivityView view) {
      view.hideProgress();
    }
  }

  public class NavigateBackCommand extends ViewCommand<PaymentMethodActivityView> {
    NavigateBackCommand() {
      super("navigateBack", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(PaymentMethodActivityView view) {
      view.navigateBack();
    }
  }

  /**
   * The only command on ProgressStrategy, under the tag progress. Its apply calls
   * hideProgressIndicator, the outer method that creates it.
   */
  public class ShowProgressCommand extends ViewCommand<PaymentMethodActivityView> {
    ShowProgressCommand() {
      super("progress", ProgressStrategy.class);
    }

    @Override
    public void apply(PaymentMethodActivityView view) {
      view.hideProgressIndicator();
    }
  }

  /**
   * The public final fields hold the arguments exactly as they were passed. This lets apply repeat
   * the call without the outer method's parameters.
   */
  public class ShowInformationCommand extends ViewCommand<PaymentMethodActivityView> {
    public final int firstResId;

    public final int secondResId;

    public final Function0<Unit> callback;

    ShowInformationCommand(int firstResId, int secondResId, Function0<Unit> callback) {
      super("showInformation", OneExecutionStateStrategy.class);
      this.firstResId = firstResId;
      this.secondResId = secondResId;
      this.callback = callback;
    }

    @Override
    public void apply(PaymentMethodActivityView view) {
      view.showInformation(firstResId, secondResId, callback);
    }
  }

  /**
   * Shares the showError tag with ShowIntErrorCommand, ShowStringErrorCommand and
   * ShowThrowableErrorCommand, yet each of them replays its own view method.
   */
  public class ShowThrowableCommand extends ViewCommand<PaymentMethodActivityView> {
    public final Throwable throwable;

    ShowThrowableCommand(Throwable throwable) {
      super("showError", OneExecutionStateStrategy.class);
      this.throwable = throwable;
    }

    @Override
    public void apply(PaymentMethodActivityView view) {
      view.showException(throwable);
    }
  }

  /**
   * errorCode and cancelable are primitives. errorMessageResId, showRetry and titleResId are boxed
   * and may carry null through to showCodeError.
   */
  public class ShowIntErrorCommand extends ViewCommand<PaymentMethodActivityView> {
    public final int errorCode;

    public final Integer errorMessageResId;

    public final boolean cancelable;

    public final Boolean showRetry;

    public final Function0<Unit> onRetry;

    public final Integer titleResId;

    public final Function0<Unit> onCancel;

    public final Function0<Unit> onDismiss;

    public final ErrorMessage error;

    ShowIntErrorCommand(int errorCode, Integer errorMessageResId, boolean cancelable,
        Boolean showRetry, Function0<Unit> onRetry, Integer titleResId,
        Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage error) {
      super("showError", OneExecutionStateStrategy.class);
      this.errorCode = errorCode;
      this.errorMessageResId = errorMessageResId;
      this.cancelable = cancelable;
      this.showRetry = showRetry;
      this.onRetry = onRetry;
      this.titleResId = titleResId;
      this.onCancel = onCancel;
      this.onDismiss = onDismiss;
      this.error = error;
    }

    @Override
    public void apply(PaymentMethodActivityView view) {
      view.showCodeError(errorCode, errorMessageResId, cancelable, showRetry, onRetry, titleResId,
          onCancel, onDismiss, error);
    }
  }

  /**
   * Same shape as ShowIntErrorCommand, except it carries a title and message string instead of an
   * error code and message resource. It replays showStringError.
   */
  public class ShowStringErrorCommand extends ViewCommand<PaymentMethodActivityView> {
    public final String title;

    public final String message;

    public final boolean cancelable;

    public final Boolean showRetry;

    public final Function0<Unit> onRetry;

    public final Integer titleResId;

    public final Function0<Unit> onCancel;

    public final Function0<Unit> onDismiss;

    public final ErrorMessage error;

    ShowStringErrorCommand(String title, String message, boolean cancelable, Boolean showRetry,
        Function0<Unit> onRetry, Integer titleResId,
        Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage error) {
      super("showError", OneExecutionStateStrategy.class);
      this.title = title;
      this.message = message;
      this.cancelable = cancelable;
      this.showRetry = showRetry;
      this.onRetry = onRetry;
      this.titleResId = titleResId;
      this.onCancel = onCancel;
      this.onDismiss = onDismiss;
      this.error = error;
    }

    @Override
    public void apply(PaymentMethodActivityView view) {
      view.showStringError(title, message, cancelable, showRetry, onRetry, titleResId, onCancel,
          onDismiss, error);
    }
  }

  /**
   * Carries the same option fields as the other two nine-field error commands, with a throwable as
   * the error source. Its apply replays showThrowableError with them.
   */
  public class ShowThrowableErrorCommand extends ViewCommand<PaymentMethodActivityView> {
    public final Throwable throwable;

    public final boolean cancelable;

    public final Boolean showRetry;

    public final Function0<Unit> onRetry;

    public final Integer titleResId;

    public final Function0<Unit> onCancel;

    public final Function0<Unit> onDismiss;

    public final ErrorMessage error;

    ShowThrowableErrorCommand(Throwable throwable, boolean cancelable, Boolean showRetry,
        Function0<Unit> onRetry, Integer titleResId,
        Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage error) {
      super("showError", OneExecutionStateStrategy.class);
      this.throwable = throwable;
      this.cancelable = cancelable;
      this.showRetry = showRetry;
      this.onRetry = onRetry;
      this.titleResId = titleResId;
      this.onCancel = onCancel;
      this.onDismiss = onDismiss;
      this.error = error;
    }

    @Override
    public void apply(PaymentMethodActivityView view) {
      view.showThrowableError(throwable, cancelable, showRetry, onRetry, titleResId, onCancel,
          onDismiss, error);
    }
  }
}
