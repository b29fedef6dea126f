package payment;

import com.galroro.sdk.mirelia.ui.bankcard.BankCard;
import com.peldavo.app.ui.main.profile.adapter.AddressItem;
import com.peldavo.core.analytics.ErrorMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.strategy.ProgressStrategy;

/**
 * The generated view state for the {@link BankCardView}
 * view.
 *
 * @see BankCardView
 */
public class PaymentFragmentViewState extends MvpViewState<BankCardView> implements BankCardView {
  // Commands
  public class ShowOfflineAlertCommand extends ViewCommand<BankCardView> {
    /**
     * Each nested command records one BankCardView call and its arguments so the view state can
     * replay it to views that attach later. The string passed to super is the command's tag, and
     * the strategy class decides how long the command stays queued.
     */
    ShowOfflineAlertCommand() {
      // OneExecutionStateStrategy keeps the alert queued only until it has been applied once, so a
      // recreated view does not show it again.
      super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
    }
    @Override
    public void apply(BankCardView view) {
      view.showAlertOnActionAppIsInOffline();
    }
  }

  public class ShowDedupedAlertCommand extends ViewCommand<BankCardView> {
    ShowDedupedAlertCommand() {
      super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
    }
    @Override
    public void apply(BankCardView view) {
      view.showAlertOnActionAppDeduped();
    }
  }

  public class ShowUpdateRequiredAlertCommand extends ViewCommand<BankCardView> {
    ShowUpdateRequiredAlertCommand() {
      super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
    }
    @Override
    public void apply(BankCardView view) {
      view.showAlertOnActionAppUpdateRequired();
    }
  }

  public class ShowDeactivatedAlertCommand extends ViewCommand<BankCardView> {
    ShowDeactivatedAlertCommand() {
      super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
    }
    @Override
    public void apply(BankCardView view) {
      view.showAlertOnActionAppDeactivated();
    }
  }

  public class ShowProgressCommand extends ViewCommand<BankCardView> {
    ShowProgressCommand() {
      // Show and hide both use the tag "progress", so ProgressStrategy sees the pair under one
      // tag. Keep the two tags identical.
      super("progress", ProgressStrategy.class);
    }
    @Override
    public void apply(BankCardView view) {
      view.showProgress();
    }
  }

  public class HideProgressCommand extends ViewCommand<BankCardView> {
    HideProgressCommand() {
      super("progress", ProgressStrategy.class);
    }
    @Override
    public void apply(BankCardView view) {
      view.hideProgress();
    }
  }

  public class ShowInformationCommand extends ViewCommand<BankCardView> {
    public final int titleResId;

    public final int messageResId;

    /**
     * onDismiss is held by reference inside a queued command, so whatever it captures lives as
     * long as the command stays queued.
     */
    public final Function0<Unit> onDismiss;

    ShowInformationCommand(
      int titleResId,
      int messageResId,
      Function0<Unit> onDismiss) {
      super("showInformation", OneExecutionStateStrategy.class);
      this.titleResId = titleResId;
      this.messageResId = messageResId;
      this.onDismiss = onDismiss;
    }

    @Override
    public void apply(BankCardView view) {
      view.showInformation(titleResId, messageResId, onDismiss);
    }
  }

  public class ShowCodedErrorCommand extends ViewCommand<BankCardView> {
    public final int errorCode;

    /**
     * Boxed fields such as errorSubCode, flag and extra may be null and are handed to the view
     * unchanged. Only errorCode and cancellable are primitives.
     */
    public final Integer errorSubCode;

    public final boolean cancellable;

    public final Boolean flag;

    public final Function0<Unit> onRetry;

    public final Integer extra;

    public final Function0<Unit> onCancel;

    public final Function0<Unit> onDismiss;

    public final ErrorMessage message;

    ShowCodedErrorCommand(
      int errorCode,
      Integer errorSubCode,
      boolean cancellable,
      Boolean flag,
      Function0<Unit> onRetry,
      Integer extra,
      Function0<Unit> onCancel,
      Function0<Unit> onDismiss,
      ErrorMessage message) {
      // All four showError commands share the "showError" tag but use a one-shot strategy. Each
      // call is queued and shown on its own rather than replacing an earlier error.
      super("showError", OneExecutionStateStrategy.class);
      this.errorCode = errorCode;
      this.errorSubCode = errorSubCode;
      this.cancellable = cancellable;
      this.flag = flag;
      this.onRetry = onRetry;
      this.extra = extra;
      this.onCancel = onCancel;
      this.onDismiss = onDismiss;
      this.message = message;
    }

    @Override
    public void apply(BankCardView view) {
      view.showError(errorCode, errorSubCode,cancellable,flag, onRetry, extra, onCancel, onDismiss, message);

    }
  }

