/*
 * Records every BankCardView call as a Moxy command before passing it to the attached views, so a
 * view that attaches later or is recreated still gets the calls it missed. Each public method
 * wraps its arguments in one of the nested command classes and registers it with the queue through
 * beforeApply. It then forwards the call to each attached view and reports completion with
 * afterApply. The strategy named in each command constructor decides what stays queued: one-shot
 * calls vanish after delivery, while state calls keep only their latest value.
 */
package payment;

import com.galroro.sdk.mirelia.ui.bankcard.BankCard;
import com.peldavo.app.ui.main.profile.adapter.AddressItem;


import com.peldavo.app.ui.applock.ProgressErrorViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;


/**
 * The generated view state for the {@link BankCardView}
 * view.
 *
 * @see BankCardView
 */
public class PaymentFragmentViewState extends ProgressErrorViewState<BankCardView> implements BankCardView {

  public class Process3dSecureCommand extends ViewCommand<BankCardView> {
    public final String acsUrl;

    Process3dSecureCommand(String acsUrl) {
      // OneExecutionStateStrategy keeps this command only until it has run once, so a delivered
      // message is not replayed when the view reattaches.
      super("process3dSecure", OneExecutionStateStrategy.class);
      this.acsUrl = acsUrl;
    }

    @Override
    public void apply(BankCardView view) {
      view.showMessage(acsUrl);
    }
  }

  public class RequestSecurityCodeCommand extends ViewCommand<BankCardView> {
    RequestSecurityCodeCommand() {
      super("requestSecurityCode", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(BankCardView view) {
      // Carries no data, so replaying it only repeats showNoCards.
      view.showNoCards();
    }
  }

  public class UpdateContinueAvailabilityCommand extends ViewCommand<BankCardView> {
    public final boolean enabled;

    UpdateContinueAvailabilityCommand(boolean enabled) {
      // AddToEndSingleStrategy drops an older queued command of this kind before adding this one.
      // After setButtonEnabled(false) then setButtonEnabled(true) with no view attached, a view
      // attaching later receives only setButtonEnabled(true).
      super("updateContinueAvailability", AddToEndSingleStrategy.class);
      this.enabled = enabled;
    }

    @Override
    public void apply(BankCardView view) {
      view.setButtonEnabled(enabled);
    }
  }

  public class ShowPaymentMethodCommand extends ViewCommand<BankCardView> {
    public final BankCard card;

    ShowPaymentMethodCommand(BankCard card) {
      // The queue keeps just the newest card, so a reattached view is shown the last card passed
      // to showBankCard.
      super("showPaymentMethod", AddToEndSingleStrategy.class);
      this.card = card;
    }

    @Override
    public void apply(BankCardView view) {
      view.showBankCard(card);
    }
  }

  public class ShowBillingAddressCommand extends ViewCommand<BankCardView> {
    public final AddressItem address;

    ShowBillingAddressCommand(AddressItem address) {
      super("showBillingAddress", AddToEndSingleStrategy.class);
      this.address = address;
    }

    @Override
    public void apply(BankCardView view) {
      view.showAddress(address);
    }
  }

  @Override
  public void showNoCards() {
    RequestSecurityCodeCommand command = new RequestSecurityCodeCommand();
    // Queue the command before checking for views so the call is not lost when none is attached.
    viewCommands.beforeApply(command);

    // With no view attached the method stops here. The queued command is delivered once a view
    // attaches.
    if (hasNotView()) {
      return;
    }

    for (BankCardView view : views) {
      view.showNoCards();
    }

    // afterApply lets the strategy finish; for this one-execution command it removes the entry so
    // views do not see it again.
    viewCommands.afterApply(command);
  }

  @Override
  public void showAddress(AddressItem address) {
    ShowBillingAddressCommand command = new ShowBillingAddressCommand(address);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (BankCardView view : views) {
      view.showAddress(address);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void setButtonEnabled(boolean enabled) {
    UpdateContinueAvailabilityCommand command = new UpdateContinueAvailabilityCommand(enabled);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (BankCardView view : views) {
      view.setButtonEnabled(enabled);
    }

    // For this add-to-end-single command, afterApply leaves the entry queued, so reattached views
    // get the latest enabled state.
    viewCommands.afterApply(command);
  }

  @Override
  public void showBankCard(BankCard card) {
    ShowPaymentMethodCommand command = new ShowPaymentMethodCommand(card);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (BankCardView view : views) {
      view.showBankCard(card);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showMessage(String acsUrl) {
    Process3dSecureCommand command = new Process3dSecureCommand(acsUrl);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (BankCardView view : views) {
      view.showMessage(acsUrl);
    }

    // Same deliver-then-afterApply order as above. Here afterApply drops the one-execution command
    // after live delivery.
    viewCommands.afterApply(command);
  }
}