  public class ShowStringErrorCommand extends ViewCommand<BankCardView> {
    public final String title;

    public final String text;

    public final boolean cancellable;

    public final Boolean flag;

    public final Function0<Unit> onRetry;

    public final Integer extra;

    public final Function0<Unit> onCancel;

    public final Function0<Unit> onDismiss;

    public final ErrorMessage message;

    ShowStringErrorCommand(
      String title,
      String text,
      boolean cancellable,
      Boolean flag,
      Function0<Unit> onRetry,
      Integer extra,
      Function0<Unit> onCancel,
      Function0<Unit> onDismiss,
      ErrorMessage message) {
      super("showError", OneExecutionStateStrategy.class);
      this.title = title;
      this.text = text;
      this.cancellable = cancellable;
      this.flag = flag;
      this.onRetry = onRetry;
      this.extra = extra;
      this.onCancel = onCancel;
      this.onDismiss = onDismiss;
      this.message = message;
    }

    @Override
    public void apply(BankCardView view) {
      view.showError(title, text, cancellable, flag, onRetry, extra, onCancel, onDismiss, message);

    }
  }

  public class ShowThrowableErrorCommand extends ViewCommand<BankCardView> {
    public final Throwable error;

    public final boolean cancellable;

    public final Boolean flag;

    public final Function0<Unit> onRetry;

    public final Integer extra;

    public final Function0<Unit> onCancel;

    public final Function0<Unit> onDismiss;

    public final ErrorMessage message;

    ShowThrowableErrorCommand(
      Throwable error,
      boolean cancellable,
      Boolean flag,
      Function0<Unit> onRetry,
      Integer extra,
      Function0<Unit> onCancel,
      Function0<Unit> onDismiss,
      ErrorMessage message) {
      super("showError", OneExecutionStateStrategy.class);
      this.error = error;
      this.cancellable = cancellable;
      this.flag = flag;
      this.onRetry = onRetry;
      this.extra = extra;
      this.onCancel = onCancel;
      this.onDismiss = onDismiss;
      this.message = message;
    }

    @Override
    public void apply(BankCardView view) {
      view.showError(error,cancellable,flag, onRetry, extra, onCancel, onDismiss, message);

    }
  }

  public class ShowErrorCommand extends ViewCommand<BankCardView> {
    public final Throwable error;

    ShowErrorCommand(Throwable error) {
      super("showError", OneExecutionStateStrategy.class);
      this.error = error;
    }

    @Override
    public void apply(BankCardView view) {
      view.showError(error);
    }
  }

  public class Process3dSecureCommand extends ViewCommand<BankCardView> {
    public final String acsUrl;

    Process3dSecureCommand(String acsUrl) {
      // One-shot, so process3dSecure runs once per call and is not repeated when the view is
      // recreated.
      super("process3dSecure", OneExecutionStateStrategy.class);
      this.acsUrl = acsUrl;
    }

    @Override
    public void apply(BankCardView view) {
      view.process3dSecure(acsUrl);
    }
  }

  public class RequestSecurityCodeCommand extends ViewCommand<BankCardView> {
    RequestSecurityCodeCommand() {
      // One-shot like the alerts, so a recreated view is not asked for the security code a second
      // time.
      super("requestSecurityCode", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(BankCardView view) {
      view.requestSecurityCode();
    }
  }

  public class UpdateContinueAvailabilityCommand extends ViewCommand<BankCardView> {
    public final boolean enabled;

    UpdateContinueAvailabilityCommand(boolean enabled) {
      // AddToEndSingleStrategy keeps only the newest command of this class. A view that attaches
      // later receives just the latest enabled value.
      super("updateContinueAvailability", AddToEndSingleStrategy.class);
      this.enabled = enabled;
    }

    @Override
    public void apply(BankCardView view) {
      view.updateContinueAvailability(enabled);
    }
  }

  public class ShowPaymentMethodCommand extends ViewCommand<BankCardView> {
    public final BankCard card;

    ShowPaymentMethodCommand(BankCard card) {
      // Same rule as availability: only the last card is replayed. The reference is stored as
      // given, so later changes to that object show up on replay.
      super("showPaymentMethod", AddToEndSingleStrategy.class);
      this.card = card;
    }

    @Override
    public void apply(BankCardView view) {
      view.showPaymentMethod(card);
    }
  }

  public class ShowBillingAddressCommand extends ViewCommand<BankCardView> {
    public final AddressItem address;

    ShowBillingAddressCommand(AddressItem address) {
      // Only the latest address is replayed. A null address is stored and replayed as null.
      super("showBillingAddress", AddToEndSingleStrategy.class);
      this.address = address;
    }

    @Override
    public void apply(BankCardView view) {
      view.showBillingAddress(address);
    }
  }

  @Override
  public void requestSecurityCode() {
    // Every view-state method follows this order. beforeApply queues the command under its
    // strategy first, so it is kept even when no view is attached. The early return then skips
    // afterApply, which leaves a one-shot command pending until a view attaches and it runs there.
    RequestSecurityCodeCommand command = new RequestSecurityCodeCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    // Attached views get the call directly. The queued command is only replayed to views that
    // attach afterwards.
    for (BankCardView view : views) {
      view.requestSecurityCode();
    }

    // afterApply lets the strategy drop one-shot commands once the attached views have run them.
    // Moving it above the loop would lose those commands.
    viewCommands.afterApply(command);
  }

  @Override
  public void showAlertOnActionAppIsInOffline() {
    ShowOfflineAlertCommand command = new ShowOfflineAlertCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (BankCardView view : views) {
      view.showAlertOnActionAppIsInOffline();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showError(String title, String text, boolean cancellable, Boolean flag, Function0<Unit> onRetry, Integer extra, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage message) {
    // The command stores the same arguments in the same order as the direct call below. Both must
    // change together, or replayed and live errors will differ.
    ShowStringErrorCommand command = new ShowStringErrorCommand(title, text, cancellable,flag, onRetry, extra, onCancel, onDismiss, message);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (BankCardView view : views) {
      view.showError(title, text, cancellable,flag, onRetry, extra, onCancel, onDismiss, message);

    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showBillingAddress(AddressItem address) {
    ShowBillingAddressCommand command = new ShowBillingAddressCommand(address);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (BankCardView view : views) {
      view.showBillingAddress(address);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showAlertOnActionAppDeduped() {
    ShowDedupedAlertCommand command = new ShowDedupedAlertCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (BankCardView view : views) {
      view.showAlertOnActionAppDeduped();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showError(int errorCode, Integer errorSubCode, boolean cancellable, Boolean flag, Function0<Unit> onRetry, Integer extra, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage message) {
    ShowCodedErrorCommand command = new ShowCodedErrorCommand(errorCode, errorSubCode, cancellable,flag, onRetry, extra, onCancel, onDismiss, message);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (BankCardView view : views) {
      view.showError(errorCode, errorSubCode, cancellable,flag, onRetry, extra, onCancel, onDismiss, message);

    }

    viewCommands.afterApply(command);
  }

  @Override
  public void updateContinueAvailability(boolean enabled) {
    UpdateContinueAvailabilityCommand command = new UpdateContinueAvailabilityCommand(enabled);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (BankCardView view : views) {
      view.updateContinueAvailability(enabled);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showAlertOnActionAppDeactivated() {
    ShowDeactivatedAlertCommand command = new ShowDeactivatedAlertCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (BankCardView view : views) {
      view.showAlertOnActionAppDeactivated();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showProgress() {
    ShowProgressCommand command = new ShowProgressCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (BankCardView view : views) {
      view.showProgress();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void hideProgress() {
    HideProgressCommand command = new HideProgressCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (BankCardView view : views) {
      view.hideProgress();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showInformation(int titleResId, int messageResId, Function0<Unit> onDismiss) {
    ShowInformationCommand command = new ShowInformationCommand(titleResId, messageResId, onDismiss);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (BankCardView view : views) {
      view.showInformation(titleResId, messageResId, onDismiss);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showError(Throwable error) {
    // This single-argument overload shares the "showError" tag with the richer overloads but
    // carries only the Throwable.
    ShowErrorCommand command = new ShowErrorCommand(error);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (BankCardView view : views) {
      view.showError(error);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showPaymentMethod(BankCard card) {
    ShowPaymentMethodCommand command = new ShowPaymentMethodCommand(card);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (BankCardView view : views) {
      view.showPaymentMethod(card);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showAlertOnActionAppUpdateRequired() {
    ShowUpdateRequiredAlertCommand command = new ShowUpdateRequiredAlertCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (BankCardView view : views) {
      view.showAlertOnActionAppUpdateRequired();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void process3dSecure(String acsUrl) {
    Process3dSecureCommand command = new Process3dSecureCommand(acsUrl);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (BankCardView view : views) {
      view.process3dSecure(acsUrl);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showError(Throwable error, boolean cancellable, Boolean flag, Function0<Unit> onRetry, Integer extra, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage message) {
    ShowThrowableErrorCommand command = new ShowThrowableErrorCommand(error, cancellable,flag, onRetry, extra, onCancel, onDismiss, message);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (BankCardView view : views) {
      view.showError(error, cancellable,flag, onRetry, extra, onCancel, onDismiss, message);

    }

    viewCommands.afterApply(command);
  }
}
